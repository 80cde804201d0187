/*
 * Final class with no members beyond Java's implicit default constructor.
 */
package ixtavex.android.widget;

final class EmptyHolder {}
