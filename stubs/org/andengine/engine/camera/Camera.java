// Stand-in for the AndEngine engine: the visible rectangle of the scene (world units, origin bottom-left).
package org.andengine.engine.camera;

public class Camera {
    private final float mX;
    private final float mY;
    private final float mWidth;
    private final float mHeight;

    public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
        this.mX = pX;
        this.mY = pY;
        this.mWidth = pWidth;
        this.mHeight = pHeight;
    }

    public float getXMin() {
        return this.mX;
    }

    public float getYMin() {
        return this.mY;
    }

    public float getWidth() {
        return this.mWidth;
    }

    public float getHeight() {
        return this.mHeight;
    }

    public void setZClippingPlanes(final float pNearZClippingPlane, final float pFarZClippingPlane) {
        // Nothing is drawn, so there is nothing to clip.
    }
}
