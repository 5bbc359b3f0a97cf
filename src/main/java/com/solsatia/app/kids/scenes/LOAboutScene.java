/*
 * Builds a static information screen: a background, a logo, a centred block of wrapped text under
 * the logo, a row of five image cards, and a back button that returns to the ROOT scene. The text
 * block's position follows the logo, and the card row's position follows the text block. Within
 * the row, one card is placed by coordinates and the other four are chained off its edges. Each
 * card's title font is shrunk to fit the card's width, while all card bodies share one small font
 * loaded before the cards are built.
 */
package com.solsatia.app.kids.scenes;

import com.solsatia.app.kids.activity.GameActivity;
import com.solsatia.app.kids.utils.LOConfig;
import com.solsatia.app.kids.utils.LOFontPrototype;
import com.solsatia.app.kids.utils.LayoutEntity;
import com.solsatia.app.kids.utils.LayoutSprite;
import com.pelbeza.lib.kids.R;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.font.FontUtils;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.util.adt.align.HorizontalAlign;

public class LOAboutScene extends LOBaseScene {

	private LayoutSprite backBtn;
	
	private Font mFont, descriptionFont;
	private static final float kTitlePadding = 10;

	@Override
	public void load(GameActivity myActivity) {
		super.load(myActivity);
		
		// Set before any createFromAsset call so that the font names are looked up under font/.
		FontFactory.setAssetBasePath("font/");
		Sprite bg = new Sprite(0, 0, context.imageUINamed("ParentPageBackground.jpg"), context.getVertexBufferObjectManager());
		bg.setAnchorCenter(0, 0);
		scene.attachChild(bg);
		
		LayoutSprite logoSprite = new LayoutSprite(GameActivity.CAMERA_WIDTH / 2, 730, context.imageUINamed("Logo.png"), context.getVertexBufferObjectManager() );
		logoSprite.setAnchorCenter(.5f, .5f);
		scene.attachChild(logoSprite);
		
		mFont = FontFactory.createFromAsset(context.getFontManager(), context.getTextureManager(), 256, 256, TextureOptions.BILINEAR, context.getAssets(), LOConfig.BoldFontSmall.getFontName(), LOConfig.BoldFontSmall.getFontSize(), true, 0xffffffff);
		mFont.load();
		
		
		// Text capacity is the string's own length, so the label holds exactly this text; it wraps
		// by words at 1220 pixels and is centred.
		Text aboutText = new Text(0, 0, mFont, context.getString(R.string.ParentPageInfo), context.getString(R.string.ParentPageInfo).length(), new TextOptions(AutoWrap.WORDS, 1040+180, HorizontalAlign.CENTER, 0), context.getVertexBufferObjectManager());
		scene.attachChild(aboutText);
		// With anchor Y at 1, the position sets the text's top, so the block hangs 20 pixels below
		// the logo's bottom.
		aboutText.setAnchorCenterY(1);
		aboutText.setPosition(logoSprite.getX(), logoSprite.getBottom()-20);
		
		// This font must be loaded before the contentWithImage calls, since every card body is
		// drawn with it.
		descriptionFont = FontFactory.createFromAsset(context.getFontManager(), context.getTextureManager(), 256, 256, TextureOptions.BILINEAR, context.getAssets(), LOConfig.StandardFontVerySmall.getFontName(), LOConfig.StandardFontVerySmall.getFontSize(), true, 0xffffffff);
		descriptionFont.load();
		
		
		LayoutEntity discoveryEntity = contentWithImage("ParentPageDiscovery.png", context.getString(R.string.DiscoveryTitle), context.getString(R.string.DiscoveryContent));
		scene.attachChild(discoveryEntity);
		LayoutEntity learningEntity = contentWithImage("ParentPageLearning.png", context.getString(R.string.LearningTitle), context.getString(R.string.LearningContent));
		scene.attachChild(learningEntity);
		LayoutEntity checkEntity = contentWithImage("ParentPageCheck.png", context.getString(R.string.CheckTitle), context.getString(R.string.CheckContent));
		scene.attachChild(checkEntity);
		
		LayoutEntity phonicsEntity = contentWithImage("ParentPagePhonics.png", context.getString(R.string.PhonicsTitle), context.getString(R.string.PhonicsContent));
		scene.attachChild(phonicsEntity);
		LayoutEntity productionEntity = contentWithImage("ParentPageProduction.png", context.getString(R.string.PlayTitle), context.getString(R.string.PlayContent));
		scene.attachChild(productionEntity);
	
		// The card row's y is placed 60 pixels below the text block's bottom, which is its top y
		// minus its height.
		checkEntity.setY((aboutText.getY()-aboutText.getHeight())-60);
		// Only this card gets an x derived from the camera width; the other four are placed edge
		// to edge around it, giving the order discovery, learning, check, phonics, production.
		checkEntity.setX(GameActivity.CAMERA_WIDTH / 2 + checkEntity.getWidth()/2);
		discoveryEntity.setY(checkEntity.getY());
		learningEntity.setY(checkEntity.getY());
		phonicsEntity.setY(checkEntity.getY());
		productionEntity.setY(checkEntity.getY());
		
		learningEntity.setRight(checkEntity.getLeft());
		discoveryEntity.setRight(learningEntity.getLeft());
		phonicsEntity.setLeft(checkEntity.getRight());
		productionEntity.setLeft(phonicsEntity.getRight());
		
		
		backBtn = new LayoutSprite(context.imageUINamed(LOConfig.kBackSignImage), context.getVertexBufferObjectManager());
		// Top at the camera height and left at 0 pins the button to the top-left corner.
		backBtn.setTop(GameActivity.CAMERA_HEIGHT);
		backBtn.setLeft(0);
		backBtn.setOnClickEventListener(new LayoutSprite.OnClickEventListener()
			{
				
				@Override
				public void onClick(LayoutSprite sprite)
				{
					// The loading overlay is shown before the scene change begins.
					showLoadingFrame();
					context.changeSceneTo(GameActivity.SceneTypes.ROOT);
				}
			});
		scene.attachChild(backBtn);
		
		// The button is registered as a touch area so that the scene delivers touches to it.
		scene.registerTouchArea(backBtn);
		
		
	}
	
