/*
 * Passes each value through unchanged and keeps the given source for subclasses to use.
 */
package com.xiaomi.market.cache;

/**
 * 默认不做任何的格式转化处理
 *
 */
class TextFormatter {

    final StringConverter source;

    TextFormatter(StringConverter source) {
        this.source = source;
    }

    public String format(String value) {
        return value;
    }
}
