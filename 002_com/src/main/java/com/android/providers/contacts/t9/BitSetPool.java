package com.android.providers.contacts.t9;

import java.util.BitSet;

import miui.util.AbstractLoader;

/**
 * Supplies fresh bit sets to the pool; onRelease empties one before reuse.
 */
final class BitSetPool extends AbstractLoader<BitSet> {
    @Override
    public BitSet fetch() {
        return new BitSet();
    }

    @Override
    public void onRelease(BitSet item) {
        item.clear();
    }
}
