/*
 * Empty marker class with no fields or behaviour.
 */
package com.miui.yellowpage.ui;

class EmptyTag {
}
