// Stand-in for the AndEngine engine: an entity showing a texture region, sized by the region.
package org.andengine.entity.sprite;

import org.andengine.entity.Entity;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Sprite extends Entity {

	private final ITextureRegion mTextureRegion;
	private final VertexBufferObjectManager mVertexBufferObjectManager;
	private boolean mFlippedHorizontal;

	public Sprite(final float pX, final float pY, final ITextureRegion pTextureRegion,
			final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight());
		this.mTextureRegion = pTextureRegion;
		this.mVertexBufferObjectManager = pVertexBufferObjectManager;
	}

	public ITextureRegion getTextureRegion() {
		return this.mTextureRegion;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return this.mVertexBufferObjectManager;
	}

	/**
	 * This stub only stores the flag, while AndEngine's Sprite also mirrors its texture
	 * coordinates when drawing.
	 */
	public void setFlippedHorizontal(final boolean pFlippedHorizontal) {
		this.mFlippedHorizontal = pFlippedHorizontal;
	}
}
