package com.android.mms;

/** Thrown when adding the content would make the message larger than the size limit. */
public class ExceedMessageSizeException extends RuntimeException {
    public ExceedMessageSizeException(String message) {
        super(message);
    }
}
