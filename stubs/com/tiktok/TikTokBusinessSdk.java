// Stand-in for the TikTok Business SDK, an ad service: it keeps its config and state and logs,
// under one tag, what it would send.
package com.tiktok;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import com.tiktok.appevents.base.EventName;
import com.tiktok.appevents.base.TTBaseEvent;

/**
 * Keeps the last accepted config and a started flag in static fields. initializeSdk rejects an
 * empty access token or app id with code 1 before storing anything. Every other call only writes
 * one info line under a single tag; none of them sends anything.
 */
public final class TikTokBusinessSdk {
    private static final String TAG = "TikTokBusinessSdk";
    private static TTConfig config;
    private static boolean systemActivated;

    public enum LogLevel { DEBUG }

    public interface TTInitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static class TTConfig {
        final Context context;
        final String accessToken;
        String appId;
        String ttAppId;
        boolean debug;
        LogLevel logLevel;

        public TTConfig(Context context, String accessToken) {
            this.context = context;
            this.accessToken = accessToken;
        }

        public TTConfig setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public TTConfig setTTAppId(String ttAppId) {
            this.ttAppId = ttAppId;
            return this;
        }

        public TTConfig openDebugMode() {
            debug = true;
            return this;
        }

        public TTConfig setLogLevel(LogLevel logLevel) {
            this.logLevel = logLevel;
            return this;
        }
    }

    public static void initializeSdk(TTConfig ttConfig, TTInitCallback callback) {
        if (TextUtils.isEmpty(ttConfig.accessToken) || TextUtils.isEmpty(ttConfig.appId)) {
            callback.fail(1, "access token and app id are required");
            return;
        }
        config = ttConfig;
        Log.i(TAG, "initialized appId=" + config.appId + " debug=" + config.debug);
        callback.success();
    }

    public static String getAppId() {
        return config == null ? null : config.appId;
    }

    public static String getTTAppIds() {
        return config == null ? null : config.ttAppId;
    }

    public static boolean isGlobalConfigFetched() {
        return config != null;
    }

    public static boolean isSystemActivated() {
        return systemActivated;
    }

    public static void startTrack() {
        systemActivated = true;
        Log.i(TAG, "startTrack");
    }

    public static void identify(String externalId, String externalUserName, String phoneNumber, String email) {
        Log.i(TAG, "identify " + externalId);
    }

    public static void logout() {
        Log.i(TAG, "logout");
    }

    public static void trackTTEvent(EventName event) {
        trackTTEvent(event, null);
    }

    public static void trackTTEvent(EventName event, String eventId) {
        trackTTEvent(TTBaseEvent.newBuilder(event.name(), eventId).build());
    }

    public static void trackTTEvent(TTBaseEvent event) {
        Log.i(TAG, "trackTTEvent " + event);
    }
}
