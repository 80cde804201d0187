/*
 * Package-private empty base that several URI contracts extend, with nothing to inherit.
 */
package com.miui.weather.provider;

class ProviderBaseContract {
    ProviderBaseContract() {
    }
}
