/*
 * Models one phonic as its text and a numeric sound id, built either from a property-list
 * dictionary or from values passed in directly.
 */
package com.solsatia.app.kids.models;

import com.dd.plist.NSDictionary;
import com.dd.plist.NSNumber;
import com.dd.plist.NSString;

public class LOPhonic {
	
	public static final String kPhonicKey = "Phonic";
	public static final String kSoundIdKey = "SoundId";

	public String phonic;
	public int soundId;
	
	public LOPhonic(NSDictionary dictionary)
	{
		// Both keys must be present with the expected plist types; a missing key or another type
		// makes the cast or the call fail with an exception.
		phonic = ((NSString)dictionary.objectForKey(LOPhonic.kPhonicKey)).toString();
		soundId = ((NSNumber)dictionary.objectForKey(LOPhonic.kSoundIdKey)).intValue();
	}
	
	public LOPhonic(String phonic, int soundId)
	{
		this.phonic = phonic;
		this.soundId = soundId;
	}

}
