package com.xiaomi.push.service;

/** Names of the push service's intent extras that its clients read. */
public class t {
    /** The push channel (chid) a broadcast of the push service is for. */
    public static final String aBk = "ext_chid";
}
