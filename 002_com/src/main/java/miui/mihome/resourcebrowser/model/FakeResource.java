/*
 * Declares fixed string IDs that mark fake resource entries, with no state or behavior added to
 * Resource, and groups them into two arrays: one for wallpaper banner entries and one for audio
 * default entries.
 */
package miui.mihome.resourcebrowser.model;

/**
 * Placeholder resource entries identified by fixed IDs.
 */
public class FakeResource extends Resource {
    public static final String LOCAL_LIVE_WALLPAPER_ID = "local_live_wallpaper_id";
    public static final String LOCAL_PHOTO_ID = "local_photo_id";
    public static final String SMS_NO_NOTIFACATION_ID = "sms_no_notifacation_id";
    public static final String SMS_RINGTONE_DEFAULT_ID = "audio_default_id";

    /**
     * The IDs of special fake resources.
     */
    public static final String[] WALLPAPER_BANNER_ID = {LOCAL_PHOTO_ID, LOCAL_LIVE_WALLPAPER_ID};
    /**
     * Holds the two audio IDs, with the no-notification ID first.
     */
    public static final String[] AUDIO_DEFAULT_ID = {SMS_NO_NOTIFACATION_ID, SMS_RINGTONE_DEFAULT_ID};
    /**
     * Matches the length of WALLPAPER_BANNER_ID, so it must change whenever an ID is added to or
     * removed from that array.
     */
    public static final int LOCAL_WALLPAPER_BANNER_COUNT = 2;
}
