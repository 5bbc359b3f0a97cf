/*
 * Application subclass whose process-start hook adds nothing beyond the default behavior.
 */
package com.pelbeza.lib.kids;

import android.app.Application;

public class LOSolsatiaApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();

	}

}
