package ixtavex.compat.android.media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

import normerio.miui.msim.MsimUtils;
import normerio.miui.preference.MingPreferenceManager;

/**
 * Extends RingtoneManager with two sms sound types kept in app preferences instead of system
 * settings, plus vendor values for the second card's types.
 */
public class RingtoneManagerCompat {
    private static String TAG = "RingtoneManagerCompat";

    /**
     * Preference key of the custom sms received sound.
     */
    private static final String SMS_RINGTONE_TYPE = "message";
    /**
     * Preference key of the custom sms message complete sound.
     */
    private static final String SMS_MESSAGE_COMPLETE_TYPE = "message_complete";
    /**
     * File name of the default sms received sound.
     */
    private static final String DEFAULT_MESSAGE_RECEIVED_SOUND = "FadeIn.ogg";
    /**
     * File name of the default sms deliver sound.
     */
    private static final String DEFAULT_MESSAGE_DELIVER_SOUND = "MessageComplete.ogg";

    /** 默认短信提醒对应的ringtone地址 */
    private static String sSmsDefaultRingtonePath = null;
    /** 默认短信发送完成提醒对应的ringtone地址 */
    private static String sSmsMessageCompleteRingtonePath = null;

    /**
     * 特殊定制的拓展了
     * <p>{@code RingtoneManager.TYPE_RINGTONE} 以及
     * <br>{@code RingtoneManager.TYPE_NOTIFICATION}
     * <p>2个ringtone类型，用于第二张卡(卡二)。
     * <p>
     * 三星上 {@code TYPE_NOTIFICATION_2} 的取值是：<br>16<br>
     * 中兴 N5S 上 {@code TYPE_RINGTONE_2} 的取值是：<br>256<br>
     * 中兴 V5S 上 {@code TYPE_RINGTONE_2} 的取值是：<br>32<br>
     */
    public static int TYPE_RINGTONE_2 = 8;
    public static int TYPE_NOTIFICATION_2 = -1;

    static {
        if (MsimUtils.isSamSung()) {
            TYPE_NOTIFICATION_2 = 16;
        } else if (MsimUtils.isZTEN5S()) {
            TYPE_RINGTONE_2 = 256;
        } else if (MsimUtils.isZTEV5S()) {
            TYPE_RINGTONE_2 = 32;
        }
    }

    /**
     * message type added for sms message received tone
     */
    public static final int TYPE_MESSAGE_RECEIVED = 3;
    /**
     * message type added for sms message completed tone
     */
    public static final int TYPE_MESSAGE_COMPLETE = 5;

    /**
     * Make the given ringtone the default ringtone.
     *
     * @param context      A context used to query the ringtone manager
     * @param type         The type of ringtone to set: {@link #TYPE_MESSAGE_RECEIVED},
     *                     {@link #TYPE_MESSAGE_COMPLETE} or a {@link RingtoneManager} type.
     * @param ringtoneUri The uri of the ringtone.
     */
    public static void setDefaultRingtone(Context context, int type, Uri ringtoneUri) {
        if (type == TYPE_MESSAGE_RECEIVED) {
            // A null uri leaves the stored sms sound unchanged; only the other types pass null
            // through to the platform.
            if (ringtoneUri != null) {
                MingPreferenceManager.putString(context, SMS_RINGTONE_TYPE,
                        ringtoneUri.toString());
            }
        } else if (type == TYPE_MESSAGE_COMPLETE) {
            if (ringtoneUri != null) {
                MingPreferenceManager.putString(context, SMS_MESSAGE_COMPLETE_TYPE,
                        ringtoneUri.toString());
            }
        } else {
            RingtoneManager.setActualDefaultRingtoneUri(context, type,
                    ringtoneUri);
        }
    }

