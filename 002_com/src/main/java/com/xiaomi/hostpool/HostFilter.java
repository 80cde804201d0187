/*
 * Declares one check that reports whether a given host is blocked.
 */
package com.xiaomi.hostpool;

public interface HostFilter {
    boolean isHostBlocked(String host);
}
