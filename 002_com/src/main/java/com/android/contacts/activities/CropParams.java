package com.android.contacts.activities;

/** What CropPhotoAcitvity cropped: the side of the square cut out of the picture. */
class CropParams {
    final int cropSize;

    CropParams(int cropSize) {
        this.cropSize = cropSize;
    }

    /** True when the crop is larger than the contact photo, so a full-size copy is kept too. */
    boolean photoCropedFromLarge() {
        return cropSize > CropPhotoAcitvity.PHOTO_SIZE;
    }
}
