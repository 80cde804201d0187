/*
 * Immutable holder of a name and two booleans, each true only when its constructor int equals
 * exactly 128. Only the second flag has a getter.
 */
package com.android.mms.ui;

final class ConversationFlags
{
  private final String name;
  private final boolean flagOne;
  private final boolean flagTwo;

  public ConversationFlags(String paramString, int paramInt1, int paramInt2)
  {
    name = paramString;
    flagOne = (paramInt1 == 128);
    flagTwo = (paramInt2 == 128);
  }

  public String getName()
  {
    return name;
  }

  public boolean getFlagTwo()
  {
    return flagTwo;
  }
}
