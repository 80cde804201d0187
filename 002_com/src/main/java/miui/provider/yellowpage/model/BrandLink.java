/*
 * Pairs a link URL and display name with the id of the brand it belongs to; all three are set only
 * in the constructor and are only read afterwards.
 */
package miui.provider.yellowpage.model;

public class BrandLink {
    private int brandId;
    private String mName;
    private String mUrl;

    public BrandLink(String url, String name, int brandId) {
        this.mUrl = url;
        this.mName = name;
        this.brandId = brandId;
    }

    public String getUrl() {
        return this.mUrl;
    }

    public String getName() {
        return this.mName;
    }

    public int getBrandId() {
        return this.brandId;
    }
}
