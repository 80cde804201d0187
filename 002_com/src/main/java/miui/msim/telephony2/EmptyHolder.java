/*
 * Declares an empty package-private class with no members.
 */
package miui.msim.telephony2;

class EmptyHolder {
}
