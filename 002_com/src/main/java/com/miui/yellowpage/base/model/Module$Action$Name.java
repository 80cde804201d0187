package com.miui.yellowpage.base.model;

/**
 * The kinds of action that a module's "actionName" names, with the literal that the server sends.
 */
public enum Module$Action$Name {
    WEBVIEW("callWebView"),
    NATIVE("callNative"),
    THIRD_APP("callThirdApp");

    private final String literal;

    Module$Action$Name(String literal) {
        this.literal = literal;
    }

    public String getLiteral() {
        return this.literal;
    }
}
