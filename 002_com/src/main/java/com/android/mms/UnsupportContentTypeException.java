package com.android.mms;

/** Thrown when the content type cannot be sent in a message. */
public class UnsupportContentTypeException extends RuntimeException {
    public UnsupportContentTypeException(String message) {
        super(message);
    }
}
