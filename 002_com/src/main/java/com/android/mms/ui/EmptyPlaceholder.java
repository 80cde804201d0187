/*
 * Empty class with no fields, constructors of its own, or methods.
 */
package com.android.mms.ui;

class EmptyPlaceholder
{
}
