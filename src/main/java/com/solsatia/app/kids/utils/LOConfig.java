/*
 * Holds app-wide constants: colours, font file names and sizes, paddings, item scale and the
 * reference resolution. It also builds the shared font prototypes once, when the class loads. It
 * assembles store product identifiers by joining a fixed prefix, a language part chosen from the
 * activity's game type, and a product suffix.
 */
package com.solsatia.app.kids.utils;

import android.graphics.Color;
import android.util.Log;

import com.solsatia.app.kids.activity.GameActivity;

import java.util.Vector;

public class LOConfig {

	public static final int ClearColour = Color.TRANSPARENT;
	public static final int WhiteColour = Color.WHITE;
	/**
	 * Runs during static initialisation. BlackAlpha reads no static fields, so the order of
	 * declarations does not affect it.
	 */
	public static final int BlackColour = BlackAlpha(1.0f);
	public static final int BlueColour = Color.BLUE;
	/**
	 * Color.argb takes alpha first, so 255 makes these custom colours fully opaque.
	 */
	public static final int CreamColour = Color.argb(255, 252, 238, 205);
	public static final int RedColour = Color.RED;
	public static final int YellowColour = Color.YELLOW;
	public static final int OrangeColour = Color.argb(255, 219, 83, 46);
	public static final int LightBlueColour = Color.argb(255, 57, 94, 168);
	public static final int PurpleColour = Color.argb(255, 146, 0, 162);
	public static final int DarkBlueColour = Color.argb(255, 30, 58, 114);
	public static final int GreenColour = Color.argb(255, 0, 158, 128);

    public static final String kRegularFontName = "ChalkboardSE-Regular.ttf";
    public static final String kLightFontName = "ChalkboardSE-Light.ttf";
    public static final String kBoldFontName = "ChalkboardSE-Bold.ttf";

	public static final int kLargeFontSize = 48;
	public static final int kVeryLargeFontSize = 60;
	public static final int kMediumFontSize = 38;
	public static final int kSmallFontSize = 30;
	public static final int kVerySmallFontSize = 22;

	public static final float kGameCompletionWait = 1.0f;

	public static final int kButtonsPerRow = 3;

	public static final float kPadding = 20.0f;
	public static final float kSmallPadding = 10.0f;
	public static final float kLargePadding = 60.0f;
	public static final float kVeryLargePadding = 60.0f;
	public static final float kStrokePadding = 4.0f;

	public static final float kItemScale = 1.5f;

	/**
	 * Reference resolution. The layout classes centre against it.
	 */
	public static final int kWidth = 1280;
	public static final int kHeight = 800;


	public static final String kGenericBackground = "Background.jpg";

	  /// Sheld Background name for each LO Unit
    public static final String kUnitBackground = "Background.jpg";
    public static final String kBackSignImage = "BackSign.png";

	   /// Standard Font object used thoghout the game
    public static final LOFontPrototype StandardFontVeryLarge = StandardFont(kVeryLargeFontSize);

    /**
     * Each preset size is built once, at class load, from the regular font file. StandardFont can
     * make other sizes on demand.
     */
    public static final LOFontPrototype StandardFontLarge = StandardFont(kLargeFontSize);
    
    public static final LOFontPrototype StandardFontMedium = StandardFont(kMediumFontSize);
    
    public static final LOFontPrototype StandardFontSmall = StandardFont(kSmallFontSize);
    
    public static final LOFontPrototype StandardFontVerySmall = StandardFont(kVerySmallFontSize);
    
    /// Bold Font
    
    public static final LOFontPrototype BoldFontVeryLarge = BoldFont(kVeryLargeFontSize);
    
    /**
     * The bold presets use the same five sizes as the standard set, but with the bold font file.
     */
    public static final LOFontPrototype BoldFontLarge = BoldFont(kLargeFontSize);

    public static final LOFontPrototype BoldFontMedium = BoldFont(kMediumFontSize);

    public static final LOFontPrototype BoldFontSmall = BoldFont(kSmallFontSize);
    
    public static final LOFontPrototype BoldFontVerySmall = BoldFont(kVerySmallFontSize);

	/**
	 * Pairs the regular font file name with the given size through LOFontPrototype.FontPrototype.
	 * Each call builds a new prototype, unlike the static presets.
	 */
	public static LOFontPrototype StandardFont(int size){

	return LOFontPrototype.FontPrototype(kRegularFontName,size);

	}

	/**
	 * Same as StandardFont but with the bold file name.
	 */
	public static LOFontPrototype BoldFont(int size){

		return LOFontPrototype.FontPrototype(kBoldFontName,size);

	}

	/**
	 * Opacity runs from 0 to 1 and is scaled to an alpha byte by truncation, so 0.5 gives 127. The
	 * branch for 1.0 returns 255, which the general formula also gives.
	 */
	public static int BlackAlpha(float opacity) {
		if (opacity == 1.0f) {
			return Color.argb(255, 0, 0, 0);
		}else {
			return Color.argb((int)(opacity*255), 0, 0, 0);	
		}
	}
	
	  /**
	   * Identifiers are built as prefix, then language part, then suffix, e.g.
	   * "com.pelbeza.kids.en.l01.full".
	   */
	  private static final String kPackagePrefix = "com.pelbeza.kids";
	    
	    /**
	     * The suffix for the full product. With the Spanish game type the language part becomes
	     * .es instead of .en.
	     */
	    private static final String kCompleteProductIdentifier = ".l01.full";
	    
	    /**
	     * Nine suffixes, each naming a group of three units. They are turned into full identifiers
	     * in this order.
	     */
	    private static final String[] kProductIdents = {
	        ".l01.u04u05u06", 
	        ".l01.u07u08u09", 
	        ".l01.u10u11u12",
	        ".l01.u13u14u15",
	        ".l01.u16u17u18",
	        ".l01.u19u20u21",
	        ".l01.u22u23u24",
	        ".l01.u25u26u27",
	        ".l01.u28u29u30",
	    };
	
	
	public static String getCompleteProductIdentifier(GameActivity context)
	{
		
		String productIdent = kPackagePrefix;
		// The order is prefix, then language part, then suffix. concat returns new strings, so the
		// constant prefix is never changed.
		productIdent = productIdent.concat(LOConfig.getPrefixForLanguage(context)).concat(kCompleteProductIdentifier);
		Log.i("Complete Product Identifier", productIdent);
		
		return productIdent;
		
	}
	
	public static String[] getProductIdents(GameActivity context)
	{
		// A Vector keeps insertion order, so the returned array follows the order of
		// kProductIdents.
		Vector<String> productIdents = new Vector<String>();
		
		for(String productSuffix : kProductIdents)
		{
			String productIdent = kPackagePrefix;
			productIdent = productIdent.concat(LOConfig.getPrefixForLanguage(context)).concat(productSuffix);
			Log.i("Product Identifier", productIdent);
			productIdents.add(productIdent);
		}
		
		// The array is sized exactly to the list, so toArray fills it and returns it without a
		// resize.
		return productIdents.toArray(new String[productIdents.size()]);
		
	}
	
	private static String getPrefixForLanguage(GameActivity context)
	{

		// Game type 0 is the English edition, 1 the Spanish one
		switch (context.gameType) {
        case 0:
        	return ".en";
        case 1:
        	return ".es";
        // Any game type other than 0 or 1 falls back to the English part.
        default:
        	return ".en";
		}
		
	}

}
