package com.xiaomi.market.data;

/**
 * A loader's result; each loader hands its listeners a copy.
 */
public interface ResultData {
    ResultData copy();
}
