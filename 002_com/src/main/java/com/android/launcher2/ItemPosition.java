/*
 * Pairs an item's database id with the screen it sits on.
 */
package com.android.launcher2;

final class ItemPosition
{
    long id;
    int screen;

    public ItemPosition(final long _id, final int _screen)
    {
        super();
        id = _id;
        screen = _screen;
    }
}
