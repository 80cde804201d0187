/*
 * Mutable holder for one version description. ResourceParser fills it field by field from the
 * name, title, header and boolean elements of its XML. The header is stored, but this class has no
 * getter for it.
 */
package com.miui.transfer.device;

public class VersionInfo {
	private String versionName;

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
	
	private String header;
	
	public void setHeader(String header) {
		this.header = header;
	}

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private String title;
    private String flag;

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getFlag() {
        return flag;
    }

}
