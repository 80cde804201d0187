/*
 * Runs a frame-by-frame animation for one audio message item on AudioPlayingHandler, stepping
 * every FRAME_INTERVAL ms until a phase ends. play() slides the text right while fading the
 * playing icon out, then fades the progress indicator in, and at full alpha hands the controller
 * to the handler and starts audio through AudioHelper. stop() runs the reverse: it fades the
 * indicator out, swaps the views, then slides the text back while the icon fades in. Static fields
 * hold the one pending animation, its message id, path and controller, so other items can query or
 * cancel it until release() clears them.
 */
package com.android.mms.audio;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.mms.MmsApp;
import com.android.mms.R;

public class AudioItemAnimation implements Runnable {
    private static long sMsgId;
    private static String sPlayingPath;
    private static final int FRAME_INTERVAL = 30;
    private static final int MAX_ALPHA = 255;
    private static final int ALPHA_CHANGE_SPEED = 30;
    /**
     * Pixel sizes read once from resources in the static block; END_X is both the slide distance
     * and the divisor when computing the fade rate.
     */
    private static final int END_X;
    private static final int SPEED;
    private static final int START_X = 0;
    private static AudioItemAnimation sAnimation;
    private TextView mAudioTextView;
    private PlayingProgressView mProgressView;
    private ImageView mPlayingView;
    private int mAudioTextX;
    private int mImgAlpha;
    private int mAlphaSpeed;
    /**
     * Phase counter: 0 is the first phase and 1 the second, and what each phase animates depends
     * on mIsPlay.
     */
    private int mState;
    private boolean mIsPlay;
    private static AudioItemController sController;

    static {
        Resources r = MmsApp.getApplication().getResources();
        END_X = r.getDimensionPixelSize(R.dimen.audio_msg_item_playing_icon_margin_to_text);
        SPEED = r.getDimensionPixelSize(R.dimen.audio_msg_item_playing_icon_moving_speed);
    }

    /**
     * Contructor.
     * @param playingView
     *            playing icon
     * @param audioTextView
     *            audio text.
     * @param progressView
     *            playing progress.
     */
    public AudioItemAnimation(ImageView playingView, TextView audioTextView, PlayingProgressView progressView) {
        mPlayingView = playingView;
        mAudioTextView = audioTextView;
        mProgressView = progressView;
    }

    /**
     * Start play.
     * @param controller AudioItemController.
     * @param msgId the msg to play.
     * @param playingPath for stop play other msg.
     */
    public void play(AudioItemController controller, long msgId, String playingPath) {
        controller.resetAudioItemViews();
        sPlayingPath = playingPath;
        sMsgId = msgId;
        mIsPlay = true;
        mState = 0;
        mAudioTextX = START_X;
        // Per-frame alpha drop chosen so the icon fades out over the same frames as the slide,
        // with integer truncation. For example, SPEED 6 and END_X 60 give 6*255/60 = 25; after 10
        // frames the text reaches 60 and alpha is forced to 0.
        mAlphaSpeed = (SPEED * MAX_ALPHA) / (END_X - START_X);
        mImgAlpha = MAX_ALPHA;
        sController = controller;
        sAnimation = this;
        // Removing first keeps a single queued copy of this runnable, so repeated calls do not
        // double the frame rate.
        AudioPlayingHandler.get().removeCallbacks(this);
        AudioPlayingHandler.get().post(this);
    }

    /**
     * Stop playing animation.
     * @param controller AudioItemController
     */
    public void stop(AudioItemController controller) {
        controller.setPlayingViews();
        mIsPlay = false;
        mState = 0;
        // The reverse slide starts from END_X, where a finished play() animation leaves the text.
        mAudioTextX = END_X;
        mAlphaSpeed = (SPEED * MAX_ALPHA) / (END_X - START_X);
        mImgAlpha = MAX_ALPHA;
        AudioPlayingHandler.get().removeCallbacks(this);
        AudioPlayingHandler.get().post(this);
    }

    /**
     * Stop the view during playing animation.
     * @param controller AudioItemController
     */
    public void stopWhilePlayAnimation(AudioItemController controller) {
        stop(controller);
        // Clears the statics while the reverse frames already posted by stop() keep running on
        // this instance's own fields.
        release();
    }

