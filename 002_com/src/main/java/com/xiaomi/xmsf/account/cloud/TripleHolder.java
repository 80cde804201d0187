/*
 * Immutable holder: constructor arguments auth, security and actPage become first, second and
 * third.
 */
package com.xiaomi.xmsf.account.cloud;

public class TripleHolder {
	public final String first, second, third;

    public TripleHolder(String auth, String security, String actPage) {
        this.first = auth;
        this.second = security;
        this.third = actPage;
    }
}
