/*
 * Empty package-private class that declares no fields or methods.
 */
package com.xiaomi.market.widget;

class UnusedPlaceholder {
}
