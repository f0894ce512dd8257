/*
 * Callbacks that report initialization success, or failure with a code and message.
 */
package com.calvolia.tiktokappevents

/**
 * Implemented by the Unity game (an AndroidJavaProxy) and handed to TikTokSdkManager.initializeSdk.
 */
interface TikTokAppEventsProxy {
    fun OnSDKInitializeSucceeded()

    fun OnSDKInitializeFailed(code: Int, msg: String)
}
