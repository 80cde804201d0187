/*
 * Value object for a found device: a name, an image path and a drawable resource id. Equality and
 * hashing use only the name and the path.
 */
package com.miui.transfer.device;

public class DeviceInfo {
	private String deviceName;
	private String imagePath;
	private int imageResId;
	public DeviceInfo(String deviceName, String imagePath, int imageResId) {
		this.deviceName = deviceName;
		this.imagePath = imagePath;
		this.imageResId = imageResId;
	}
	public String getDeviceName() {
		return deviceName;
	}
	public String getImagePath() {
		return imagePath;
	}
	public int getImageResId() {
		return imageResId;
	}
	@Override
	public boolean equals(Object o) {
		// Two devices with the same name and path are equal even when their resource ids differ.
		// DeviceAdapter.addDevice relies on this to skip duplicates.
		if(o instanceof DeviceInfo) {
			DeviceInfo di = (DeviceInfo) o;
			return deviceName.equals(di.deviceName) && imagePath.equals(di.imagePath);
		}
		return false;
	}
	@Override
	public int hashCode() {
		// 17/37 hash over the same two fields that equals compares, so equal objects always hash
		// alike.
		int result = 17;
		result = 37 * result + deviceName.hashCode();
		result = 37 * result + imagePath.hashCode();
		return result;
	}
	
}
