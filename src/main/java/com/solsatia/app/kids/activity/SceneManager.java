package com.solsatia.app.kids.activity;

import org.andengine.entity.scene.Scene;

/**
 * Shows the scenes that GameActivity builds on the activity's engine.
 */
public class SceneManager {

	private GameActivity activity;

	public void init(GameActivity activity) {
		this.activity = activity;
	}

	public void setScene(Scene scene) {
		this.activity.getEngine().setScene(scene);
	}

}
