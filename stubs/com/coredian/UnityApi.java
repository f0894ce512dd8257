// Stand-in for the Unity player's host API: the host sets the activity the player runs in.
package com.coredian;

import android.app.Activity;

/**
 * Hands back whatever activity the public field was last set to.
 */
public final class UnityApi {
    public static Activity currentActivity;

    public static Activity getCurrentActivity() {
        return currentActivity;
    }
}
