/*
 * Declares an empty final class with no declared members.
 */
package com.miui.styleable;

public final class Placeholder {
}
