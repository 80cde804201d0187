/*
 * Holds the default registration server address that RegistrationPrefs.getAddress falls back to.
 */
package com.android.mms.autoregistration;

public class RegistrationConfig {
    public static String registerUrl = "http://registration.example:6001/register";
}
