// Stand-in for the Umeng push SDK (not on Maven Central): no push service here, so starting the
// agent records nothing.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static final PushAgent instance = new PushAgent();

    public static PushAgent getInstance(Context context) {
        return instance;
    }

    public void onAppStart() {
    }
}
