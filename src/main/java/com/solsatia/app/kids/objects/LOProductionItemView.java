/*
 * Pairs a sprite with the word it shows and lets it play that word's sound. It also carries a
 * locked flag, which starts false in both constructors.
 */
package com.solsatia.app.kids.objects;

import com.solsatia.app.kids.models.LOWord;
import com.solsatia.app.kids.services.LOAudioService;
import com.solsatia.app.kids.utils.LayoutSprite;

import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class LOProductionItemView extends LayoutSprite {
	public static final float kBorderOffset = 15.0f;
	public static final float kPelbezaFontWithSize = 40f;
	public LOWord word;
	public boolean locked;

	public LOProductionItemView(ITextureRegion pTextureRegion,	VertexBufferObjectManager pVertexBufferObjectManager, LOWord aWord) {
		// Placed at the origin; the other constructor takes an explicit position.
		super(0.0f, 0.0f, pTextureRegion, pVertexBufferObjectManager);

		this.word = aWord;

		locked = false;
	}
	
	public LOProductionItemView(float pX, float pY, ITextureRegion pTextureRegion,VertexBufferObjectManager pVertexBufferObjectManager,
			LOWord aWord) {
		
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		this.word = aWord;

		locked = false;
	}
	
	public void play(){
		// The sound path comes from the word, so word must be set before calling.
		LOAudioService.getInstance(null).playSoundWithName(word.soundNameWithPath());
	}


}
