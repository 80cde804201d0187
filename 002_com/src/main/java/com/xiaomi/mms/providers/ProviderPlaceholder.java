/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.xiaomi.mms.providers;

class ProviderPlaceholder {}
