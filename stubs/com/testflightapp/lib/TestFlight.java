// Stand-in for the TestFlight beta-reporting SDK: it writes to the log and sends nothing.
package com.testflightapp.lib;

import android.app.Application;
import android.util.Log;

public class TestFlight {
    private static final String TAG = "TestFlight";

    public static void takeOff(Application application, String appToken) {
        Log.i(TAG, "takeOff");
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void passCheckpoint(String checkpoint) {
        Log.i(TAG, "checkpoint: " + checkpoint);
    }

    public static boolean sendsLogs() {
        return false;
    }
}
