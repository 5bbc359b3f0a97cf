/*
 * Shows a word as a text label centred on a background sprite, using a font shrunk until the word
 * plus a margin fits the sprite's width. setWord removes any previous label and unloads its font.
 * It then calls sizeTextToFitWidth, which leaves a loaded font in wordContentFont as a side
 * effect, and builds the new label from that font. The returned size only chooses the label's
 * vertical anchor.
 */
package com.solsatia.app.kids.objects;

import com.solsatia.app.kids.activity.GameActivity;
import com.solsatia.app.kids.models.LOWord;
import com.solsatia.app.kids.utils.LOConfig;
import com.solsatia.app.kids.utils.LayoutEntity;
import com.solsatia.app.kids.utils.LayoutSprite;

import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.font.FontUtils;
import org.andengine.opengl.texture.TextureOptions;

public class LOWordContentView extends LayoutEntity {

	public static float kMaxFontSize = 90;
	/**
	 * Horizontal margin added to the measured word width before comparing it with the background's
	 * width.
	 */
	public static float kWordLabelOffset = 100;
	
	public static String kWordBackground = "WordContentSign.png";
	

	LayoutSprite wordContentView;
	LOWord word;
	Text wordContentLabel = null;
	GameActivity context;
	private Font wordContentFont;
	
	public LOWordContentView(GameActivity context)
	{
		this.context = context;
		wordContentView = new LayoutSprite(context.imageUINamed(kWordBackground), context.getVertexBufferObjectManager());
		this.attachChild(wordContentView);
		
	}
	
	public void setWord(LOWord aWord)
	{
		word = aWord;
		if(wordContentLabel != null)
		{
			// The previous label is removed first, so repeated setWord calls do not stack labels,
			// and its font is unloaded.
			wordContentView.detachChild(wordContentLabel);
			wordContentFont.unload();
			
		}
		FontFactory.setAssetBasePath("font/");
		// This call must come before the Text is built, because it is what assigns and loads
		// wordContentFont; the returned size is used only for the anchor choice below.
		float fontSize = sizeTextToFitWidth(wordContentView.getWidth(), "", kMaxFontSize);
			
		wordContentLabel = new Text(0, 0, wordContentFont, word.fullWord, context.getVertexBufferObjectManager());
		
		wordContentView.attachChild(wordContentLabel);
		wordContentLabel.setPosition(wordContentView.getWidth()/2, wordContentView.getHeight()/2);
		// An unchanged size means no shrinking happened, and that case gets a lower vertical
		// anchor than a shrunken font.
		if(fontSize == kMaxFontSize)
		{
			wordContentLabel.setAnchorCenterY(0.4f);
		}
		else
		{
			wordContentLabel.setAnchorCenterY(0.45f);
		}
		
	}
	
	/**
	 * Starts at kMaxFontSize and steps down by 5, rebuilding and reloading the font each time,
	 * until the word fits. Example: with a 500-wide sign and a word 450 wide at size 90, 450 + 100
	 * > 500, so the next try is 85. The loop also stops once the size reaches 0 or below, even if
	 * the word is still too wide.
	 */
	private float sizeTextToFitWidth(Float aWidth, String aFontName, Float aFontSize)
	{
		boolean tooBig = false;

		wordContentFont = FontFactory.createFromAsset(context.getFontManager(), context.getTextureManager(), 256, 256, TextureOptions.BILINEAR, context.getAssets(), LOConfig.kBoldFontName, kMaxFontSize, true, LOConfig.CreamColour);
		
		float aFontSizeModified = kMaxFontSize;

		wordContentFont.load();
		
		do 
		{
			float width = FontUtils.measureText(wordContentFont, word.fullWord);
		
			tooBig = ((width+kWordLabelOffset)>aWidth)?true:false;
			if(tooBig){
				aFontSizeModified -= 5;
				// Each rejected font is unloaded before its replacement is created, so only the
				// last one stays loaded.
				wordContentFont.unload();
				wordContentFont = FontFactory.createFromAsset(context.getFontManager(), context.getTextureManager(), 256, 256, TextureOptions.BILINEAR, context.getAssets(), LOConfig.kBoldFontName, aFontSizeModified, true, LOConfig.CreamColour);

				wordContentFont.load();
			}
		} while (tooBig && aFontSizeModified > 0);
	
		return aFontSizeModified;
	}

}
