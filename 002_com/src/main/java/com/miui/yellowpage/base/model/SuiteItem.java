/*
 * Immutable record for one suite entry: business phone, code, title, subtitle, tips and the title
 * of the sub-suite it belongs to, all set in the constructor.
 */
package com.miui.yellowpage.base.model;

public class SuiteItem {

    private String bizPhone;
    private String code;
    private String mTitle;
    private String subTitle;
    private String tips;
    private String mGroupTitle;

    /**
     * groupTitle comes first here, unlike the field order; SuiteGroup passes the sub-suite name in
     * that place.
     */
    public SuiteItem(String groupTitle, String bizPhone, String code, String title, String subtitle, String tips) {
        this.bizPhone = bizPhone;
        this.code = code;
        mTitle = title;
        subTitle = subtitle;
        this.tips = tips;
        mGroupTitle = groupTitle;
    }

    public String getBizPhone() {
        return bizPhone;
    }

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTips() {
        return tips;
    }

    public String getGroupTitle() {
        return mGroupTitle;
    }
}
