/*
 * Holds the state of a tappable word item in a discovery game and reports presses to one listener.
 * The item is live only while animating is true. A press then stops it, marks it discovered and
 * passes the item itself to discoveryItemPressed, while a press at any other time calls
 * discoveryItemPressedNotAnimating.
 */
package com.solsatia.app.kids.objects;

import com.solsatia.app.kids.models.LOWord;
import com.solsatia.app.kids.utils.LORect;
import com.solsatia.app.kids.utils.LayoutSprite;

import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class LODiscoveryItem extends LayoutSprite {
    static final private int kSolsatiaFontWithSize = 40;

    public interface OnDiscoveryItemEventListener {
        public void discoveryItemPressed(LODiscoveryItem discItem);
        public void discoveryItemPressedNotAnimating();
    }

    public static float kMaxWidth = 100;
    private static final float kAnimationOffset = 1.0f;

    LayoutSprite btn;

    private OnDiscoveryItemEventListener onDiscoveryItemListener = null;

    public LORect endFrame;
    public LOWord word;
    public int tag;
    public boolean animating;
    public boolean discovered;
    String soundName;

    public LODiscoveryItem(float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager, LOWord aWord, int tag) {
        super(pX, pY, pTextureRegion, pVertexBufferObjectManager);

        this.tag = tag;
        this.word = aWord;
        this.init();
    }

    public LODiscoveryItem(ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager, LOWord aWord, int tag) {
        super(0,0,pTextureRegion,pVertexBufferObjectManager);

        this.word = aWord;
        this.tag = tag;
        this.init();
    }

    /**
     * Both constructors end here, so every new item starts neither animating nor discovered.
     */
    private void init() {
        this.animating = false;
        this.discovered = false;
    }

    /**
     * Ends the live state without setting discovered, so a later press goes down the not-animating
     * path.
     */
    public void stopAnimating() {
        this.animating = false;
    }

    /**
     * With no listener set, a press still updates the flags but notifies nobody. After a
     * successful press animating is false, so pressing the same item again reports
     * discoveryItemPressedNotAnimating.
     */
    public void itemPressed() {
        if (this.animating) {
            this.animating = false;
            this.discovered = true;

            if (this.onDiscoveryItemListener != null) {
                this.onDiscoveryItemListener.discoveryItemPressed(this);
            }
        } else {
            if (this.onDiscoveryItemListener != null) {
                this.onDiscoveryItemListener.discoveryItemPressedNotAnimating();
            }
        }
    }

    public void setOnDiscoveryItemListener(OnDiscoveryItemEventListener l){
        onDiscoveryItemListener = l;
    }
}
