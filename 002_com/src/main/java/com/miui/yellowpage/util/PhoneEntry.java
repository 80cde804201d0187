package com.miui.yellowpage.util;

/**
 * One recharge option of the recharge screen: the label shown on its button, the face value sent
 * with the order and the range of what it costs.
 */
public class PhoneEntry {
    private final String name;
    private final String value;
    private final String rangeStart;
    private final String rangeEnd;

    public PhoneEntry(String name, String value, String rangeStart, String rangeEnd) {
        this.name = name;
        this.value = value;
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
    }

    public String getName() {
        return this.name;
    }

    public String getValue() {
        return this.value;
    }

    public String getRangeStart() {
        return this.rangeStart;
    }

    public String getRangeEnd() {
        return this.rangeEnd;
    }
}