	/**
	 * Builds one card with top-centre anchoring. The image comes first; the title font is shrunk
	 * to fit the image's width and the title is placed at bottom-left, 10 pixels in and 100 pixels
	 * above the image's bottom. The body is wrapped to the image width minus padding on both sides
	 * and hangs from 10 pixels below the title's y. The entity's size is set to the image's width
	 * and its top edge.
	 */
	private LayoutEntity contentWithImage(String imageNamed, String titleName, String content)
	{
		LayoutEntity entity = new LayoutEntity();
		entity.setAnchorCenterY(1);
		LayoutSprite imageView = new LayoutSprite(context.imageUINamed(imageNamed), context.getVertexBufferObjectManager());
		entity.attachChild(imageView);
		imageView.setScale(1f);
		// Titles start at size 50 and count a 20-pixel margin against the image's width.
		Font font = sizeTextToFitWidth(titleName, imageView.getWidth(), LOConfig.BoldFontSmall, 50f, 20, LOConfig.PurpleColour);
		Text titleText = new Text(0, 0, font, titleName, new TextOptions(HorizontalAlign.CENTER), context.getVertexBufferObjectManager());
		entity.attachChild(titleText);
		titleText.setAnchorCenter(0, 0);
		titleText.setX(imageView.getLeft()+kTitlePadding);
		titleText.setY(imageView.getBottom()-100);
		Text contentText = new Text(0, 0, descriptionFont, content, content.length(), new TextOptions(AutoWrap.WORDS, imageView.getWidth()-(kTitlePadding*2), HorizontalAlign.LEFT, 0), context.getVertexBufferObjectManager());
		entity.attachChild(contentText);
		contentText.setY(titleText.getY()-10);
		contentText.setX(titleText.getX());
		contentText.setAnchorCenter(0, 1);
		entity.setSize(imageView.getWidth(), imageView.getTop());
		return entity;
	}
	
	/**
	 * Returns a loaded font rather than a size. It starts at aMaxFontSize and drops by 5 while the
	 * text plus aWordOffset is wider than aWidth, unloading each rejected font. Example: with a
	 * width of 300 and a title 320 wide at size 50, 340 > 300, so the next try is 45. It stops at
	 * the first size that fits, or once the size has reached 0 or below.
	 */
	private Font sizeTextToFitWidth(String aStringToFit, Float aWidth,  LOFontPrototype aFontPrototype, Float aMaxFontSize, float aWordOffset, int aFontColor)
	{
		boolean tooBig = false;

		Font wordContentFont = FontFactory.createFromAsset(context.getFontManager(), context.getTextureManager(), 512, 512, TextureOptions.BILINEAR, context.getAssets(), aFontPrototype.getFontName(), aMaxFontSize, true, aFontColor);
		wordContentFont.load();
		
		float aFontSizeModified = aMaxFontSize;

		
		
		do 
		{
			float width = FontUtils.measureText(wordContentFont, aStringToFit);
		
			tooBig = ((width+aWordOffset)>aWidth)?true:false;
			if(tooBig){
				aFontSizeModified -= 5;
				
				wordContentFont.unload();
				wordContentFont = FontFactory.createFromAsset(context.getFontManager(), context.getTextureManager(), 512, 512, TextureOptions.BILINEAR, context.getAssets(), aFontPrototype.getFontName(), aFontSizeModified, true, aFontColor);
				wordContentFont.load();
			}
		} while (tooBig && aFontSizeModified > 0);
	
		return wordContentFont;
	}
	
}
