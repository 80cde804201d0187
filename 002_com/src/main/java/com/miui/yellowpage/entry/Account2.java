package com.miui.yellowpage.entry;

/**
 * The contact source of the call-record screens (another version's, kept out of the build): a
 * call record's Contact names the one it came from. Nothing of this version reads it.
 */
public class Account2 {
}
