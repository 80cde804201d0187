package com.alipay.android.app;

/**
 * Stand-in for the callback that the Alipay app's pay service talks back through; the code here
 * only hands it over, so it declares nothing.
 */
public interface IRemoteServiceCallback {
}
