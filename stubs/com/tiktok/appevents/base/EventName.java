// Stand-in for the TikTok Business SDK's standard event names (a few of them).
package com.tiktok.appevents.base;

/**
 * Only these eight upper-case names exist as constants here.
 */
public enum EventName {
    ACHIEVE_LEVEL, ADD_PAYMENT_INFO, COMPLETE_TUTORIAL, CREATE_GROUP, LOGIN, REGISTRATION, SEARCH, UNLOCK_ACHIEVEMENT
}