    /**
     * Returns a Uri pointing to the default ringtone of a particular type.
     * The sms types fall back to the bundled default sound when the stored
     * one can't be found.
     *
     * @param type The ringtone type whose default should be returned.
     * @return The Uri of the default ringtone for the given type.
     */
    public static Uri getDefaultRingtoneUri(Context context, int type) {
        Uri ringtoneUri = null;
        if (type == TYPE_MESSAGE_RECEIVED) {
            // The default path is built on the first call from that caller's private media
            // directory, then cached, and also serves as the preference default.
            if (sSmsDefaultRingtonePath == null) {
                File extraMediaDir = context.getDir("media", Context.MODE_WORLD_READABLE);
                sSmsDefaultRingtonePath = extraMediaDir.getAbsolutePath() + File.separator + DEFAULT_MESSAGE_RECEIVED_SOUND;
            }
            String ringtoneUriString = MingPreferenceManager.getString(context, SMS_RINGTONE_TYPE,
                    sSmsDefaultRingtonePath);
            // An empty stored value leaves ringtoneUri null, which the existence check below turns
            // into the bundled default.
            if (!TextUtils.isEmpty(ringtoneUriString)) {
                ringtoneUri = Uri.parse(ringtoneUriString);
            }
            // Only media store content URIs can pass this check, so a stored file path is also
            // replaced by the default path.
            if (!isAudioExist(context, ringtoneUri)) {
                // The fallback is a bare file path with no scheme.
                ringtoneUri = Uri.parse(sSmsDefaultRingtonePath);
            }
        } else if (type == TYPE_MESSAGE_COMPLETE) {
            // Same caching and fallback as the received sound above.
            if (sSmsMessageCompleteRingtonePath == null) {
                File extraMediaDir = context.getDir("media", Context.MODE_WORLD_READABLE);
                sSmsMessageCompleteRingtonePath = extraMediaDir.getAbsolutePath() + File.separator + DEFAULT_MESSAGE_DELIVER_SOUND;
            }
            String ringtoneUriString = MingPreferenceManager.getString(context, SMS_MESSAGE_COMPLETE_TYPE,
                    sSmsMessageCompleteRingtonePath);
            if (!TextUtils.isEmpty(ringtoneUriString)) {
                ringtoneUri = Uri.parse(ringtoneUriString);
            }
            if (!isAudioExist(context, ringtoneUri)) {
                ringtoneUri = Uri.parse(sSmsMessageCompleteRingtonePath);
            }
        } else {
            ringtoneUri = RingtoneManager.getDefaultUri(type);
        }
        return ringtoneUri;
    }

    /**
     * 检测相应的audio文件是否存在
     * @param context    context
     * @param audioUri   音频uri
     * @return     音频文件存在或不存在
     */
    private static boolean isAudioExist(Context context, Uri audioUri) {
        boolean isExist = false;
        // Existence here means the media store row has a non-empty data column; the file on disk
        // is not checked.
        if (audioUri != null) {
            String audioPath = null;
            String scheme = audioUri.getScheme();
            if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                String authority = audioUri.getAuthority();
                if (MediaStore.AUTHORITY.equals(authority)) {
                    audioPath = getContentColumnValue(context, audioUri,
                            MediaStore.Audio.Media.DATA);
                }
            }
            if (!TextUtils.isEmpty(audioPath)) {
                isExist = true;
            }
        }
        return isExist;
    }

    /**
     * 获取所需要的column的内容
     * @param context  context
     * @param contentUri content uri
     * @param columnName     column name
     * @return      column的值
     */
    private static String getContentColumnValue(Context context, Uri contentUri, String columnName) {
        String content = null;
        ContentResolver cr = context.getContentResolver();
        // Only the first row is read, and the cursor is closed even when reading fails.
        Cursor c = cr.query(contentUri, new String[]{columnName}, null,
                null, null);
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    content = c.getString(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                c.close();
            }
        }
        // Never returns null: no cursor, no rows or a read error all give an empty string.
        if (content == null) {
            content = "";
        }
        return content;
    }

    /**
     * Makes a {@link Ringtone} object on the notification stream based on the ringtone uri.
     * <p>If {@code param_ringtone_uri} is null or the ringtone can't be created,
     * the result of {@code RingtoneManager.getRingtone(context, param_ringtone_uri)} is returned.
     *
     * @param param_ringtone_uri The ringtone to play can be null
     */
    public static Ringtone getNotificationRingtone(Context context, Uri param_ringtone_uri) {
        if (param_ringtone_uri != null) {

            // Catches Throwable rather than Exception, so an error raised by the constructor at
            // run time also falls back to RingtoneManager.getRingtone.
            try {
                // Preload the ringtone
                Ringtone r = new Ringtone(context, true);
                r.setStreamType(AudioManager.STREAM_NOTIFICATION);
                r.setUri(param_ringtone_uri);
                return r;
            } catch (Throwable ex) {
                Log.e(TAG, "Failed to open ringtone "
                        + param_ringtone_uri + ": " + (ex));
            }
        }

        // Reached when the uri is null or building the notification ringtone failed.
        return RingtoneManager.getRingtone(context, param_ringtone_uri);
    }
}
