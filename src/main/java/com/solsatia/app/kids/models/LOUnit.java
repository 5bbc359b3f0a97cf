/*
 * Builds a lesson unit from a property-list dictionary: its title, its locked flag and the words
 * in its Subjects array, each linked back to this unit. It also tracks progress over
 * kNoOfActivities activities that all start false; completedIndex marks one as done, and
 * percentageComplete turns the flags into a fraction from 0 to 1. The remaining methods derive
 * image and sound file names from the title.
 */
package com.solsatia.app.kids.models;

import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSNumber;
import com.dd.plist.NSObject;
import com.dd.plist.NSString;

import java.util.ArrayList;
import java.util.Locale;

public class LOUnit {
	
	public static final String kTitleKey = "Title";
	public static final String kLockedKey = "Locked";
	public static final String kSubjectsKey = "Subjects";
	public static final int kNoOfActivities = 5;
	private static final String CONTENTS_SOUND_PATH = "Vocab/";

	public int unitId;
	public String smallImageName;
	public String largeImageName;
	public String title;
	public boolean locked;
	public ArrayList<LOWord> words;
	public ArrayList<Boolean> activities;
	/**
	 * Becomes true the first time percentageComplete reaches 1; nothing in this class reads it
	 * back or clears it.
	 */
	private boolean isCompleted;
	
	private ArrayList<String> vocabTitles;
	
	public LOUnit(NSDictionary dictionary)
	{
		this.words = new ArrayList<LOWord>();
		this.activities = new ArrayList<Boolean>();
		
		this.title = ((NSString)dictionary.objectForKey(LOUnit.kTitleKey)).toString();
		this.locked = ((NSNumber)dictionary.objectForKey(LOUnit.kLockedKey)).boolValue();
		this.isCompleted = false;
		NSArray subjectData = (NSArray)dictionary.objectForKey(LOUnit.kSubjectsKey);
		
		NSObject[] subArray = subjectData.getArray();
		// A Subjects entry that is not a dictionary is skipped through the caught
		// ClassCastException, so one bad entry does not stop the whole unit from loading.
		for (NSObject subject: subArray) {
			NSDictionary wordData = null;
			try {
				wordData = (NSDictionary) subject;
			} catch (ClassCastException e) {
				continue;
			}
        
        	LOWord word = new LOWord(wordData);
        	// LOWord's name methods read parentUnit.title, so this back-link must be set before
        	// any of them is called.
        	word.parentUnit = this;
        	this.words.add(word);
		}
		
		// One flag per activity, so activities always holds exactly kNoOfActivities entries after
		// construction.
		for (int i = 0; i < LOUnit.kNoOfActivities; i++) {
			this.activities.add(false);
		}

	}
	
	/**
	 * Creates an empty list on first call and returns that same instance afterwards; nothing here
	 * fills it, so callers add titles to the returned list.
	 */
	public ArrayList<String> vocabularyTitles()
	{
		if (this.vocabTitles == null) {
			this.vocabTitles = new ArrayList<String>();
		}

		return this.vocabTitles;
	}
	
	public void completedIndex(int anIndex)
	{
		// Removing and then inserting at the same index keeps the list length unchanged; an index
		// outside 0 to size-1 throws IndexOutOfBoundsException.
		this.activities.remove(anIndex);
		this.activities.add(anIndex, true);
	}
	
	public float percentageComplete()
	{
		float totalCompletion = 0;
		for (int i=0; i < activities.size(); i++) {
			if (activities.get(i)) {
				// Each completed activity adds 1/size, so 3 of 5 done gives about 0.6; with an
				// empty list the loop never runs and the result is 0.
				totalCompletion = totalCompletion + 1.0f/((activities.size()));
			}
		}
		
		
		if (totalCompletion >= 1 && this.isCompleted == false) {
			this.isCompleted = true;
		}

		return totalCompletion;
	}
	
	public String signImage()
	{
		return this.title + "-Sign.png";
	}
	
	/**
	 * The int is printed as a numeric prefix: 1 with title "Farm" gives "1-farm.png". Only this
	 * name lowercases the title.
	 */
	public String carouselImage(int locked)
	{
		return locked + "-" + this.title.toLowerCase(Locale.US) + ".png";
	}
	
	public String plantHeadImage()
	{
		return "Plant-Head-" + this.title + ".png";
	}

	/**
	 * For the title "Farm" this gives "Vocab/Farm/Farm.mp3".
	 */
	public String soundNameWithPath()
	{
		return LOUnit.CONTENTS_SOUND_PATH + this.title + "/" + this.soundFile();
	}

	public String soundFile()
	{
		return this.title + ".mp3";
	}
}
