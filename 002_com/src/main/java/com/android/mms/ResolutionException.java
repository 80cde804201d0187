package com.android.mms;

/** Thrown when an image's resolution cannot be brought within the limit. */
public class ResolutionException extends RuntimeException {
    public ResolutionException(String message) {
        super(message);
    }
}
