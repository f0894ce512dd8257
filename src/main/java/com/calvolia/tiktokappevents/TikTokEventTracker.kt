/*
 * Forwards standard and custom app events to the TikTok Business SDK, dropping them with an error
 * log until TikTokSdkManager reports a successful initialization. Standard events must name an
 * EventName constant, while custom events take any name plus optional string properties. In both
 * paths a null or empty event id selects the SDK overload without an id, and SDK exceptions are
 * logged rather than rethrown.
 */
package com.calvolia.tiktokappevents

import android.util.Log
import com.tiktok.TikTokBusinessSdk
import com.tiktok.appevents.base.EventName
import com.tiktok.appevents.base.TTBaseEvent

object TikTokEventTracker {

    private const val TAG = "TikTokEventTracker"

    /**
     * Shared gate for both track methods; the flag it reads becomes true only inside the manager's
     * init success callback.
     */
    private fun canTrack(): Boolean {
        if (!TikTokSdkManager.sdkInitialized()) {
            Log.e(TAG, "Event ignored: sdk not initialized")
            return false
        }

        return true
    }

    @JvmStatic
    fun trackStandardEvent(
        eventName: String,
        eventId: String? = null
    ) {
        Log.d(TAG, "trackStandardEvent name=$eventName eventId=$eventId")

        if (!canTrack()) return

        // valueOf throws for a name that matches no constant exactly, including a case mismatch,
        // and runCatching turns that into null.
        val event = runCatching {
            EventName.valueOf(eventName)
        }.getOrNull()

        if (event == null) {
            Log.e(TAG, "Invalid EventName: $eventName")
            return
        }

        try {
            // Both null and "" take the id-less overload, so an empty id is never sent.
            if (eventId.isNullOrEmpty()) {
                TikTokBusinessSdk.trackTTEvent(event)
            } else {
                TikTokBusinessSdk.trackTTEvent(event, eventId)
            }

            Log.d(TAG, "trackStandardEvent success")

        } catch (e: Exception) {
            Log.e(TAG, "trackStandardEvent exception: ${e.message}")
        }
    }

    @JvmStatic
    fun trackCustomEvent(
        eventName: String,
        eventId: String? = null,
        parameters: Map<String, String>? = null
    ) {
        Log.d(
            TAG,
            "trackCustomEvent name=$eventName eventId=$eventId paramsSize=${parameters?.size}"
        )

        if (!canTrack()) return

        try {
            val builder = if (eventId.isNullOrEmpty()) {
                TTBaseEvent.newBuilder(eventName)
            } else {
                TTBaseEvent.newBuilder(eventName, eventId)
            }

            // A null map adds nothing; each entry becomes one string property on the event before
            // build.
            parameters?.forEach { (key, value) ->
                builder.addProperty(key, value)
            }

            TikTokBusinessSdk.trackTTEvent(builder.build())

            Log.d(TAG, "trackCustomEvent success")

        } catch (e: Exception) {
            Log.e(TAG, "trackCustomEvent exception: ${e.message}")
        }
    }
}
