/*
 * Inherits ProcessExitReceiver unchanged, so its process exits on type 1000.
 */
package com.miui.receiver;

public class MmsProcessReceiver extends ProcessExitReceiver {}
