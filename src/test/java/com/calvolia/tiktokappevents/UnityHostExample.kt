/*
 * Runs the whole host sequence once: config, initialize, start tracking, identify, two events,
 * logout. The config must come before initialize, or initialize fails with -1. startTrack must
 * come before identify, or the manager drops the identify call, as TikTokPluginTest shows.
 */
package com.calvolia.tiktokappevents

import android.app.Activity
import com.coredian.UnityApi
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/** Plays the Unity game's part: run it with `mvn test -Dtest=UnityHostExample`. */
@RunWith(RobolectricTestRunner::class)
class UnityHostExample {
    @Test
    fun run() {
        // Robolectric then echoes every log line, including the SDK stub's, to standard output
        // next to the Unity prints.
        ShadowLog.stream = System.out
        UnityApi.currentActivity = Robolectric.buildActivity(Activity::class.java).get()
        val proxy = object : TikTokAppEventsProxy {
            override fun OnSDKInitializeSucceeded() = println("Unity: init succeeded")
            override fun OnSDKInitializeFailed(code: Int, msg: String) = println("Unity: init failed $code $msg")
        }
        TikTokSdkManager.createTikTokConfig("access-token", "com.example.game", "7000000001", true)
        TikTokSdkManager.initializeSdk(proxy)
        TikTokSdkManager.startTrack()
        TikTokSdkManager.identify("player-42")
        TikTokEventTracker.trackStandardEvent("LOGIN", "login-1")
        TikTokEventTracker.trackCustomEvent("level_up", "level-2", mapOf("level" to "2", "mode" to "story"))
        TikTokSdkManager.logout()
    }
}
