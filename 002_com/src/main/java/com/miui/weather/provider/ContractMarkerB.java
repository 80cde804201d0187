package com.miui.weather.provider;

/**
 * Empty public class with no members or behavior in this code.
 */
public class ContractMarkerB {
}
