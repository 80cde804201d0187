package com.tencent.tmsecure.module.aresengine;

/**
 * Part of the stand-in for the spam-filter SDK's interception engine (com.tencent.tmsecure), which
 * no package registry serves: 
 * the phone's call control.
 */
public interface IPhoneDeviceController {
    /** Ends the ringing call; false when the device does not allow it. */
    boolean hangup();
}
