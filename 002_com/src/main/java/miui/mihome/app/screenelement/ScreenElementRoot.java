package miui.mihome.app.screenelement;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.MemoryFile;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import miui.mihome.app.screenelement.data.VariableRegistry;
import miui.mihome.app.screenelement.elements.DividerContainerElement;
import miui.mihome.app.screenelement.elements.ScreenElement;
import miui.mihome.app.screenelement.util.ElementUtils;
import miui.mihome.app.screenelement.util.IntentInfo;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The root of a screen built from screen elements: load() reads the manifest of the context's
 * resources, its Style nodes and its elements (made by the context's ElementRegistry, held in one
 * root group); tick/render drive and draw them, and the host passes pause/resume and commands on.
 * Sizes in the manifest are in units of its screenWidth (480 when unset), scaled to the display.
 */
public class ScreenElementRoot {
    private static final String TAG = "ScreenElementRoot";
    private static final int DEFAULT_SCREEN_WIDTH = 480;
    private static final float DEFAULT_FRAME_RATE = 30.0F;
    private static final String SAVED_VARIABLES = "screen_element_variables";
    private static final String NUMBER_PREFIX = "number:";
    private static final String STRING_PREFIX = "string:";

    protected final ScreenElementContext mContext;
    private final HashMap<String, ElementStyle> mStyles = new HashMap<>();
    private DividerContainerElement mRootGroup;
    private float mScale = 1.0F;
    private float mFrameRate = DEFAULT_FRAME_RATE;
    private boolean mFinished;
    private View mView;
    /** When set, elements outline their bounds as they draw. */
    public boolean showDebugLayout;
    private final ArrayList<MediaPlayer> mSounds = new ArrayList<>();

    public ScreenElementRoot(ScreenElementContext context) {
        this.mContext = context;
    }

    /** False when the resources hold no manifest. */
    public boolean load() {
        Element manifest = this.mContext.resourceCache.getLayoutElement();
        if (manifest == null) {
            return false;
        }
        int screenWidth = (int) ElementUtils.readFloat(manifest, "screenWidth", DEFAULT_SCREEN_WIDTH);
        if (screenWidth <= 0) {
            screenWidth = DEFAULT_SCREEN_WIDTH;
        }
        this.mScale = (float) this.mContext.mContext.getResources().getDisplayMetrics().widthPixels / screenWidth;
        this.mFrameRate = ElementUtils.readFloat(manifest, "frameRate", DEFAULT_FRAME_RATE);
        restoreVariables();
        loadStyles(manifest);
        this.mRootGroup = new DividerContainerElement(manifest, this);
        this.mRootGroup.init();
        this.mRootGroup.startAll();
        this.mFinished = false;
        return true;
    }

    /** Style nodes (anywhere below a Styles node) by name; "base" names the style one extends. */
    private void loadStyles(Element manifest) {
        NodeList nodes = manifest.getElementsByTagName("Style");
        for (int i = 0; i < nodes.getLength(); i++) {
            Element node = (Element) nodes.item(i);
            Node parent = node.getParentNode();
            if (parent instanceof Element && "Styles".equals(((Element) parent).getTagName())) {
                ElementStyle style = new ElementStyle(node, getStyle(node.getAttribute("base")));
                this.mStyles.put(style.getName(), style);
            }
        }
    }

    public ElementStyle getStyle(String name) {
        return TextUtils.isEmpty(name) ? null : this.mStyles.get(name);
    }

    public ScreenElementContext getContext() {
        return this.mContext;
    }

    public VariableRegistry getVariables() {
        return this.mContext.expressionContext;
    }

    /** The display's density, which bitmaps drawn for this screen are marked with. */
    public int getTargetDensity() {
        return this.mContext.mContext.getResources().getDisplayMetrics().densityDpi;
    }

    public float getScale() {
        return this.mScale;
    }

    /** Frames a second that a view showing this root draws at. */
    public float getFrameRate() {
        return this.mFrameRate;
    }

    public DividerContainerElement getRootGroup() {
        return this.mRootGroup;
    }

    public ScreenElement findElement(String name) {
        return this.mRootGroup == null ? null : this.mRootGroup.findElement(name);
    }

    /** Runs the action on the context's handler after the delay. */
    public boolean postDelayed(Runnable action, long delayMillis) {
        return this.mContext.postDelayed(action, delayMillis);
    }

    /** A haptic feedback (a HapticFeedbackConstants value) on the view that shows this root. */
    public void haptic(int effect) {
        View view = this.mView;
        if (view != null) {
            view.performHapticFeedback(effect);
        }
    }

    /**
     * An element reports a touch action ("down", "move", "up", "cancel"); a host that follows
     * them extends this class and handles them here.
     */
    public void onElementAction(ScreenElement element, String action) {
    }

    /** Asks the view that shows this root (if any) to draw it again. */
    public void requestUpdate() {
        View view = this.mView;
        if (view != null) {
            view.postInvalidate();
        }
    }

    void setView(View view) {
        this.mView = view;
    }

