package com.android.mms.model;

/** One slide of a message: the picture, video or sound it shows. */
public class ImageModel {
    private final MediaModel mMedia;

    public ImageModel(MediaModel media) {
        mMedia = media;
    }

    public MediaModel getMedia() {
        return mMedia;
    }

    public boolean hasImage() {
        return mMedia instanceof ImageMedia;
    }

    public ImageMedia getImage() {
        return hasImage() ? (ImageMedia) mMedia : null;
    }

    public boolean hasVideo() {
        return mMedia instanceof VideoMedia;
    }

    public VideoMedia getVideo() {
        return hasVideo() ? (VideoMedia) mMedia : null;
    }

    public boolean hasAudio() {
        return mMedia instanceof AudioModel;
    }

    public AudioModel getAudio() {
        return hasAudio() ? (AudioModel) mMedia : null;
    }
}
