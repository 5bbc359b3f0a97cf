/*
 * Gives a word-carrying sprite a press highlight. init attaches a black-tinted copy of the
 * sprite's own texture as a fully transparent child, and onAreaTouched raises that overlay to half
 * alpha on touch down and clears it again when the finger slides off or the touch ends. The touch
 * handler always returns true, so the touch is consumed here after the superclass has seen it.
 */
package com.solsatia.app.kids.objects;

import com.solsatia.app.kids.models.LOWord;
import com.solsatia.app.kids.utils.LayoutSprite;

import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.color.Color;

public class LOCheckItem extends LayoutSprite {
    public static float kMaxWidth = 100;

    int attempts;
    private LayoutSprite image;

    public LOWord word;

    public LOCheckItem(ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager, LOWord aWord) {
        super(0,0,pTextureRegion,pVertexBufferObjectManager);

        this.word = aWord;
        this.init();
    }

    public LOCheckItem(float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager, LOWord aWord) {
        super(pX, pY, pTextureRegion, pVertexBufferObjectManager);

        this.word = aWord;
        this.init();
    }

    private void init() {
        // The overlay reuses this sprite's texture so its shape matches exactly, and centring it
        // after attaching puts it directly over the parent.
        image = new LayoutSprite(this.getTextureRegion(),this.getVertexBufferObjectManager());
        image.setColor(Color.BLACK);
        image.setAlpha(0.0f);
        this.attachChild(image);
        image.centerInSuperView();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
        switch (pSceneTouchEvent.getAction()) {
            case TouchEvent.ACTION_DOWN:
                image.setAlpha(0.5f);
                break;
            case TouchEvent.ACTION_MOVE:
                // Only leaving the overlay's bounds clears the highlight; moving back inside does
                // not restore it until the next down.
                if (!image.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
                    image.setAlpha(0.0f);
                }
                break;
            case TouchEvent.ACTION_UP:
            case TouchEvent.ACTION_OUTSIDE:
            case TouchEvent.ACTION_CANCEL:
            case -1:
                image.setAlpha(0.0f);
                if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP)
                    image.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
        }
        return true;
    }
}
