/*
 * Loads an animation by id from the message database on a background thread, decodes it and shows
 * it in the activity's image view. onPostExecute clears the activity's loadTask reference and
 * defers the animation start to the view's next pre-draw pass.
 */
package com.android.mms.ui;

import android.animated.image.DecodedAnimationDrawable;
import android.database.Cursor;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.android.mms.data.MessageDatabase;
import com.miui.selterix.R;

class EasterEggLoadTask extends AsyncTask<Void, Void, DecodedAnimationDrawable> {
    final EasterEggActivity activity;
    final long easterEggId;

    EasterEggLoadTask(EasterEggActivity easterEggActivity, long easterEggId) {
        this.activity = easterEggActivity;
        this.easterEggId = easterEggId;
    }

    @Override
    protected DecodedAnimationDrawable doInBackground(Void... params) {
        DecodedAnimationDrawable drawable = null;
        // Joins easterEggs to data through animation_id and selects only the data blob of the row
        // whose _id matches.
        Cursor query = MessageDatabase.getDatabase().query("easterEggs JOIN data ON easterEggs.animation_id=data._id", new String[]{"data"}, "easterEggs._id=" + this.easterEggId, null, null, null, null);
        if (query != null) {
            try {
                // Only the first row is used, and with no row the drawable stays null.
                if (query.moveToFirst()) {
                    byte[] blob = query.getBlob(0);
                    drawable = new DecodedAnimationDrawable();
                    drawable.decode(this.activity.getResources(), blob);
                }
            } finally {
                // The cursor is closed in finally, even if decoding throws.
                query.close();
            }
        }
        return drawable;
    }

    @Override
    protected void onPostExecute(DecodedAnimationDrawable drawable) {
        // This is cleared before the null check, so a failed or empty load also resets the
        // activity's task field.
        this.activity.loadTask = null;
        if (drawable != null) {
            ImageView imageView = (ImageView) this.activity.findViewById(R.id.image);
            imageView.setImageDrawable(drawable);
            // The animation is started from a pre-draw listener, not here, so it starts once the
            // view is about to draw.
            imageView.getViewTreeObserver().addOnPreDrawListener(new AnimationStartOnPreDraw(this, drawable, imageView));
        }
    }
}
