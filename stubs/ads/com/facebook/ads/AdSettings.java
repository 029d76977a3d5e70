/*
 * Stand-in for the Facebook Audience Network ads SDK (an ad service that can't be had here): the
 * settings the app makes, kept but not acted on.
 */
package com.facebook.ads;

import java.util.ArrayList;
import java.util.List;

public class AdSettings {
    public enum IntegrationErrorMode {
        INTEGRATION_ERROR_CALLBACK_MODE
    }

    public enum MultiprocessSupportMode {
        MULTIPROCESS_SUPPORT_MODE_OFF
    }

    static IntegrationErrorMode integrationErrorMode;
    static MultiprocessSupportMode multiprocessSupportMode;
    static final List<String> testDevices = new ArrayList<>();

    public static void setIntegrationErrorMode(IntegrationErrorMode mode) {
        integrationErrorMode = mode;
    }

    public static void setMultiprocessSupportMode(MultiprocessSupportMode mode) {
        multiprocessSupportMode = mode;
    }

    public static void addTestDevice(String deviceHash) {
        testDevices.add(deviceHash);
    }
}
