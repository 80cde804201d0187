/*
 * Stand-in for the Baidu location SDK's location listener (obfuscated name x), which no package
 * registry serves. Called by the ch stand-in with each result.
 */
package com.baidu.location;

public interface x {
    void a(l location);
}
