// Stand-in for the AndEngine engine: a text entity sized by its font (nothing is drawn).
package org.andengine.entity.text;

import org.andengine.entity.Entity;
import org.andengine.opengl.font.FontUtils;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.align.HorizontalAlign;

import java.util.ArrayList;

/**
 * The text is split at '\n' and, with AutoWrap.WORDS, between words so that no line is wider than
 * the wrap width (a single longer word keeps a line of its own). The width is the widest line and
 * the height is one font line height per line plus the leading between lines.
 */
public class Text extends Entity {

	private final IFont mFont;
	private final TextOptions mTextOptions;
	private CharSequence mText;
	private final ArrayList<CharSequence> mLines = new ArrayList<CharSequence>();

	public Text(final float pX, final float pY, final IFont pFont, final CharSequence pText,
			final VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pFont, pText, new TextOptions(HorizontalAlign.LEFT), pVertexBufferObjectManager);
	}

	public Text(final float pX, final float pY, final IFont pFont, final CharSequence pText, final TextOptions pTextOptions,
			final VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pFont, pText, pText.length(), pTextOptions, pVertexBufferObjectManager);
	}

	/** pCharactersMaximum only sized a vertex buffer; it is ignored here. */
	public Text(final float pX, final float pY, final IFont pFont, final CharSequence pText, final int pCharactersMaximum,
			final TextOptions pTextOptions, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY);
		this.mFont = pFont;
		this.mTextOptions = pTextOptions;
		this.layout(pText);
	}

	public CharSequence getText() {
		return this.mText;
	}

	private void layout(final CharSequence pText) {
		this.mText = pText;
		this.mLines.clear();
		final boolean wrap = this.mTextOptions.mAutoWrap == AutoWrap.WORDS;
		for (final String paragraph : pText.toString().split("\n", -1)) {
			if (!wrap) {
				this.mLines.add(paragraph);
				continue;
			}
			String line = null;
			for (final String word : paragraph.split(" ")) {
				if (word.isEmpty()) {
					continue;
				}
				final String longer = line == null ? word : line + " " + word;
				if (line != null && FontUtils.measureText(this.mFont, longer) > this.mTextOptions.mAutoWrapWidth) {
					this.mLines.add(line);
					line = word;
				} else {
					line = longer;
				}
			}
			this.mLines.add(line == null ? "" : line);
		}
		float width = 0;
		for (final CharSequence line : this.mLines) {
			width = Math.max(width, FontUtils.measureText(this.mFont, line));
		}
		final int count = this.mLines.size();
		this.mWidth = width;
		this.mHeight = count * this.mFont.getLineHeight() + (count - 1) * this.mTextOptions.mLeading;
	}
}
