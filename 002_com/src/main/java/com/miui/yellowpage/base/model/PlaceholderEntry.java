/*
 * Declares no fields or methods; an instance carries only its class.
 */
package com.miui.yellowpage.base.model;

public class PlaceholderEntry {
}
