/*
 * Holds a social link's URL, display name and provider id, each set once by the constructor and
 * only read afterwards through getters.
 */
package normerio.miui.provider.yellowpage.model;

public class Social {
    private String mUrl;

    private String mName;

    private int mProviderId;

    public Social(String url, String name, int providerId) {
        this.mUrl = url;
        this.mName = name;
        this.mProviderId = providerId;
    }

    public String getUrl() {
        return this.mUrl;
    }

    public String getName() {
        return this.mName;
    }

    public int getProviderId() {
        return this.mProviderId;
    }
}
