/*
 * Declares three public int constants, read statically, with no behavior or instance state.
 */
package com.renlarix.sdk.internal.config;

public final class SdkConstants {

    public static final int CONFIG_KEY_ONE = -314252849;

    public static final int CONFIG_KEY_TWO = -12724107;

    public static final int CONFIG_KEY_THREE = 185993868;
}
