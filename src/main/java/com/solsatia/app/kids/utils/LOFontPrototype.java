package com.solsatia.app.kids.utils;

/**
 * A font file name and size, from which the scenes build their fonts.
 */
public class LOFontPrototype {

	private final String fontName;
	private final int fontSize;

	private LOFontPrototype(String fontName, int fontSize) {
		this.fontName = fontName;
		this.fontSize = fontSize;
	}

	public static LOFontPrototype FontPrototype(String fontName, int fontSize) {
		return new LOFontPrototype(fontName, fontSize);
	}

	public String getFontName() {
		return fontName;
	}

	public int getFontSize() {
		return fontSize;
	}

}
