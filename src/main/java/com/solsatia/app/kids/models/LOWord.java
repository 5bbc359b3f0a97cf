/*
 * Models a vocabulary word read from a property-list dictionary: the word's text and its ordered
 * list of phonics, each built by LOPhonic. The name methods join the owning unit's title with the
 * word, lowercased and stripped of accents, to form image and sound file names. parentUnit must
 * therefore be set, as LOUnit does, before any of them is called.
 */
package com.solsatia.app.kids.models;

import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSObject;
import com.dd.plist.NSString;

import java.util.ArrayList;
import java.util.Locale;

public class LOWord {
	
	private static final String CONTENTS_SOUND_PATH = "Vocab/";
	private static final String CONTENTS_IMAGE_PATH = "Activities/Content/";
	public static final String kFullWordKey = "FullWord";
	public static final String kPhonicsKey = "Phonics";

	public String fullWord;
	public ArrayList<LOPhonic> phonics;
	private String imageName;
	private String soundName;
	public LOUnit parentUnit;
	
	public LOWord(NSDictionary dictionary)
	{
		this.fullWord = ((NSString)dictionary.objectForKey(LOWord.kFullWordKey)).toString();
		
		this.phonics = new ArrayList<LOPhonic>();
		NSArray phonicData = (NSArray)dictionary.objectForKey(LOWord.kPhonicsKey);
		NSObject[] phoArray = phonicData.getArray();
		for (NSObject phonicObj: phoArray) {
			// Unlike LOUnit's Subjects loop, this loop does not skip a non-dictionary entry, so
			// such an entry throws ClassCastException.
			NSDictionary phoData = (NSDictionary) phonicObj;
        	LOPhonic phonic = new LOPhonic(phoData);
			this.phonics.add(phonic);
		}

	}
	
	public String imageNameWithPath()
	{
		// Unit "Farm" with the word "Piña" gives "Activities/Content/Farm/Farm-pina.png"; the unit
		// title keeps its own case and accents.
		return LOWord.CONTENTS_IMAGE_PATH + this.parentUnit.title + "/" + this.parentUnit.title + "-" + LOWord.removeAccents(this.fullWord.toLowerCase(Locale.US)) + ".png";	
	}
	
	public String soundNameWithPath()
	{
		return LOWord.CONTENTS_SOUND_PATH + this.parentUnit.title + "/" + this.parentUnit.title + "-" + removeAccents(this.fullWord.toLowerCase(Locale.US)) + ".mp3";	
	}

	public String imageName()
	{
		return this.parentUnit.title + "-" + LOWord.removeAccents(this.fullWord.toLowerCase(Locale.US)) + ".png";	
	}

	public String soundName()
	{
		return this.parentUnit.title + "-" + removeAccents(this.fullWord.toLowerCase(Locale.US)) + ".mp3";
	}

	/**
	 * Maps each character of original to the character at the same index in ascii, one replace per
	 * pair, so the two strings must stay equal in length; characters not listed pass through
	 * unchanged.
	 */
	public static String removeAccents(String str) {
	    CharSequence original = "áàäéèëíìïóòöúùüñÁÀÄÉÈËÍÌÏÓÒÖÚÙÜÑçÇñÑ";
	    CharSequence ascii = "aaaeeeiiiooouuunAAAEEEIIIOOOUUUNcCnN";
	    String output = str;
	    for (int i=0; i<original.length(); i++) {
	        output = output.replace(original.charAt(i), ascii.charAt(i));
	    }
	    return output;
	} 

}
