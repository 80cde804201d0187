package miui.provider.yellowpage;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import miui.provider.yellowpage.model.Brand;
import miui.provider.yellowpage.model.CategoryEntry;
import miui.provider.yellowpage.model.HotItem;
import miui.provider.yellowpage.model.YellowPageItem;
import miui.telephony.PhoneNumberFormatter;

import normerio.miui.provider.yellowpage.YellowPageUtils;
import normerio.miui.provider.yellowpage.model.Category;
import normerio.miui.provider.yellowpage.model.CustomNumberCategory;
import normerio.miui.provider.yellowpage.model.Provider;
import normerio.miui.provider.yellowpage.model.YellowPagePhone;

/**
 * What contacts, the dialer, the antispam filter and the yellow page screens ask the yellow page
 * provider (authority miui.yellowpage) about a number. The lookups themselves are those of
 * normerio.miui.provider.yellowpage.YellowPageUtils; this class gives them the miui models.
 */
public class YellowPageQuery {
    /** Phone types of a YellowPageItem. */
    private static final int TYPE_LANDLINE = 0;
    private static final int TYPE_MOBILE = 1;
    private static final int TYPE_SPECIAL = 2;
    private static final int TYPE_SHORT = 3;
    private static final int SHORT_NUMBER_MAX_LENGTH = 5;

    public static boolean isAvailable() {
        return YellowPageUtils.isYellowPageAvailable();
    }

    public static boolean isAvailable(Context context) {
        return YellowPageUtils.isYellowPageAvailable();
    }

    public static boolean isEnabled() {
        return YellowPageUtils.isYellowPageAvailable();
    }

    public static boolean isCloudAntispamAvailable() {
        return YellowPageUtils.isYellowPageAvailable();
    }

    public static String normalizeNumber(Context context, String number) {
        return YellowPageUtils.getNormalizedNumber(context, number);
    }

    public static String getAreaCode(Context context) {
        return YellowPageUtils.getUserAreaCode(context);
    }

    /** The user's area code, which stands in for a SIM that gives none (as in JsonRequest). */
    public static String getDefaultSimArea(Context context) {
        return YellowPageUtils.getUserAreaCode(context);
    }

    /** The type column of a yellow page row from its two flags, as YellowPageUtils counts it. */
    public static int buildType(int first, int second) {
        return YellowPageUtils.getYellowPageType(first, second);
    }

    /**
     * The yellow page entry of the number: a business number, or a number that the cloud or the
     * user marked (then its tag is the mark). Null when the yellow page knows nothing of it.
     */
    public static YellowPageItem queryItem(Context context, String number, boolean fromServer) {
        YellowPagePhone phone = YellowPageUtils.getPhoneInfo(context, number, fromServer);
        if (phone == null) {
            return null;
        }
        YellowPageItem item = new YellowPageItem(phone.getYellowPageId(), phone.getYellowPageName(), phone.getTag(),
                number, null, getPhoneType(number), phone.getProviderId(), 0, phone.isVisible(), null, null);
        if (!phone.isYellowPage()) {
            CustomNumberCategory category = YellowPageUtils.getAntispamNumberCategory(context, number);
            item.setMark(phone.isUserMarked(),
                    category == null || category.isCustom() ? null : category.getCategoryName());
        }
        return item;
    }

    public static YellowPageItem queryPhone(Context context, String number, boolean fromServer) {
        return queryItem(context, number, fromServer);
    }

    public static YellowPageItem queryByNumber(Context context, String number, boolean fromServer) {
        return queryItem(context, number, fromServer);
    }

    public static YellowPageItem queryYellowPage(Context context, String number, boolean fromServer) {
        return queryItem(context, number, fromServer);
    }

    public static boolean isYellowPageNumber(Context context, String number) {
        YellowPagePhone phone = YellowPageUtils.getPhoneInfo(context, number, false);
        return phone != null && phone.isYellowPage();
    }

    /** The stored yellow page that the number belongs to, or null. */
    public static HotItem queryHotItem(Context context, String number) {
        YellowPagePhone phone = YellowPageUtils.getPhoneInfo(context, number, false);
        if (phone == null || !phone.isYellowPage()) {
            return null;
        }
        Cursor cursor = context.getContentResolver().query(YellowPage.CONTENT_URI, new String[] {"content"},
                "yid=?", new String[] {String.valueOf(phone.getYellowPageId())}, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? HotItem.parse(cursor.getString(0)) : null;
        } finally {
            cursor.close();
        }
    }

    /** The antispam category that the number is marked with, or null. */
    public static CategoryEntry queryCategory(Context context, String number) {
        CustomNumberCategory category = YellowPageUtils.getAntispamNumberCategory(context, number);
        if (category == null) {
            return null;
        }
        return new CategoryEntry(category.getCategoryId(), category.getCategoryName(), category.getCategoryType(),
                number, category.getMarkedCount(), category.isUserMarked());
    }

    /** The id of the antispam category of that name; a name that no category has becomes a new one. */
    public static int getTypeByName(Context context, String name) {
        for (Category category : YellowPageUtils.getCategories(context)) {
            if (TextUtils.equals(category.getCategoryName(), name)) {
                return category.getCategoryId();
            }
        }
        return YellowPageUtils.createAntispamCategory(context, name);
    }

    /** Marks the number with the category, or takes the user's mark off when delete is set. */
    public static void markNumber(Context context, String number, int categoryId, boolean delete) {
        YellowPageUtils.markAntiSpam(context, number, categoryId, delete);
    }

    /** The provider of a yellow page entry as a brand; id 0 is Brand.DEFAULT. */
    public static Brand getBrand(Context context, int brandId) {
        Provider provider = brandId == 0 ? null : YellowPageUtils.getProvider(context, brandId);
        if (provider == null || provider == Provider.DEFAULT_PROVIDER) {
            return Brand.DEFAULT;
        }
        return new Brand(provider.getPid(), provider.getName(), provider.getIcon(), provider.getBigIcon());
    }

    private static int getPhoneType(String number) {
        PhoneNumberFormatter formatter = PhoneNumberFormatter.obtain(number);
        try {
            if (formatter.isMobile()) {
                return TYPE_MOBILE;
            }
            if (formatter.isFixedPhone()) {
                return TYPE_LANDLINE;
            }
        } finally {
            formatter.recycle();
        }
        return number != null && number.length() <= SHORT_NUMBER_MAX_LENGTH ? TYPE_SHORT : TYPE_SPECIAL;
    }
}
