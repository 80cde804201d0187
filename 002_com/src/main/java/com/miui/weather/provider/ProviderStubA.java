/*
 * Package-private class with only an empty constructor and no behavior.
 */
package com.miui.weather.provider;

class ProviderStubA {
    ProviderStubA() {
    }
}
