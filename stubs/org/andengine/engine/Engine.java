// Stand-in for the AndEngine engine: ticks the current scene on the main looper and hands it the touches.
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.andengine.audio.music.MusicManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.controller.BaseTouchController;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Frames run on the main looper every 16 ms of uptime, so runOnUpdateThread tasks, update handlers
 * and the scene all run on the main thread. AndEngine's Engine instead steps them on its own
 * update thread.
 */
public class Engine {
    private static final long FRAME_MILLIS = 16;
    /** A long pause between two frames counts as this much, so modifiers still step in order. */
    private static final float MAX_SECONDS_PER_FRAME = 0.1f;

    private final Camera mCamera;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mFrame = this::onFrame;
    private final List<Runnable> mUpdateThreadRunnables = new ArrayList<>();
    private final List<IUpdateHandler> mUpdateHandlers = new ArrayList<>();
    private final MusicManager mMusicManager = new MusicManager();
    private final TextureManager mTextureManager = new TextureManager();
    private final FontManager mFontManager = new FontManager();
    private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();

    private BaseTouchController mTouchController;
    private Scene mScene;
    private boolean mRunning;
    private long mLastFrameMillis;
    private int mSurfaceWidth;
    private int mSurfaceHeight;

    public Engine(final EngineOptions pEngineOptions) {
        this.mCamera = pEngineOptions.getCamera();
        this.setTouchController(new BaseTouchController());
    }

    public synchronized void start() {
        if (this.mRunning) {
            return;
        }
        this.mRunning = true;
        this.mLastFrameMillis = SystemClock.uptimeMillis();
        this.mHandler.postDelayed(this.mFrame, FRAME_MILLIS);
    }

    public synchronized void stop() {
        this.mRunning = false;
        this.mHandler.removeCallbacks(this.mFrame);
    }

    public synchronized boolean isRunning() {
        return this.mRunning;
    }

    private void onFrame() {
        if (!this.isRunning()) {
            return;
        }
        // The next frame is booked first, so a stop() during this one removes it.
        this.mHandler.postDelayed(this.mFrame, FRAME_MILLIS);
        final long now = SystemClock.uptimeMillis();
        final float secondsElapsed = Math.min((now - this.mLastFrameMillis) / 1000f, MAX_SECONDS_PER_FRAME);
        this.mLastFrameMillis = now;
        this.onUpdate(secondsElapsed);
    }

    protected void onUpdate(final float pSecondsElapsed) {
        final List<Runnable> runnables;
        synchronized (this.mUpdateThreadRunnables) {
            runnables = new ArrayList<>(this.mUpdateThreadRunnables);
            this.mUpdateThreadRunnables.clear();
        }
        for (final Runnable runnable : runnables) {
            runnable.run();
        }
        for (final IUpdateHandler updateHandler : new ArrayList<>(this.mUpdateHandlers)) {
            updateHandler.onUpdate(pSecondsElapsed);
        }
        if (this.mScene != null) {
            this.mScene.onUpdate(pSecondsElapsed);
        }
    }

    public void runOnUpdateThread(final Runnable pRunnable) {
        synchronized (this.mUpdateThreadRunnables) {
            this.mUpdateThreadRunnables.add(pRunnable);
        }
    }

    public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
        this.mUpdateHandlers.add(pUpdateHandler);
    }

    public void unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
        this.mUpdateHandlers.remove(pUpdateHandler);
    }

    public Scene getScene() {
        return this.mScene;
    }

    public void setScene(final Scene pScene) {
        this.mScene = pScene;
    }

    public Camera getCamera() {
        return this.mCamera;
    }

    public BaseTouchController getTouchController() {
        return this.mTouchController;
    }

    public void setTouchController(final BaseTouchController pTouchController) {
        this.mTouchController = pTouchController;
        pTouchController.setEngine(this);
    }

    /** Called by the RenderSurfaceView whenever its size changes. */
    public void setSurfaceSize(final int pSurfaceWidth, final int pSurfaceHeight) {
        this.mSurfaceWidth = pSurfaceWidth;
        this.mSurfaceHeight = pSurfaceHeight;
    }

    /** A MotionEvent from the RenderSurfaceView, in view pixels. */
    public boolean onTouch(final MotionEvent pMotionEvent) {
        this.mTouchController.onHandleMotionEvent(pMotionEvent);
        return true;
    }

    /** The camera is stretched over the whole view; a view without a size yet passes its pixels through. */
    public float convertSurfaceToSceneX(final float pSurfaceX) {
        final float x = this.mSurfaceWidth > 0 ? pSurfaceX * this.mCamera.getWidth() / this.mSurfaceWidth : pSurfaceX;
        return this.mCamera.getXMin() + x;
    }

    /** View pixels grow downwards, the scene's y grows upwards. */
    public float convertSurfaceToSceneY(final float pSurfaceY) {
        final float y = this.mSurfaceHeight > 0 ? pSurfaceY * this.mCamera.getHeight() / this.mSurfaceHeight : pSurfaceY;
        return this.mCamera.getYMin() + this.mCamera.getHeight() - y;
    }

    /** Hands a touch to the current scene at once. */
    public boolean onTouchEvent(final TouchEvent pTouchEvent) {
        return this.mScene != null && this.mScene.onSceneTouchEvent(pTouchEvent);
    }

    public MusicManager getMusicManager() {
        return this.mMusicManager;
    }

    public TextureManager getTextureManager() {
        return this.mTextureManager;
    }

    public FontManager getFontManager() {
        return this.mFontManager;
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return this.mVertexBufferObjectManager;
    }
}