    /**
     * Stop the playing animation.
     */
    public static void stopOriAnimation() {
        // Expects sAnimation and sController to have been set by play() and not yet released.
        AudioPlayingHandler.get().removeCallbacks(sAnimation);
        sController.resetAudioItemViews();
    }

    @Override
    public void run() {
        if (mIsPlay) {
            switch (mState) {
            case 0:
                mAudioTextX += SPEED;
                mImgAlpha -= mAlphaSpeed;
                // Reaching or passing END_X ends the slide, snaps the text back and hides the icon
                // so the progress view takes its place.
                if (mAudioTextX >= END_X) {
                    mAudioTextView.setTranslationX(START_X);
                    mPlayingView.setAlpha(0);
                    mPlayingView.setVisibility(View.GONE);
                    mImgAlpha = 0;
                    mProgressView.setIndicatorAlpha(mImgAlpha);
                    mProgressView.setVisibility(View.VISIBLE);
                    mState = 1;
                } else {
                    mAudioTextView.setTranslationX(mAudioTextX);
                    mPlayingView.setAlpha(mImgAlpha);
                }
                // Posted in both branches, so phase 1 begins on the next frame after the switch.
                AudioPlayingHandler.get().postDelayed(this, FRAME_INTERVAL);
                break;
            case 1:
                mImgAlpha += ALPHA_CHANGE_SPEED;
                // From 0 in steps of 30, the ninth frame reaches 270, so the indicator fades in
                // over nine frames; no repost follows, which ends the frames.
                if (mImgAlpha >= MAX_ALPHA) {
                    mProgressView.setIndicatorAlpha(MAX_ALPHA);
                    AudioPlayingHandler.get().setController(sController);
                    playItemAudio(sMsgId, sPlayingPath);
                } else {
                    mProgressView.setIndicatorAlpha(mImgAlpha);
                    AudioPlayingHandler.get().postDelayed(this, FRAME_INTERVAL);
                }
                break;
            default:
                break;
            }
        } else {
            switch (mState) {
            case 0:
                // Starting at 255 and dropping by 30, alpha passes zero on the ninth frame and is
                // clamped to 0 before the views are swapped back.
                mImgAlpha -= ALPHA_CHANGE_SPEED;
                if (mImgAlpha <= 0) {
                    mImgAlpha = 0;
                    mAudioTextView.setTranslationX(END_X);
                    mPlayingView.setAlpha(0);
                    mPlayingView.setVisibility(View.VISIBLE);
                    mProgressView.setIndicatorAlpha(MAX_ALPHA);
                    mProgressView.setVisibility(View.GONE);
                    mState = 1;
                } else {
                    mProgressView.setIndicatorAlpha(mImgAlpha);
                }
                AudioPlayingHandler.get().postDelayed(this, FRAME_INTERVAL);
                break;
            case 1:
                mAudioTextX -= SPEED;
                mImgAlpha += mAlphaSpeed;
                // The slide-back ends at zero without a repost, leaving the icon fully opaque.
                if (mAudioTextX <= 0) {
                    mAudioTextView.setTranslationX(START_X);
                    mPlayingView.setAlpha(MAX_ALPHA);
                } else {
                    mAudioTextView.setTranslationX(mAudioTextX);
                    mPlayingView.setAlpha(mImgAlpha);
                    AudioPlayingHandler.get().postDelayed(this, FRAME_INTERVAL);
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * Play the item audio.
     * @param msgId msgId
     * @param playingPath playingpath
     */
    public void playItemAudio(long msgId, String playingPath) {
        // Audio starts only after the fade-in finishes; the callbacks are then cleared and the
        // statics released, so isInAnimation() turns false.
        AudioHelper.playAudio(msgId, playingPath);
        AudioPlayingHandler.get().removeCallbacks(sAnimation);
        mProgressView.setAlpha(1f);
        release();
    }

    /**
     * @param path audio path to check.
     * @return whether the animation is running for the given path.
     */
    public static boolean isInAnimation(String path) {
        // The null check in isInAnimation() runs first, so equals is never called on a null
        // sPlayingPath.
        return isInAnimation() && sPlayingPath.equals(path);
    }

    /**
     * @return whether any playing animation is running.
     */
    public static boolean isInAnimation() {
        return sPlayingPath != null;
    }

    private static void release() {
        sPlayingPath = null;
        sController = null;
        sAnimation = null;
    }
}
