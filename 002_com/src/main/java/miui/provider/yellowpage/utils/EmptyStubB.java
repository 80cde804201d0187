/*
 * Declares another empty package-private class, without any members or behavior.
 */
package miui.provider.yellowpage.utils;

class EmptyStubB {
}
