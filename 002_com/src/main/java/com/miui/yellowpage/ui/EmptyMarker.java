/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.miui.yellowpage.ui;

class EmptyMarker {
	
}