    /** Keeps a variable across loads (a "persist" variable command); load() restores it. */
    public void saveNumberVar(String name, Double value) {
        getSavedVariables().edit().putString(NUMBER_PREFIX + name, value == null ? null : value.toString()).apply();
    }

    public void saveStringVar(String name, String value) {
        getSavedVariables().edit().putString(STRING_PREFIX + name, value).apply();
    }

    private SharedPreferences getSavedVariables() {
        return this.mContext.mContext.getSharedPreferences(SAVED_VARIABLES, Context.MODE_PRIVATE);
    }

    private void restoreVariables() {
        VariableRegistry variables = getVariables();
        for (Map.Entry<String, ?> entry : getSavedVariables().getAll().entrySet()) {
            String key = entry.getKey();
            String value = (String) entry.getValue();
            if (key.startsWith(NUMBER_PREFIX)) {
                try {
                    variables.setNumberByName(key.substring(NUMBER_PREFIX.length()), Double.valueOf(value));
                } catch (NumberFormatException e) {
                    // a damaged entry is skipped
                }
            } else if (key.startsWith(STRING_PREFIX)) {
                variables.setStringByName(key.substring(STRING_PREFIX.length()), value);
            }
        }
    }

    /** The string variable of that name ("object.property"); null when nothing set it. */
    public String getVariableString(String name) {
        VariableRegistry variables = getVariables();
        return variables.getString(variables.registerStringVariable(name));
    }

    /**
     * The intent that the host set for an id, through the string variables "id.action",
     * "id.type", "id.category", "id.package" and "id.class"; null when it set none.
     */
    public IntentInfo findIntentInfo(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        VariableRegistry variables = getVariables();
        IntentInfo info = new IntentInfo();
        info.id = id;
        info.action = variables.getString(variables.registerStringVariable(id + ".action"));
        info.type = variables.getString(variables.registerStringVariable(id + ".type"));
        info.category = variables.getString(variables.registerStringVariable(id + ".category"));
        info.packageName = variables.getString(variables.registerStringVariable(id + ".package"));
        info.className = variables.getString(variables.registerStringVariable(id + ".class"));
        boolean set = info.action != null || info.type != null || info.category != null
                || info.packageName != null || info.className != null;
        return set ? info : null;
    }

    /**
     * Plays a sound file of the screen's resources; unless params.keepCurrent, the sounds playing
     * stop first.
     */
    public void playSound(String name, SoundParams params) {
        if (!params.keepCurrent) {
            stopSounds();
        }
        MemoryFile data = this.mContext.resourceCache.openMemoryFile(name);
        if (data == null) {
            Log.w(TAG, "no sound " + name);
            return;
        }
        File file = new File(this.mContext.mContext.getCacheDir(), "screen_sound_" + Integer.toHexString(name.hashCode()));
        MediaPlayer player = new MediaPlayer();
        try {
            InputStream in = data.getInputStream();
            try {
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
                data.close();
            }
            player.setDataSource(file.getPath());
            player.setLooping(params.loop);
            player.setVolume(params.volume, params.volume);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mSounds.remove(mp);
                    mp.release();
                }
            });
            player.prepare();
            player.start();
            this.mSounds.add(player);
        } catch (IOException e) {
            Log.w(TAG, "fail to play " + name, e);
            player.release();
        }
    }

    private void stopSounds() {
        for (MediaPlayer player : this.mSounds) {
            player.release();
        }
        this.mSounds.clear();
    }

    /**
     * A command that the screen sends out to its host (an ExternCommand node); a host that takes
     * such commands extends this class and handles them here.
     */
    public void issueExternCommand(String command, Double numPara, String strPara) {
        Log.d(TAG, "extern command " + command + " (" + numPara + ", " + strPara + ") has no host");
    }

    /** Loads the screen again from its manifest (after a state change that the layout reads). */
    public boolean reload() {
        finish();
        this.mStyles.clear();
        return load();
    }

    public void tick(long now) {
        if (this.mRootGroup != null && !this.mFinished) {
            this.mRootGroup.tick(now);
        }
    }

    public void render(Canvas canvas) {
        if (this.mRootGroup != null && !this.mFinished) {
            this.mRootGroup.draw(canvas);
        }
    }

    public boolean onTouch(MotionEvent event) {
        return this.mRootGroup != null && !this.mFinished && this.mRootGroup.handleTouch(event);
    }

    /** A command from the host: "pause" and "resume" pause and resume the elements. */
    public void onCommand(String command) {
        if ("pause".equals(command)) {
            pause();
        } else if ("resume".equals(command)) {
            resume();
        }
    }

    public void pause() {
        if (this.mRootGroup != null) {
            this.mRootGroup.pause();
        }
        this.mContext.resourceCache.pause();
    }

    public void resume() {
        this.mContext.resourceCache.resume();
        if (this.mRootGroup != null && !this.mFinished) {
            this.mRootGroup.resume();
            this.mRootGroup.tick(SystemClock.elapsedRealtime());
        }
    }

    public void finish() {
        if (this.mRootGroup != null && !this.mFinished) {
            this.mRootGroup.finish();
        }
        stopSounds();
        this.mFinished = true;
    }
}
