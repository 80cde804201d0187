/*
 * Runs one stage of the main activity's startup as a Runnable. It copies the image JNI library,
 * the lock and unlock sounds, gadget files, telocation data, more sounds and the emoji archive
 * into local storage, and sets the default ringtone. The launcher loader is started partway
 * through. It calls advanceProgress six times, once after each group of steps, and then calls
 * onLoadStepDone on the activity.
 */
package com.miui.mihome;

import com.xiaomi.common.library.CommonConstants;

import normerio.miui.telephony.phonenumber.ChineseTelocation;

class AssetCopyTask implements Runnable {
    final MiHomeMainActivity mActivity;

    AssetCopyTask(MiHomeMainActivity activity) {
        mActivity = activity;
    }

    @Override
    public void run() {
        // The true flag makes copyJniLib overwrite any library copy already stored.
        InitialUtils.copyJniLib(mActivity.mContext, "libimageutils_jni.so", true);
        MiHomeMainActivity.advanceProgress(mActivity.getApplicationContext());
        InitialUtils.copyBuiltInMediaFile(mActivity.mContext, "Lock.ogg");
        MiHomeMainActivity.advanceProgress(mActivity.getApplicationContext());
        InitialUtils.copyBuiltInMediaFile(mActivity.mContext, "Unlock.ogg");
        MiHomeMainActivity.advanceProgress(mActivity.getApplicationContext());
        InitialUtils.copyBuiltInGadgetFiles(mActivity.mContext);
        MiHomeMainActivity.advanceProgress(mActivity.getApplicationContext());
        if(CommonConstants.IS_DEBUG) {
            android.util.Log.i("Launcher-Start", "MiHomeMainActivity mainProcess finish  copyBuiltInXXXX  at time " + (System.currentTimeMillis() - MiHomeApplication.startTime));
        }

        // Starts the loader only after the library, sounds and gadget files are in place, and
        // before the remaining media, ringtone and emoji steps.
        mActivity.launcherService.startLoader(mActivity.getApplicationContext(), false, true);
        MiHomeMainActivity.advanceProgress(mActivity.getApplicationContext());
        if(CommonConstants.IS_DEBUG) {
            android.util.Log.i("Launcher-Start", "MiHomeMainActivity mainProcess finish  mModel.startLoader(false)  at time " + (System.currentTimeMillis() - MiHomeApplication.startTime));
        }

        ChineseTelocation.copyTelocation(mActivity.getApplicationContext());
        // The dialer's tones (MiuiToneGenerator, here com.android.contacts.dialpad.DtmfToneGenerator)
        // load straight from raw resources: there are no tone files to copy.
        InitialUtils.copyBuiltInMediaFile(mActivity.mContext, "FadeIn.ogg");
        InitialUtils.copyBuiltInMediaFile(mActivity.mContext, "MessageComplete.ogg");
        InitialUtils.copyBuiltInMediaFile(mActivity.mContext, "Empty.ogg");
        com.miui.home.prefs.ThemeStorage.setDefaultRingtone(mActivity.mContext);
        InitialUtils.copyEmojiFiles(mActivity.mContext);
        MiHomeMainActivity.advanceProgress(mActivity.getApplicationContext());
        // Called last, after the sixth progress step. An unchecked exception from any step above
        // would skip it.
        mActivity.onLoadStepDone();
    }
}
