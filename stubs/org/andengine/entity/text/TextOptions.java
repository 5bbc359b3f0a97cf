// Stand-in for the AndEngine engine: wrapping, alignment and leading of a text.
package org.andengine.entity.text;

import org.andengine.util.adt.align.HorizontalAlign;

public class TextOptions {

	final AutoWrap mAutoWrap;
	final float mAutoWrapWidth;
	final HorizontalAlign mHorizontalAlign;
	final float mLeading;

	public TextOptions(final HorizontalAlign pHorizontalAlign) {
		this(AutoWrap.NONE, 0, pHorizontalAlign, 0);
	}

	public TextOptions(final AutoWrap pAutoWrap, final float pAutoWrapWidth, final HorizontalAlign pHorizontalAlign, final float pLeading) {
		this.mAutoWrap = pAutoWrap;
		this.mAutoWrapWidth = pAutoWrapWidth;
		this.mHorizontalAlign = pHorizontalAlign;
		this.mLeading = pLeading;
	}
}
