/*
 * Logs the contents of a received broadcast: the package and activity name strings, the launch
 * intent and its data URI, and each entry of an attached bundle, all under one log tag. Any
 * exception is caught and printed, not thrown.
 */
package com.veltato.shopping.shopping_helper.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class UITextReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String mPackageName = intent.getStringExtra("PKGNAME");
            String mActivityName = intent.getStringExtra("ACTNAME");
            Intent mLauncherIntent = intent.getParcelableExtra("LINTENT");
            Bundle mBundle = intent.getBundleExtra("TEXTBDL");
            Log.i("UITextReceiver", "[package name]: " + mPackageName + ", [activity name]: " + mActivityName);
            Log.i("UITextReceiver", "[launch intent]: " +
                    (mLauncherIntent != null ? mLauncherIntent.toString() : "null"));
            Log.i("UITextReceiver", "[LcIntentContent's data]:" +
                    ((mLauncherIntent != null) && (mLauncherIntent.getData() != null) ?
                            mLauncherIntent.getData().toString() : "null"));
            // A broadcast without the TEXTBDL bundle makes keySet throw here, after the lines
            // above have logged; the catch below prints the trace.
            for (String key : mBundle.keySet()) {
                Log.i("UITextReceiver", "## [" + key + "] --> " + mBundle.get(key));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
