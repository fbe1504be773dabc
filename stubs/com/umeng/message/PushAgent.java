// Stand-in for Umeng Push's com.umeng.message.PushAgent (the real SDK is not served here and needs
// Alibaba push services and native libraries that a host JVM cannot load). No push channel exists
// here: screens call the agent as they would, and it has nothing to report to.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static PushAgent instance;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /** With no push service there is nothing to report the app's start to. */
    public void onAppStart() {
    }
}
