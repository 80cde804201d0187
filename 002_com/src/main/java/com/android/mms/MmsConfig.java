package com.android.mms;

import android.os.Bundle;
import android.telephony.SmsManager;

/**
 * Limits of a multimedia message: the carrier's MMS configuration where the platform gives one,
 * else the usual defaults (300 KB, 640x480 images, no recipient limit).
 */
public class MmsConfig {
    private static final int DEFAULT_MAX_MESSAGE_SIZE = 300 * 1024;
    private static final int DEFAULT_MAX_IMAGE_WIDTH = 640;
    private static final int DEFAULT_MAX_IMAGE_HEIGHT = 480;
    private static final int DEFAULT_MAX_RECIPIENTS = Integer.MAX_VALUE;

    /** The carrier's MMS configuration, or null when the platform has none. */
    public static Bundle getMessageConfig() {
        try {
            return SmsManager.getDefault().getCarrierConfigValues();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static int getInt(String key, int defaultValue) {
        Bundle config = getMessageConfig();
        int value = config == null ? 0 : config.getInt(key, 0);
        return value > 0 ? value : defaultValue;
    }

    public static int getMaxMessageSize() {
        return getInt(SmsManager.MMS_CONFIG_MAX_MESSAGE_SIZE, DEFAULT_MAX_MESSAGE_SIZE);
    }

    public static int getMaxImageWidth() {
        return getInt(SmsManager.MMS_CONFIG_MAX_IMAGE_WIDTH, DEFAULT_MAX_IMAGE_WIDTH);
    }

    public static int getMaxImageHeight() {
        return getInt(SmsManager.MMS_CONFIG_MAX_IMAGE_HEIGHT, DEFAULT_MAX_IMAGE_HEIGHT);
    }

    public static int getMaxRecipients() {
        return getInt(SmsManager.MMS_CONFIG_RECIPIENT_LIMIT, DEFAULT_MAX_RECIPIENTS);
    }
}
