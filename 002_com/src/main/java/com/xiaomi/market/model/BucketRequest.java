package com.xiaomi.market.model;

/**
 * A request to a server beside the market API (host buckets, search tracking); the caller sets
 * which of the market parameters it sends.
 */
public class BucketRequest extends Connection {
    public BucketRequest(String url) {
        super(url);
    }
}
