/*
 * Base for scenes. load must run first, because it stores the activity, creates the Scene, adds a
 * hidden loading overlay and sets a white background, and the other methods use these. The overlay
 * is a translucent black full-screen rectangle holding a looping spinner. showLoadingFrame lifts
 * it above every other child and makes it visible. run(fromScene) records the scene being left,
 * while run() hides the activity's progress dialog; both return the same Scene.
 */
package com.solsatia.app.kids.scenes;

import com.solsatia.app.kids.activity.GameActivity;
import com.solsatia.app.kids.utils.LayoutSprite;
import com.solsatia.app.kids.utils.SceneType;

import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.RotationByModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.util.ScreenGrabber;
import org.andengine.util.adt.color.Color;

public abstract class LOBaseScene {

	protected Scene scene;
	protected GameActivity context;
	protected SceneType mFromScene;
	public static final int LOADINGTAG = 3450;
	private Rectangle loading;
	
	public ScreenGrabber screenGrabber = null;
	
	public void load(GameActivity myActivity) {
		this.context = myActivity;
		scene = new Scene();
		// Must follow the two assignments above, because the overlay needs both the activity and
		// the scene.
		createLoadingFrame();
		//Default white background
		Background background = new Background(Color.WHITE);
		scene.setBackground(background);
		
		
	}
	
	public void toNextScene() {
		
	}
	
	private void createLoadingFrame() {
		loading = new Rectangle(0, 0, GameActivity.CAMERA_WIDTH, GameActivity.CAMERA_HEIGHT, context.getVertexBufferObjectManager());
		loading.setTag(LOADINGTAG);
		loading.setColor(0, 0, 0, .6f);
		loading.setAnchorCenter(0, 0);
		LayoutSprite spinnerSprite = new LayoutSprite(context.imageMainMenuNamed("spinner.png"), context.getVertexBufferObjectManager());
		spinnerSprite.centerInCamera();
		// The spinner turns 360 degrees every second and keeps looping.
		spinnerSprite.registerEntityModifier(new LoopEntityModifier(new RotationByModifier(1.f, 360.f)));
		loading.attachChild(spinnerSprite);
		scene.attachChild(loading);
		loading.setAlpha(0);
	}
	
	public void showLoadingFrame() {
		// The overlay is attached first, so raising its z-index and re-sorting are needed to draw
		// it above children attached later.
		loading.setZIndex(1000);
		scene.sortChildren();
		loading.setAlpha(.6f);
	}
	
	public void unload() {
		
	}
	
	public Scene run(SceneType fromScene) {
		mFromScene = fromScene;
		return scene;
	}
	
	public Scene run() {
		context.hideProgressDialog();
		return scene;
	}

}
