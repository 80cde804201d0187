/*
 * Holds three strings in public final fields that the constructor sets once and nothing changes
 * afterwards.
 */
package com.xiaomi.xmsf.account.credentials;

public class StringTriple {
    public final String first;
    public final String second;
    public final String third;

    public StringTriple(String first, String second, String third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
