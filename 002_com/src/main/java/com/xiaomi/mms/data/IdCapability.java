/*
 * Wraps a 64-bit capability mask and answers whether single bits are set. Each test ANDs the mask
 * with one bit constant and checks that the result is positive.
 */
package com.xiaomi.mms.data;

public class IdCapability {
    private long capability = IGNORE_CAPABILITY;
    /**
     * Default mask. As a long this is 0xFFFFFFFF80000000, with bits 31 to 63 set, so hasBit32 and
     * hasBit33 return true for it while hasBit1 and hasBit2 return false.
     */
    public static final long IGNORE_CAPABILITY = -2147483648L;
    public static final long BIT_1 = 0x01L;
    public static final long BIT_2 = 0x02L;
    /**
     * Bits 32 and 33 are above int range, so masks and tests must stay long.
     */
    public static final long BIT_32 = 0x100000000L;
    public static final long BIT_33 = 0x200000000L;

    public IdCapability(long capability) {
        this.capability = capability;
    }

    public boolean hasBit1() {
        return ((capability & BIT_1) > 0);
    }

    public boolean hasBit2() {
        return ((capability & BIT_2) > 0);
    }

    public boolean hasBit32() {
        return ((capability & BIT_32) > 0);
    }

    public boolean hasBit33() {
        return ((capability & BIT_33) > 0);
    }

}
