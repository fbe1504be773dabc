// Stand-in for Umeng Push's com.umeng.message.PushAgent (the real SDK is not served here and needs
// Alibaba push services and native libraries that a host JVM cannot load). No push channel exists
// here: the agent only notes that the app has started, so screens can call it as they would.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static PushAgent instance;

    private boolean appStarted;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /** Marks the app as started; with no push service there is nothing to report it to. */
    public void onAppStart() {
        appStarted = true;
    }
}
