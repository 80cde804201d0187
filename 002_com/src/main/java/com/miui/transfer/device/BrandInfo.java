/*
 * Immutable pair made by ResourceParser: a brand's display name and the asset directory that holds
 * its per-version description files.
 */
package com.miui.transfer.device;

public class BrandInfo {	
	private String brandName;
	private String infoDir;
	
	public BrandInfo(String brandName, String infoDir) {
		this.brandName = brandName;
		this.infoDir = infoDir;
	}
	
	public String getBrandName() {
		return this.brandName;
	}
	
	public String getInfoDir() {
		return this.infoDir;
	}
	
	public String toString() {
		return "BrandName = " + this.brandName + ", InfoDir = " + infoDir;
	}
}
