/*
 * Immutable pair of two int values, set once by the constructor.
 */
package com.android.mms.ui;

final class IntPair
{
  final int first;
  final int second;

  public IntPair(int paramInt1, int paramInt2)
  {
    first = paramInt1;
    second = paramInt2;
  }
}
