// Stand-in for the Wear OS remote intent API (com.google.android.wearable.intent.RemoteIntent, not served
// by any registry): a device stand-in with only the members the app calls. It would start an activity
// on a watch; no watch is reachable here, so every request fails and the result receiver, if any, is
// told so.
package com.google.android.wearable.intent;

import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;

public final class RemoteIntent {
    public static final int RESULT_OK = 0;
    public static final int RESULT_FAILED = 1;

    private RemoteIntent() {
    }

    /** Starts the intent's activity on the watch with the given node id, or on every watch for null. */
    public static void startRemoteActivity(Context context, Intent intent, ResultReceiver resultReceiver, String nodeId) {
        // Accepts any intent; the library throws IllegalArgumentException for one that is not
        // ACTION_VIEW.
        if (resultReceiver != null) {
            resultReceiver.send(RESULT_FAILED, null);
        }
    }
}
