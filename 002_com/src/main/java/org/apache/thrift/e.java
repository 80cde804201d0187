/*
 * Static helpers for comparing and copying values. Collection and array comparisons order first by
 * size, then by contents in sequence. Sets and maps are compared after both sides are sorted by
 * the shared comparator c. Because c calls back into these methods, nested collections compare
 * recursively. The ByteBuffer helpers copy or expose the bytes between position and limit.
 */
package org.apache.thrift;

import java.nio.ByteBuffer;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public final class e {
    private static final Comparator comparator = new c();

    private e() {
    }

    public static int a(Comparable comparable, Comparable comparable2) {
        return comparable.compareTo(comparable2);
    }

    /**
     * Copies the bytes from position to limit into bArr starting at i, and returns how many were
     * copied. The buffer's position does not move, and array() requires an accessible backing
     * array.
     */
    public static int a(ByteBuffer byteBuffer, byte[] bArr, int i) {
        int remaining = byteBuffer.remaining();
        System.arraycopy(byteBuffer.array(), byteBuffer.arrayOffset() + byteBuffer.position(), bArr, i, remaining);
        return remaining;
    }

    /**
     * Sizes decide first. For equal sizes, both maps are copied into TreeMaps ordered by
     * comparator and walked pairwise, comparing key and then value, so insertion order never
     * matters. For example, {1:"a"} against {2:"a"} gives -1 from the keys.
     */
    public static int a(Map map, Map map2) {
        int compareInts = aM(map.size(), map2.size());
        if (compareInts == 0) {
            TreeMap treeMap = new TreeMap(comparator);
            treeMap.putAll(map);
            Iterator it = treeMap.entrySet().iterator();
            TreeMap treeMap2 = new TreeMap(comparator);
            treeMap2.putAll(map2);
            Iterator it2 = treeMap2.entrySet().iterator();
            while (it.hasNext() && it2.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                Map.Entry entry2 = (Map.Entry) it2.next();
                compareInts = comparator.compare(entry.getKey(), entry2.getKey());
                if (compareInts != 0) {
                    return compareInts;
                }
                compareInts = comparator.compare(entry.getValue(), entry2.getValue());
                if (compareInts != 0) {
                    return compareInts;
                }
            }
            return 0;
        }
        return compareInts;
    }

    /**
     * Space-separated hex from position up to limit, with "..." when cut short. A 200-byte
     * buffer prints 128 bytes, then "...".
     */
    public static void a(ByteBuffer byteBuffer, StringBuilder stringBuilder) {
        byte[] array = byteBuffer.array();
        // Both bounds are absolute indices into the backing array, so arrayOffset is added to
        // position and to limit.
        int arrayOffset = byteBuffer.arrayOffset() + byteBuffer.position();
        int limit = byteBuffer.arrayOffset() + byteBuffer.limit();
        // At most 128 bytes are written
        if (limit - arrayOffset > 128) {
            limit = 128 + arrayOffset;
        }
        for (int i = arrayOffset; i < limit; i++) {
            if (i > arrayOffset) {
                stringBuilder.append(" ");
            }
            stringBuilder.append(t(array[i]));
        }
        if (byteBuffer.arrayOffset() + byteBuffer.limit() != limit) {
            stringBuilder.append("...");
        }
    }

    /**
     * Uses relational tests rather than subtraction, so extreme values such as Integer.MIN_VALUE
     * against 1 cannot overflow into the wrong sign.
     */
    public static int aM(int i, int i2) {
        return i < i2 ? -1 : i2 < i ? 1 : 0;
    }

    /**
     * Bytes are compared as signed values, so 0x80 (-128) sorts before 0x7F (127).
     */
    public static int b(byte b, byte b2) {
        return b < b2 ? -1 : b2 < b ? 1 : 0;
    }

    /**
     * The size check comes first, so [9] sorts before [1, 2] even though 9 > 1.
     */
    public static int b(List list, List list2) {
        int compareInts = aM(list.size(), list2.size());
        if (compareInts != 0) {
            return compareInts;
        }
        for (int i = 0; i < list.size(); i++) {
            compareInts = comparator.compare(list.get(i), list2.get(i));
            if (compareInts != 0) {
                return compareInts;
            }
        }
        return 0;
    }

    /**
     * Equal-sized sets are sorted by comparator and walked in step. The first unequal pair
     * decides, and if none differs the result stays 0.
     */
    public static int b(Set set, Set set2) {
        int compareInts = aM(set.size(), set2.size());
        if (compareInts == 0) {
            TreeSet treeSet = new TreeSet(comparator);
            treeSet.addAll(set);
            TreeSet treeSet2 = new TreeSet(comparator);
            treeSet2.addAll(set2);
            Iterator it = treeSet.iterator();
            Iterator it2 = treeSet2.iterator();
            while (it.hasNext() && it2.hasNext()) {
                compareInts = comparator.compare(it.next(), it2.next());
                if (compareInts != 0) {
                    break;
                }
            }
        }
        return compareInts;
    }

    public static int bQ(String str, String str2) {
        return str.compareTo(str2);
    }

    /**
     * Length first, then each element as a signed byte, so {1, 2} < {0, 0, 0} and {0x7F} > {(byte)
     * 0x80}.
     */
    public static int d(byte[] bArr, byte[] bArr2) {
        int compareInts = aM(bArr.length, bArr2.length);
        if (compareInts != 0) {
            return compareInts;
        }
        for (int i = 0; i < bArr.length; i++) {
            compareInts = b(bArr[i], bArr2[i]);
            if (compareInts != 0) {
                return compareInts;
            }
        }
        return 0;
    }

    /**
     * When h() holds, the buffer's own backing array is returned and writes to it show up in the
     * buffer. Otherwise the remaining bytes are copied into a new array.
     */
    public static byte[] e(ByteBuffer byteBuffer) {
        if (h(byteBuffer)) {
            return byteBuffer.array();
        }
        byte[] bArr = new byte[byteBuffer.remaining()];
        a(byteBuffer, bArr, 0);
        return bArr;
    }

    /**
     * Always builds a new heap buffer holding the remaining bytes and leaves the source position
     * unchanged. Buffers without an array are read through slice(), and null gives null.
     */
    public static ByteBuffer f(ByteBuffer byteBuffer) {
        if (byteBuffer == null) {
            return null;
        }
        ByteBuffer wrap = ByteBuffer.wrap(new byte[byteBuffer.remaining()]);
        if (byteBuffer.hasArray()) {
            System.arraycopy(byteBuffer.array(), byteBuffer.arrayOffset() + byteBuffer.position(), wrap.array(), 0, byteBuffer.remaining());
        } else {
            byteBuffer.slice().get(wrap.array());
        }
        return wrap;
    }

    public static int g(long j, long j2) {
        return j < j2 ? -1 : j2 < j ? 1 : 0;
    }

    /**
     * Returns the same buffer when h() holds, and otherwise a wrap of a fresh copy of its
     * remaining bytes.
     */
    public static ByteBuffer g(ByteBuffer byteBuffer) {
        if (h(byteBuffer)) {
            return byteBuffer;
        }
        return ByteBuffer.wrap(e(byteBuffer));
    }

    /**
     * True only for an array-backed buffer at position 0 with zero array offset and limit equal to
     * capacity.
     */
    public static boolean h(ByteBuffer byteBuffer) {
        return byteBuffer.hasArray() && byteBuffer.position() == 0 && byteBuffer.arrayOffset() == 0 && byteBuffer.remaining() == byteBuffer.capacity();
    }

    /**
     * OR with 256 forces three hex digits, the 511 mask drops sign extension, and substring(1)
     * keeps the last two. For example, 10 gives 0x10A, so "0A", and -1 gives 0x1FF, so "FF".
     */
    public static String t(byte b) {
        return Integer.toHexString((b | 256) & 511).toUpperCase().substring(1);
    }

    /**
     * Boolean ordering puts false before true.
     */
    public static int v(boolean z, boolean z2) {
        return Boolean.valueOf(z).compareTo(Boolean.valueOf(z2));
    }
}
