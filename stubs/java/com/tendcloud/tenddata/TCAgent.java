// Stand-in for the TalkingData analytics SDK (not on Maven Central): events go to the log.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TCAgent {

    public static void onEvent(Context context, String eventId, String label) {
        Log.i("TCAgent", eventId + ": " + label);
    }
}
