/*
 * Holds the single TikTok SDK configuration and lifecycle state for a Unity-hosted app behind
 * static entry points. The calls depend on order: createTikTokConfig stores a TTConfig,
 * initializeSdk hands it to the SDK and sets isInitialized in the asynchronous success callback,
 * startTrack then sets trackingStarted, and identify and disableTrack need both flags.
 * Initialization results go back to Unity through the proxy's callbacks, while failures of the
 * other calls are only logged.
 */
package com.calvolia.tiktokappevents

import android.content.Context
import android.util.Log
import com.coredian.UnityApi
import com.tiktok.TikTokBusinessSdk

object TikTokSdkManager {
    private const val TAG = "TikTokSdkManager"


    /**
     * Null until a config is built; if a later build throws, the previous config stays in place.
     */
    private var ttConfig: TikTokBusinessSdk.TTConfig? = null
    /**
     * Set only in the init success callback and never reset here; TikTokEventTracker reads it
     * through sdkInitialized.
     */
    private var isInitialized = false
    /**
     * Set only after the SDK's startTrack returns normally; no method here clears it, including
     * disableTrack.
     */
    private var trackingStarted = false
    
    fun sdkInitialized() : Boolean {
        return isInitialized
    }

    /**
     * Throws when Unity has no current activity; createTikTokConfig calls this outside its try, so
     * that exception reaches the caller.
     */
    private fun requireContext(): Context {
        val activity = UnityApi.getCurrentActivity()
            ?: throw IllegalStateException("Unity activity is null")
        return activity.applicationContext
    }
    
    @JvmStatic
    fun createTikTokConfig(accessToken: String, appId: String, ttAppId: String, enableDebugMode: Boolean) {
        Log.d(TAG, "createConfig called debug=$enableDebugMode")

        val context = requireContext()

        Log.d(TAG, "===== TikTok CONFIG INPUT =====")
        // Only the token's length is logged, never its value.
        Log.d(TAG, "accessToken length=${accessToken.length}")
        Log.d(TAG, "appId=$appId")
        Log.d(TAG, "ttAppId=$ttAppId")
        Log.d(TAG, "packageName=${context.packageName}")
        Log.d(TAG, "enableDebugMode=$enableDebugMode")
        Log.d(TAG, "================================")

        try {
            // Debug mode adds openDebugMode and the DEBUG log level; otherwise both branches build
            // the same config.
            ttConfig = if (enableDebugMode) {
                TikTokBusinessSdk.TTConfig(context, accessToken)
                    .setAppId(appId)
                    .setTTAppId(ttAppId)
                    .openDebugMode()
                    .setLogLevel(TikTokBusinessSdk.LogLevel.DEBUG)
            } else {
                TikTokBusinessSdk.TTConfig(context, accessToken)
                    .setAppId(appId)
                    .setTTAppId(ttAppId)
            }

            Log.d(TAG, "createConfig success appId=$appId ttAppId=$ttAppId")
        } catch (e: Exception) {
            Log.e(TAG, "createConfig exception: ${e.message}")
        }
    }

    @JvmStatic
    fun initializeSdk(proxy: TikTokAppEventsProxy) {
        Log.d(TAG, "initialize called")

        // A local copy lets the null check smart-cast the mutable field; -1 marks a missing config
        // and -2 an exception thrown synchronously by the SDK call.
        val config = ttConfig
        if (config == null) {
            Log.e(TAG, "initialize aborted: config null")
            proxy.OnSDKInitializeFailed(-1, "TTConfig is null")
            return
        }

        try {
            TikTokBusinessSdk.initializeSdk(
                config,
                object : TikTokBusinessSdk.TTInitCallback {

                    override fun success() {
                        // Set before notifying the proxy so that events tracked from
                        // OnSDKInitializeSucceeded pass canTrack.
                        isInitialized = true
                        Log.d(TAG, "initialize success")

                        Log.d(TAG, "===== TikTok RUNTIME STATE =====")
                        Log.d(TAG, "getAppId=${TikTokBusinessSdk.getAppId()}")
                        Log.d(TAG, "getTTAppId=${TikTokBusinessSdk.getTTAppIds()}")
                        Log.d(TAG, "isGlobalConfigFetched=${TikTokBusinessSdk.isGlobalConfigFetched()}")
                        Log.d(TAG, "isSystemActivated=${TikTokBusinessSdk.isSystemActivated()}")
                        Log.d(TAG, "================================")

                        proxy.OnSDKInitializeSucceeded()
                    }

                    // The SDK's own code and message are passed through unchanged, and
                    // isInitialized stays false.
                    override fun fail(code: Int, msg: String) {
                        Log.e(TAG, "initialize failed code=$code msg=$msg")
                        proxy.OnSDKInitializeFailed(code, msg)
                    }
                }
            )
        } catch (e: Exception) {
            Log.e(TAG, "initialize exception: ${e.message}")
            proxy.OnSDKInitializeFailed(-2, e.message ?: "Unknown error")
        }
    }

    @JvmStatic
    fun startTrack() {
        Log.d(TAG, "startTracking called")

        if (!isInitialized) {
            Log.e(TAG, "startTracking ignored: SDK not initialized")
            return
        }

        // Once started, repeat calls are no-ops; if the SDK call throws, the flag stays false and
        // a later call retries.
        if (trackingStarted) {
            Log.d(TAG, "startTracking ignored: already started")
            return
        }

        try {
            TikTokBusinessSdk.startTrack()
            trackingStarted = true
            Log.d(TAG, "startTracking success")
        } catch (e: Exception) {
            Log.e(TAG, "startTracking exception: ${e.message}")
        }
    }

    @JvmStatic
    fun disableTrack() {
        Log.d(TAG, "disableTrack called")

        if (!isInitialized) {
            Log.e(TAG, "disableTrack ignored: SDK not initialized")
            return
        }

        if (!trackingStarted) {
            Log.d(TAG, "disableTrack ignored: tracking not started")
            return
        }

        // Only the SDK logout runs; trackingStarted stays true, so identify still passes its
        // checks and startTrack remains a no-op.
        TikTokBusinessSdk.logout()
        Log.d(TAG, "logout executed (tracking cannot be fully stopped)")
    }

    @JvmStatic
    fun identify(userId: String) {
        Log.d(TAG, "identify called")

        if (!isInitialized) {
            Log.e(TAG, "identify ignored: sdk not initialized")
            return
        }

        if(!trackingStarted) {
            Log.e(TAG, "identify ignored: tracking not started")
            return
        }

        // isBlank rejects both empty and whitespace-only ids; the other three identify arguments
        // are sent as null.
        if(userId.isBlank()) {
            Log.e(TAG, "identify ignored: blank userId")
            return
        }

        try {
            TikTokBusinessSdk.identify(userId, null, null, null)
            Log.d(TAG, "identify success")
        } catch (e: Exception) {
            Log.e(TAG, "identify exception: ${e.message}")
        }
    }

    @JvmStatic
    fun logout() {
        Log.d(TAG, "logout called")

        // Unlike the other calls, this has no initialization or tracking check.
        try {
            TikTokBusinessSdk.logout()
            Log.d(TAG, "logout success")
        } catch (e: Exception) {
            Log.e(TAG, "logout exception: ${e.message}")
        }
    }
}
