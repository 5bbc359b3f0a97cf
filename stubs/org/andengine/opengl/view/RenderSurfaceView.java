// Stand-in for the AndEngine engine: the game's view; draws nothing, hands its size and touches to the engine.
package org.andengine.opengl.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.Engine;

public class RenderSurfaceView extends View {
    private final Engine mEngine;

    public RenderSurfaceView(final Context pContext, final Engine pEngine) {
        super(pContext);
        this.mEngine = pEngine;
    }

    @Override
    protected void onSizeChanged(final int pWidth, final int pHeight, final int pOldWidth, final int pOldHeight) {
        super.onSizeChanged(pWidth, pHeight, pOldWidth, pOldHeight);
        this.mEngine.setSurfaceSize(pWidth, pHeight);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(final MotionEvent pMotionEvent) {
        return this.mEngine.onTouch(pMotionEvent);
    }
}
