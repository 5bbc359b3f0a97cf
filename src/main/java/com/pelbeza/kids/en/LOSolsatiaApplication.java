/*
 * Application subclass that starts the TestFlight library with this context when the process is
 * created.
 */
package com.pelbeza.kids.en;

import android.app.Application;

import com.testflightapp.lib.TestFlight;

public class LOSolsatiaApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
        TestFlight.takeOff(this, "YOUR_TESTFLIGHT_APP_TOKEN");

	}

}
