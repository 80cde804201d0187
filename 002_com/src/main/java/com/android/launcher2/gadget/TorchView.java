/*
 * Turns the device flashlight on and off, choosing a method by device model. Models in the
 * hardware list use the hardware service through reflection. Models in the fallback list start
 * WhiteActivity. All other models turn on the camera's torch flash mode, first adding a 1×1
 * preview surface and deferring the start to a posted runnable when the model or theme manager
 * requires it. Each confirmed change is written to the system setting "torch_state" as 1 or 0.
 * While the view is attached, a receiver listens for the toggle broadcast, and detaching stops the
 * preview and releases the camera.
 */
package com.android.launcher2.gadget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.os.Build;
import android.os.IBinder;
import android.os.IHardwareService;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.miui.mihome.DebugTracer;
import com.miui.mihome.ThreadDebugUtils;
import com.xiaomi.common.library.utils.DeviceModels;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class TorchView extends FrameLayout {

    static String TAG = "TorchView";
    private static List<String> hardwareModels = new ArrayList<String>();
    private static List<String> previewWorkaroundModels = new ArrayList<String>();
    private static List<String> cameraFallbackModels = new ArrayList<String>();
    Camera.Parameters cameraParams;
    Camera camera;
    /**
     * Set only after a flash change has been applied, then stored with saveTorchState.
     */
    boolean torchOn = false;
    private boolean previewRunning = false;
    private Runnable startTorchRunnable = new TorchStartRunnable(this);
    private Context mContext;
    private SurfaceView previewSurface;
    private BroadcastReceiver mReceiver = null;

    static {
        hardwareModels.add("MB526");

        previewWorkaroundModels.add("Nexus S");
        previewWorkaroundModels.add("Galaxy Nexus");
        previewWorkaroundModels.add("Lenovo K860i");
        previewWorkaroundModels.add("U9500");
        previewWorkaroundModels.add("XT910");

        cameraFallbackModels.add("GT-I9000");
        cameraFallbackModels.add("GT-P1000N");
        cameraFallbackModels.add("MB865");
        cameraFallbackModels.add("Lenovo P700");
        cameraFallbackModels.add("HUAWEI C8812");
        cameraFallbackModels.add("HUAWEI C8650");
        cameraFallbackModels.add("Lenovo A789");
        cameraFallbackModels.add("Lenovo A820t");
        cameraFallbackModels.add("LG-P970");
        cameraFallbackModels.add("ZTE U880E");
        cameraFallbackModels.add("8190");
        cameraFallbackModels.add("Lenovo A750");
        cameraFallbackModels.add("C6802");
        cameraFallbackModels.add("Nexus 5");
    }

    public TorchView(Context ctx, AttributeSet attrSet, int defStyle) {
        super(ctx, attrSet, defStyle);
    }

    public TorchView(Context ctx, AttributeSet attrSet) {
        this(ctx, attrSet, 0);
        // Stores the context used for the camera surface, settings writes, activity launches and
        // receiver registration.
        mContext = ctx;
    }

    private void openCamera() {
        // Opens the default camera once and reuses it until releaseCamera clears the field.
        if (camera == null) {
            camera = Camera.open();
        }
    }

    final void startPreview() {
        // previewRunning makes repeated starts do nothing, and a missing camera is skipped
        // silently.
        if (previewRunning || camera == null)
            return;
        camera.startPreview();
        previewRunning = true;
    }

    private void loadCameraParams() {
        if (camera != null)
            cameraParams = camera.getParameters();
    }

    final void turnOnTorch() {
        // The checks run in a fixed order: hardware-service models first, then fallback models,
        // then the camera path.
        if (hardwareModels.contains(Build.MODEL)) {
            setFlashlightEnabled(true);
            return;
        }
        if (cameraFallbackModels.contains(Build.MODEL)) {
            fallbackToActivity();
            return;
        }
        try {
            openCamera();
            loadCameraParams();
            // On these devices the rest of the start is left to startTorchRunnable posted to this
            // view's queue, and this method returns without setting the flash mode or saving the
            // state.
            if (previewWorkaroundModels.contains(Build.MODEL)
                    || (DeviceModels.hasThemeManager(mContext))) {
                showPreviewSurface();
                post(startTorchRunnable);
                return;
            }
            startPreview();
            // Returns without recording any state if the camera could not be opened or gave no
            // parameters.
            if (camera == null || cameraParams == null)
                return;
            cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(cameraParams);

            torchOn = true;
            saveTorchState(torchOn);
        } catch (Exception e) {
            Log.e(TAG, "turn on flash light failed !", e);
            fallbackToActivity();
            resetTorch();
        }
    }

    /**
     * Takes down the preview surface only on the devices that added it, then stops the preview
     * before releasing the camera.
     */
    final void resetTorch() {
        if (previewWorkaroundModels.contains(Build.MODEL)
                || (DeviceModels.hasThemeManager(mContext))) {
            hidePreviewSurface();
        }
        stopPreview();
        releaseCamera();
    }

    private void setFlashlightEnabled(boolean on) {
        try {
            // Looks up the system service registered as "hardware" through reflection, then calls
            // its flashlight switch. Any exception, when switching on or off, starts the fallback
            // activity.
            Class ServiceManager = Class.forName("android.os.ServiceManager");
            Method getService = ServiceManager.getMethod("getService", String.class);
            IBinder hardwareService = (IBinder) getService.invoke(null, "hardware");
            IHardwareService hardware = IHardwareService.Stub.asInterface(hardwareService);
            hardware.setFlashlightEnabled(on);

            torchOn = on;
            saveTorchState(torchOn);
        } catch (Exception e) {
            Log.e(TAG, "setFlashlightEnabled failed", e);
            fallbackToActivity();
        }
    }

    /**
     * Launching the activity also records the torch as off.
     */
    private void fallbackToActivity() {
        Intent intent = new Intent(mContext, WhiteActivity.class);
        mContext.startActivity(intent);
        saveTorchState(false);
    }

    final void turnOffTorch() {
        if (hardwareModels.contains(Build.MODEL)) {
            setFlashlightEnabled(false);
            return;
        }

        // If no camera or parameters are held, the flash mode is not changed and no state is
        // saved, but the reset below still runs.
        if (camera != null && cameraParams != null) {
            cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(cameraParams);

            torchOn = false;
            saveTorchState(torchOn);
        }

        resetTorch();
    }

    private void stopPreview() {
        if (!previewRunning || camera == null)
            return;
        // The flag is cleared before the camera call, so a failing stopPreview still leaves the
        // view marked as stopped.
        previewRunning = false;
        camera.stopPreview();
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    final void saveTorchState(boolean bEnabled) {
        int value = bEnabled ? 1 : 0;
        Settings.System.putInt(mContext.getContentResolver(), "torch_state", value);
    }

    /**
     * Adds at most one 1×1 surface and makes this view visible so the surface can be created.
     */
    private void showPreviewSurface() {
        if (previewSurface != null)
            return;
        setVisibility(View.VISIBLE);
        previewSurface = new SurfaceView(mContext);
        addView(previewSurface, 1, 1);
    }

    private void hidePreviewSurface() {
        if (previewSurface == null)
            return;
        setVisibility(View.GONE);
        removeView(previewSurface);
        previewSurface = null;
    }

    /**
     * Chooses the supported preview size with the smallest area. For example, between 640×480
     * (307200) and 320×240 (76800) it keeps 320×240. Ties keep the earlier entry, and the
     * supported list must have at least one entry. The size goes into cameraParams only and takes
     * effect when those parameters are next applied to the camera.
     */
    final void configurePreview() throws IOException {
        if (cameraParams == null || camera == null || previewSurface == null)
            return;
        List<android.hardware.Camera.Size> previewSizes = cameraParams.getSupportedPreviewSizes();
        Camera.Size previewSize = previewSizes.get(0);
        for (Camera.Size size : previewSizes) {
            if (size.height * size.width < previewSize.height * previewSize.width)
                previewSize = size;
        }

        if (!Build.MODEL.equals("Nexus S")) {
            cameraParams.setPreviewSize(previewSize.width, previewSize.height);
        }

        camera.setPreviewDisplay(previewSurface.getHolder());
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        DebugTracer.trace(ThreadDebugUtils.getEmptyText());

        mReceiver = new TorchToggleReceiver(this);

        IntentFilter intentFilter = new IntentFilter("selterix.intent.action.TOGGLE_TORCH");
        // A priority of -1000 puts this receiver after higher-priority receivers of the same
        // ordered broadcast.
        intentFilter.setPriority(-1000);
        mContext.registerReceiver(mReceiver, intentFilter);

        Log.i(TAG, "PHONE MODEL is " + Build.MODEL);
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DebugTracer.trace(ThreadDebugUtils.getEmptyText());

        // The receiver is unregistered only if onAttachedToWindow created it.
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
        }

        // Detaching stops the preview and releases the camera whether or not the torch was on.
        stopPreview();
        releaseCamera();
    }
}
