/*
 * Declares an empty package-private class with no members or behaviour.
 */
package miui.util;

class Placeholder {

}
