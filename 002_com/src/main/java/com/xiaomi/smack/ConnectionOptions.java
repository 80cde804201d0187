package com.xiaomi.smack;

/** Options of a push connection beyond its address; this version sets none. */
public class ConnectionOptions {
}
