package com.xiaomi.mms.mx.data;

/**
 * An MX rich-media message's attached file, as its message's extension lists it: the bare name of
 * the file in its folder (a voice message's in AudioHelper.getAudioDir()).
 */
public class Attachment {
    public String filename;
}
