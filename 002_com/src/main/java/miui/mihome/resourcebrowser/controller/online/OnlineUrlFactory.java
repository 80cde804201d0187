/*
 * Builds the RequestUrl objects the resource browser sends to the online store. The URL templates
 * come from ResourceUrls. Instance methods fill them with the resource stamp of the held
 * ResourceContext, or with a product, subject or search term, while static methods cover the
 * account, order, redeem and status endpoints that need no context. Several builders read the
 * login state at call time, and getCommonParams gathers device, system, locale and channel values,
 * keeping the capability string in a static cache after its first build. fetchProductStatus and
 * fetchStatus also perform the request and turn the JSON reply into an id-to-boolean map.
 */
package miui.mihome.resourcebrowser.controller.online;

import android.os.Build;
import android.os.SystemProperties;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.miui.mihome.channel.TrackingUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import miui.mihome.resourcebrowser.LoginManager;
import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.ResourceBrowser;
import miui.mihome.resourcebrowser.util.ResourceHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineUrlFactory implements ResourceUrls {
    /**
     * Shared by every instance and filled on the first getCapability call. Later calls return the
     * stored string unchanged.
     */
    private static String capabilityCache;
    private String purchaseFlags;
    private ResourceContext context;

    public OnlineUrlFactory(ResourceContext context) {
        this.purchaseFlags = "purchase:false,v:5";
        this.context = context;
    }

    /**
     * With valid credentials this yields a cookie value such as userId=u; serviceToken=t. Without
     * them it is an empty string, so callers get no cookie rather than a partial one.
     */
    public static String getLoginCookie() {
        StringBuilder builder = new StringBuilder();
        LoginManager loginManager = LoginManager.getInstance(ResourceBrowser.getInstance().getApplicationContext());
        if (loginManager.hasValidCredentials()) {
            builder.append("userId").append("=").append(loginManager.getUser()).append("; ");
            builder.append("serviceToken").append("=").append(loginManager.getServiceToken());
        }
        return builder.toString();
    }

    /**
     * Joins the capability names, then any key:value estimates, with commas and strips the final
     * comma. With the single name w and no estimates the builder holds w, and the substring leaves
     * w. The substring needs at least one entry, or length - 1 would be -1 and throw; the fixed
     * list always supplies one.
     */
    private static String getCapability() {
        if (capabilityCache == null) {
            String[] capabilityList = new String[]{"w"};
            HashMap<String, String> estimates = new HashMap();
            StringBuilder capabilityBuilder = new StringBuilder();
            for (String capability : capabilityList) {
                capabilityBuilder.append(capability).append(",");
            }
            for (String key : estimates.keySet()) {
                capabilityBuilder.append(key + ":" + ((String) estimates.get(key))).append(",");
            }
            capabilityCache = capabilityBuilder.substring(0, capabilityBuilder.length() - 1);
        }
        return capabilityCache;
    }

    /**
     * A new map is built on each call, so a caller may add to it without affecting others. Only
     * the capability value is cached across calls.
     */
    public static Map<String, String> getCommonParams() {
        HashMap<String, String> commonParams = new HashMap();
        commonParams.put("device", getDevice());
        commonParams.put("system", getSystem());
        commonParams.put("version", getVersion());
        commonParams.put("apk", "100");
        commonParams.put("imei", getImei());
        commonParams.put("language", getLanguage());
        commonParams.put("channel", getChannel());
        commonParams.put("capability", getCapability());
        commonParams.put("user", LoginManager.getInstance(ResourceBrowser.getInstance().getApplicationContext()).getUser());
        return commonParams;
    }

    private static String getLanguage() {
        // Joins language and country with an underscore, e.g. en and US give en_US. A locale with
        // no country gives en_.
        return Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
    }

    private static String getDevice() {
        // The mod_device property wins when it is set. A missing or empty value falls back to
        // Build.DEVICE.
        String device = SystemProperties.get("ro.product.mod_device", null);
        if (TextUtils.isEmpty(device)) {
            return Build.DEVICE;
        }
        return device;
    }

    private static String getSystem() {
        return "mihome";
    }

    private static String getVersion() {
        // Joins the release and the incremental build with an underscore, e.g. 4.4 and 123 give
        // 4.4_123.
        return Build.VERSION.RELEASE + "_" + Build.VERSION.INCREMENTAL;
    }

    public static String getImei() {
        // Only an MD5 digest of the device id is sent. When no id is available the value is an
        // empty string, not a digest of one.
        String imei = getDeviceId2();
        return TextUtils.isEmpty(imei) ? "" : ResourceHelper.getStringMD5(imei);
    }

    public static String getDeviceId2() {
        // Maps a null or empty id to an empty string, so callers need only test for emptiness.
        String deviceId = TelephonyManager.getDefault().getDeviceId();
        return TextUtils.isEmpty(deviceId) ? "" : deviceId;
    }

    public RequestUrl getListUrl() {
        // The stamp of the current context fills the template, so the list URL follows whatever
        // resource kind the context names.
        return createDefaultGetUrl(String.format(SORT_NOT_FREE_SUBJECT_URL, new Object[]{this.context.getResourceStamp()}));
    }

    /** The list of this resource kind, of one category when a category code is given. */
    public RequestUrl buildListUrl(String categoryCode) {
        return withCategory(getListUrl(), categoryCode);
    }

    /** The list of one recommended subject, of one category when a category code is given. */
    public RequestUrl buildRecommendUrl(String recommendId, String categoryCode) {
        return withCategory(createDefaultGetUrl(String.format(SUBJECT_URL, new Object[]{recommendId})), categoryCode);
    }

    private static RequestUrl withCategory(RequestUrl url, String categoryCode) {
        // Adds clazz to the given url in place and returns the same object. Only a null code skips
        // it, so an empty string still adds an empty clazz.
        if (categoryCode != null) {
            url.addParameter("clazz", categoryCode);
        }
        return url;
    }

    public RequestUrl getFeaturedUrl() {
        return createDefaultGetUrl(PURCHASED_URL);
    }

    public RequestUrl getFreeListUrl() {
        return createGetUrl(String.format(FINE_PAGE_URL, new Object[]{this.context.getResourceStamp()}));
    }

    public RequestUrl getPaidListUrl() {
        return createGetUrl(String.format(CLAZZ_PAGE_URL, new Object[]{this.context.getResourceStamp()}));
    }

    public String getFineKey() {
        // Cache keys are built from the stamp plus a suffix. For example, a stamp of s gives sFine
        // here, and sSortFree, sSortNotFree, sClazz and sPurchased below.
        return String.format("%sFine", new Object[]{this.context.getResourceStamp()});
    }

    public String getSortFreeKey() {
        return String.format("%sSortFree", new Object[]{this.context.getResourceStamp()});
    }

    public String getSortNotFreeKey() {
        return String.format("%sSortNotFree", new Object[]{this.context.getResourceStamp()});
    }

    public String getClazzKey() {
        return String.format("%sClazz", new Object[]{this.context.getResourceStamp()});
    }

    public String getPurchasedKey() {
        return String.format("%sPurchased", new Object[]{this.context.getResourceStamp()});
    }

    public static RequestUrl createGetUrl(String url) {
        // Builds the same RequestUrl as createDefaultGetUrl, with the same second argument.
        return new RequestUrl(url, 1);
    }

    public RequestUrl getRankUrl() {
        return createDefaultGetUrl(String.format(SORT_FREE_SUBJECT_URL, new Object[]{this.context.getResourceStamp()}));
    }

    public RequestUrl getRecommendUrl() {
        return createDefaultGetUrl(String.format(FINE_SUBJECT_URL, new Object[]{this.context.getResourceStamp()}));
    }

    /** The categories of this resource kind. */
    public RequestUrl getCategoryUrl() {
        return createDefaultGetUrl(String.format(CLAZZ_CONFIG_URL, new Object[]{this.context.getResourceStamp()}));
    }

    /** The recommendations of this resource kind. */
    public RequestUrl getRecommendationUrl() {
        return createDefaultGetUrl(String.format(RECOMMENDATION_URL, new Object[]{this.context.getResourceStamp()}));
    }

    /** What the store says about one subject (a recommended list), e.g. its description. */
    public RequestUrl getSubjectMetadataUrl(String subjectId) {
        return createDefaultGetUrl(String.format(SUBJECT_METADATA_URL, new Object[]{subjectId}));
    }

    public static RequestUrl createDefaultGetUrl(String url) {
        return new RequestUrl(url, 1);
    }

    public RequestUrl getSearchUrl(String keywords) {
        // Unlike the template builders, this passes the query as a map holding apiversion, the
        // keywords, and the stamp as category.
        String url = SEARCH_URL;
        Map<String, String> arguments = new HashMap();
        arguments.put("apiversion", "1");
        arguments.put("keywords", keywords);
        arguments.put("category", this.context.getResourceStamp());
        return new RequestUrl(url, arguments);
    }

    public RequestUrl getDetailUrl(String productId) {
        String url;
        boolean loggedIn;
        int contentLanguage = 0;
        // Login is read on each call. The same product therefore yields the native URL with 12
        // once signed in, and the plain URL with 0 before.
        if (LoginManager.getInstance(ResourceBrowser.getInstance().getApplicationContext()).hasValidCredentials()) {
            loggedIn = true;
        } else {
            loggedIn = false;
        }
        if (loggedIn) {
            url = String.format(NATIVE_DETAILS_URL, new Object[]{productId});
            contentLanguage = 12;
        } else {
            url = String.format(DETAILS_URL, new Object[]{productId});
        }
        return new RequestUrl(url, contentLanguage);
    }

    public RequestUrl getFilesHashUrl(List<String> fileHashes) {
        RequestUrl cacheNeedCheckUrl = new RequestUrl(CHECK_UPDATE_URL);
        // All hashes go into one comma-joined fileshash parameter sent by POST, e.g. [a, b]
        // becomes a,b. An empty list sends an empty value.
        cacheNeedCheckUrl.addParameter("fileshash", TextUtils.join(",", (String[]) fileHashes.toArray(new String[0])));
        cacheNeedCheckUrl.setHttpMethod(RequestUrl.HttpMethod.POST);
        return cacheNeedCheckUrl;
    }

    public RequestUrl getBatchFileHashUrl(List<String> hashList) {
        // Same shape as getFilesHashUrl, but aimed at RELATE_MODULE_URL.
        RequestUrl url = new RequestUrl(RELATE_MODULE_URL);
        url.addParameter("fileshash", TextUtils.join(",", (String[]) hashList.toArray(new String[0])));
        url.setHttpMethod(RequestUrl.HttpMethod.POST);
        return url;
    }

    /**
     * The resource id is sent as the raw POST body, not as a form parameter. The system property
     * selterix.theme.drm points it at another rights server.
     */
    public RequestUrl getDrmIssueUrl(String resourceId) {
        // When the property is unset, System.getProperty returns the built-in default address.
        RequestUrl drmRequestUrl = new RequestUrl(System.getProperty("selterix.theme.drm", "http://drm.market.example/issue"));
        drmRequestUrl.setHttpMethod(RequestUrl.HttpMethod.POST);
        drmRequestUrl.setUserPostBody(resourceId);
        return drmRequestUrl;
    }

    public RequestUrl getDownloadUrl(String productId, boolean isUpdate) {
        RequestUrl productDownloadRequestUrl = new RequestUrl(String.format(DOWNLOAD_URL, new Object[]{productId}), 1);
        // String.valueOf turns the flag into true or false.
        productDownloadRequestUrl.addParameter("downloadupdate", String.valueOf(isUpdate));
        return productDownloadRequestUrl;
    }

    public static RequestUrl getDownloadUpdateUrl(String[] resourceIds, boolean isUpdate) {
        RequestUrl resourceDownloadRequestUrl = new RequestUrl(DOWNLOAD_NOTIFY_URL, 1);
        // The ids are comma-joined into one parameter and sent by POST together with the update
        // flag.
        resourceDownloadRequestUrl.addParameter("ids", TextUtils.join(",", resourceIds));
        resourceDownloadRequestUrl.addParameter("downloadupdate", String.valueOf(isUpdate));
        resourceDownloadRequestUrl.setHttpMethod(RequestUrl.HttpMethod.POST);
        return resourceDownloadRequestUrl;
    }

    public static RequestUrl getDetailPageUrl(String resourceId) {
        // Formats COMMENT_LIST_URL with the resource id. No HTTP method is set here.
        return new RequestUrl(String.format(COMMENT_LIST_URL, new Object[]{resourceId}), 1);
    }

    public static RequestUrl getOrderUrl(String resourceId) {
        // Formats COMMENT_ADD_URL with the resource id and sends it by POST with no further
        // parameters.
        RequestUrl productCommentRequestUrl = new RequestUrl(String.format(COMMENT_ADD_URL, new Object[]{resourceId}), 15);
        productCommentRequestUrl.setHttpMethod(RequestUrl.HttpMethod.POST);
        return productCommentRequestUrl;
    }

    public static RequestUrl getProductsUrl(String[] resourceIds) {
        RequestUrl productStatusRequestUrl = new RequestUrl(CHECK_BOUGHT_URL, 15);
        // All ids go into one comma-joined productIds parameter. fetchProductStatus and
        // fetchStatus send this URL.
        productStatusRequestUrl.addParameter("productIds", TextUtils.join(",", resourceIds));
        return productStatusRequestUrl;
    }

    public static RequestUrl getProductPurchaseUrl(String accountName, String resourceId) {
        // Uses the same order endpoint as getBuyUrl, without the orderType option.
        RequestUrl productPaidRequestUrl = new RequestUrl(CREATE_ORDER_URL, 15);
        productPaidRequestUrl.addParameter("productId", resourceId);
        productPaidRequestUrl.addParameter("userId", accountName);
        productPaidRequestUrl.setHttpMethod(RequestUrl.HttpMethod.POST);
        return productPaidRequestUrl;
    }

    public static RequestUrl getActivationUrl(String code) {
        RequestUrl activationRequestUrl = new RequestUrl(REDEEM_INFO_URL, 15);
        activationRequestUrl.addParameter("code", code);
        activationRequestUrl.setHttpMethod(RequestUrl.HttpMethod.POST);
        return activationRequestUrl;
    }

    public static RequestUrl getModuleCodeUrl(String code, String moduleId) {
        RequestUrl moduleRequestUrl = new RequestUrl(USE_REDEEM_URL, 15);
        moduleRequestUrl.addParameter("code", code);
        // moduleId is left out entirely when it is null or empty, so only code is sent.
        if (!TextUtils.isEmpty(moduleId)) {
            moduleRequestUrl.addParameter("moduleId", moduleId);
        }
        moduleRequestUrl.setHttpMethod(RequestUrl.HttpMethod.POST);
        return moduleRequestUrl;
    }

    public static HashMap<String, Boolean> fetchProductStatus(String... resourceIds) throws IOException, JSONException {
        HashMap<String, Boolean> resultMap = new HashMap();
        // Downloads the reply, reads it into one string and parses it as a JSON object whose keys
        // are ids.
        JSONObject resultJson = new JSONObject(CloudRequestUtils.readStreamToString(DownloadTask.download(getProductsUrl(resourceIds))));
        // The map follows the reply's keys, not the requested ids. A reply of {a: true, b: false}
        // gives a=true and b=false, and an id the reply omits is absent. getBoolean throws
        // JSONException when a value is neither a boolean nor the text true or false, which ends
        // the whole call.
        Iterator keys = resultJson.keys();
        while (keys.hasNext()) {
            String id = (String) keys.next();
            resultMap.put(id, Boolean.valueOf(resultJson.getBoolean(id)));
        }
        return resultMap;
    }

    private static String getChannel() {
        // TrackingUtils supplies the channel id and mihome_ is put in front, e.g. 7 gives
        // mihome_7.
        return "mihome_" + TrackingUtils.getChannelId(ResourceBrowser.getInstance().getApplicationContext());
    }

    public RequestUrl getProductUrl(String productId, String productHash, String subHash, String productName, boolean isTrail) {
        // Each of productId, hash, subhash and productName is added only when non-empty, and ft=1
        // only for a trial. A call with all values empty and no trial therefore posts an empty
        // map.
        String url = NATIVE_DOWN_URL;
        Map<String, String> params = new HashMap();
        if (!TextUtils.isEmpty(productId)) {
            params.put("productId", productId);
        }
        if (!TextUtils.isEmpty(productHash)) {
            params.put("hash", productHash);
        }
        if (!TextUtils.isEmpty(subHash)) {
            params.put("subhash", subHash);
        }
        if (!TextUtils.isEmpty(productName)) {
            params.put("productName", productName);
        }
        if (isTrail) {
            params.put("ft", "1");
        }
        RequestUrl productDownloadRequestUrl = new RequestUrl(url, params, 15);
        productDownloadRequestUrl.setHttpMethod(RequestUrl.HttpMethod.POST);
        return productDownloadRequestUrl;
    }

    public RequestUrl getBuyUrl(String accountName, String productId, boolean fullTrial) {
        RequestUrl url = new RequestUrl(CREATE_ORDER_URL, 15);
        // orderType 3 is added only when fullTrial is true. Otherwise the request matches
        // getProductPurchaseUrl.
        if (fullTrial) {
            url.addParameter("orderType", "3");
        }
        url.addParameter("productId", productId);
        url.addParameter("userId", accountName);
        url.setHttpMethod(RequestUrl.HttpMethod.POST);
        return url;
    }

    public RequestUrl getPackPurchaseUrl(String accountName, String packId) {
        // Like getBuyUrl, but against the pack order endpoint, with packId in place of productId.
        RequestUrl url = new RequestUrl(CREATE_PACK_ORDER_URL, 15);
        url.addParameter("packId", packId);
        url.addParameter("userId", accountName);
        url.setHttpMethod(RequestUrl.HttpMethod.POST);
        return url;
    }

    public static RequestUrl getPayResultUrl(String orderId, String status) {
        RequestUrl url = new RequestUrl(PAY_SUCCESS_URL, 15);
        // The order id is sent under the name orderInfo, beside payResult.
        url.addParameter("orderInfo", orderId);
        url.addParameter("payResult", status);
        url.setHttpMethod(RequestUrl.HttpMethod.POST);
        return url;
    }

    public static RequestUrl getPackUrl(String[] resourceIds) {
        RequestUrl packStatusRequestUrl = new RequestUrl(CHECK_PACK_BOUGHT_URL, 1);
        // Only the first id is sent and the rest are ignored. An empty array throws
        // ArrayIndexOutOfBoundsException.
        packStatusRequestUrl.addParameter("packId", resourceIds[0]);
        return packStatusRequestUrl;
    }

    /**
     * pack chooses the pack-status URL over the product-status URL. The response is read through
     * the same DownloadTask.download, and it is parsed the same way as in
     * fetchProductStatus.
     */
    public static Map<String, Boolean> fetchStatus(boolean pack, String... ids) throws IOException, JSONException {
        Map<String, Boolean> results = new HashMap();
        // With pack set, only ids[0] is queried, since getPackUrl reads just the first id.
        JSONObject result = new JSONObject(CloudRequestUtils.readStreamToString(DownloadTask.download(pack ? getPackUrl(ids) : getProductsUrl(ids))));
        Iterator id_iter = result.keys();
        while (id_iter.hasNext()) {
            String id = (String) id_iter.next();
            results.put(id, Boolean.valueOf(result.getBoolean(id)));
        }
        return results;
    }
}
