// Stand-in for the AndEngine engine: an Activity that owns the engine and its view and runs the game's lifecycle.
package org.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.view.RenderSurfaceView;

/**
 * Resources and the scene are made on the first onResume, on the UI thread, by plain calls.
 * AndEngine's own activity makes them through callbacks once the GL surface exists, and also calls
 * onPopulateScene.
 */
public abstract class BaseGameActivity extends Activity {
    protected Engine mEngine;
    protected RenderSurfaceView mRenderSurfaceView;
    private boolean mGameCreated;

    public abstract EngineOptions onCreateEngineOptions();

    protected abstract void onCreateResources();

    protected abstract Scene onCreateScene();

    @Override
    protected void onCreate(final Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        final EngineOptions engineOptions = this.onCreateEngineOptions();
        if (engineOptions.isFullscreen()) {
            // No title bar nor status bar: the view, and so the camera, covers the whole window.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        this.mEngine = new Engine(engineOptions);
        this.onSetContentView();
    }

    protected void onSetContentView() {
        this.mRenderSurfaceView = new RenderSurfaceView(this, this.mEngine);
        this.setContentView(this.mRenderSurfaceView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!this.mGameCreated) {
            this.mGameCreated = true;
            this.onCreateResources();
            this.mEngine.setScene(this.onCreateScene());
        }
        this.mEngine.start();
        this.onResumeGame();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.mEngine.stop();
        this.onPauseGame();
    }

    @Override
    protected void onDestroy() {
        this.mEngine.stop();
        super.onDestroy();
    }

    /** Hook after the engine has (re)started. */
    public void onResumeGame() {
    }

    /** Hook after the engine has stopped. */
    public void onPauseGame() {
    }

    public Engine getEngine() {
        return this.mEngine;
    }

    public void runOnUpdateThread(final Runnable pRunnable) {
        this.mEngine.runOnUpdateThread(pRunnable);
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return this.mEngine.getVertexBufferObjectManager();
    }

    public TextureManager getTextureManager() {
        return this.mEngine.getTextureManager();
    }

    public FontManager getFontManager() {
        return this.mEngine.getFontManager();
    }
}
