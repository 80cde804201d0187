package miui.net.micloudrichmedia;

/**
 * The kinds of file the rich-media store keeps, as the uploaders name them: "mixin" (a message's
 * packed parts), "mms" (a whole message) and "ico" (a contact photo).
 */
class FileTypes {
    private static final String MIXIN = "mixin";

    static boolean isSupported(String type) {
        return MIXIN.equals(type) || "mms".equals(type) || "ico".equals(type);
    }

    static boolean isMixinType(String type) {
        return MIXIN.equals(type);
    }
}
