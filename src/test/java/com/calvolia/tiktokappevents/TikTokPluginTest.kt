/*
 * Drives TikTokSdkManager and TikTokEventTracker against the SDK stub and checks the results in
 * two places: proxyCalls records the proxy's callbacks as strings, and sent() reads back what
 * reached the SDK from the stub's log lines. Each test starts from reset state, then uses init or
 * start to reach the state it needs. The cases show that calls made before initializeSdk, or
 * identify calls made before startTrack, are dropped.
 */
package com.calvolia.tiktokappevents

import android.app.Activity
import com.coredian.UnityApi
import com.tiktok.TikTokBusinessSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class TikTokPluginTest {
    private val proxyCalls = mutableListOf<String>()
    private val proxy = object : TikTokAppEventsProxy {
        override fun OnSDKInitializeSucceeded() { proxyCalls += "succeeded" }
        override fun OnSDKInitializeFailed(code: Int, msg: String) { proxyCalls += "failed $code $msg" }
    }

    // The manager's state lives as long as the class loader, which Robolectric shares between tests.
    @Before
    fun reset() {
        // The field names must match the manager's private statics exactly, or getDeclaredField
        // throws NoSuchFieldException. set(null, value) works only because the fields are static.
        mapOf("ttConfig" to null, "isInitialized" to false, "trackingStarted" to false).forEach { (name, value) ->
            TikTokSdkManager::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, value)
        }
        // Each test gets a fresh activity. With null here, createTikTokConfig throws
        // IllegalStateException.
        UnityApi.currentActivity = Robolectric.buildActivity(Activity::class.java).get()
    }

    /**
     * Drops the stub's "initialized appId=… debug=…" line, so the list holds only tracking calls,
     * in the order they were logged.
     */
    private fun sent() = ShadowLog.getLogsForTag("TikTokBusinessSdk").map { it.msg }.filter { !it.startsWith("initialized") }

    private fun init(appId: String = "app", debug: Boolean = false) {
        TikTokSdkManager.createTikTokConfig("token", appId, "tt", debug)
        TikTokSdkManager.initializeSdk(proxy)
    }

    private fun start() {
        init()
        TikTokSdkManager.startTrack()
    }

    @Test
    fun createTikTokConfigCarriesAppIdIntoSdk() {
        // The stub keeps the config from each successful initializeSdk. The second assertion
        // therefore holds only if the second init reaches the SDK again with the new app id.
        init("debug-app", true)
        assertEquals("debug-app", TikTokBusinessSdk.getAppId())
        init("release-app", false)
        assertEquals("release-app", TikTokBusinessSdk.getAppId())
    }

    @Test
    fun initializeSdkReportsSuccessToProxy() {
        init()
        assertEquals(listOf("succeeded"), proxyCalls)
        assertTrue(TikTokSdkManager.sdkInitialized())
    }

    @Test
    fun startTrackStartsSdkTracking() {
        start()
        assertEquals(listOf("startTrack"), sent())
    }

    @Test
    fun disableTrackLogsOutOfSdk() {
        start()
        TikTokSdkManager.disableTrack()
        assertEquals(listOf("startTrack", "logout"), sent())
    }

    @Test
    fun identifySendsUserId() {
        start()
        TikTokSdkManager.identify("user-1")
        assertEquals("identify user-1", sent().last())
    }

    @Test
    fun logoutReachesSdk() {
        // There is no init here. logout is expected to reach the SDK even before initialization,
        // unlike the calls checked in nothingIsSentBeforeInitialize.
        TikTokSdkManager.logout()
        assertEquals(listOf("logout"), sent())
    }

    @Test
    fun trackStandardEventSendsEventName() {
        init()
        TikTokEventTracker.trackStandardEvent("LOGIN")
        TikTokEventTracker.trackStandardEvent("SEARCH", "e1")
        assertEquals(
            listOf("trackTTEvent name=LOGIN eventId=null properties={}", "trackTTEvent name=SEARCH eventId=e1 properties={}"),
            sent()
        )
    }

    @Test
    fun trackCustomEventSendsEachParameterAsProperty() {
        init()
        // The properties print as {level=2, mode=story} because mapOf and the stub's LinkedHashMap
        // both keep insertion order.
        TikTokEventTracker.trackCustomEvent("level_up", "e2", mapOf("level" to "2", "mode" to "story"))
        assertEquals(listOf("trackTTEvent name=level_up eventId=e2 properties={level=2, mode=story}"), sent())
    }

    @Test
    fun createTikTokConfigWithoutUnityActivityThrows() {
        UnityApi.currentActivity = null
        assertThrows(IllegalStateException::class.java) { TikTokSdkManager.createTikTokConfig("token", "app", "tt", false) }
    }

    @Test
    fun initializeSdkFailuresReachProxy() {
        // Without createTikTokConfig the manager reports -1. Next, an empty app id reaches the
        // stub, whose isEmpty check fails it with code 1, and the manager stays uninitialized.
        TikTokSdkManager.initializeSdk(proxy)
        init(appId = "")
        assertEquals(listOf("failed -1 TTConfig is null", "failed 1 access token and app id are required"), proxyCalls)
        assertFalse(TikTokSdkManager.sdkInitialized())
    }

    @Test
    fun nothingIsSentBeforeInitialize() {
        TikTokEventTracker.trackStandardEvent("LOGIN")
        TikTokEventTracker.trackCustomEvent("custom")
        TikTokSdkManager.startTrack()
        TikTokSdkManager.identify("user-1")
        TikTokSdkManager.disableTrack()
        assertEquals(emptyList<String>(), sent())
    }

    @Test
    fun trackingStartsOnceAndStaysStartedAfterDisable() {
        // Trace: disable before start sends nothing; the first start logs startTrack; the second
        // start is ignored; disable logs logout; the last start is ignored because tracking stays
        // started.
        init()
        TikTokSdkManager.disableTrack()
        TikTokSdkManager.startTrack()
        TikTokSdkManager.startTrack()
        TikTokSdkManager.disableTrack()
        TikTokSdkManager.startTrack()
        assertEquals(listOf("startTrack", "logout"), sent())
    }

    @Test
    fun identifyNeedsStartedTrackingAndNonBlankId() {
        init()
        // identify is dropped before startTrack. After startTrack, a whitespace-only id is dropped
        // as well.
        TikTokSdkManager.identify("user-1")
        TikTokSdkManager.startTrack()
        TikTokSdkManager.identify("  ")
        assertEquals(listOf("startTrack"), sent())
    }

    @Test
    fun eventRulesDropUnknownNamesAndTreatEmptyIdAsNone() {
        init()
        // UNKNOWN is not an EventName constant, and matching is case-sensitive, so both calls are
        // dropped. An empty event id or a null parameter map arrives as eventId=null and
        // properties={}.
        TikTokEventTracker.trackStandardEvent("UNKNOWN")
        TikTokEventTracker.trackStandardEvent("login")
        TikTokEventTracker.trackStandardEvent("LOGIN", "")
        TikTokEventTracker.trackCustomEvent("custom", "", null)
        assertEquals(
            listOf("trackTTEvent name=LOGIN eventId=null properties={}", "trackTTEvent name=custom eventId=null properties={}"),
            sent()
        )
    }
}
