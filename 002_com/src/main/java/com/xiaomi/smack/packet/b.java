package com.xiaomi.smack.packet;

/** The error of an iq answer: its "error" element, whose first child names the condition. */
public class b {
    private final g element;

    b(g element) {
        this.element = element;
    }

    /** The error condition (e.g. "item-not-found"), else the error's text or type. */
    public String getReason() {
        if (!element.alE().isEmpty()) {
            return element.alE().get(0).getElement();
        }
        return element.getText() != null ? element.getText() : element.getAttribute("type");
    }
}
