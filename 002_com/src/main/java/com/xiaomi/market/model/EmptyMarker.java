/*
 * Declares a package-private class with no fields or methods.
 */
package com.xiaomi.market.model;

class EmptyMarker {
}
