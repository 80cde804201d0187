/*
 * Holds numeric limits, flags, a log level, a tag and a timeout, each read and written under the
 * instance lock. The positive-only setters ignore zero or negative values and keep the previous
 * value. clone and copy start a fresh Config from the constructor defaults, then pass each
 * settable field through its setter; flag and timeout have no setters, so a copy keeps their
 * defaults.
 */
package pelmelix.core;

import java.util.Locale;

public class Config implements Cloneable{

	private int msNumber;
	
	
	private int wifiNumber;
	
	private int gprsNumber;
	
	private int dayLimit;
	
	private boolean merged;
	
	private boolean afterQueue;
	
	private boolean silent;
	
	private int logLevel;
	
	private String tag;
	
	private boolean flag;
	
	private int timeout;
	
	/**
	 * Sets every field; copy relies on these defaults for the fields it does not set.
	 */
	public Config(){
		msNumber=10;
		wifiNumber=10;
		gprsNumber=3;
		dayLimit=10;
		merged=false;
		afterQueue=false;
		silent=true;
		logLevel=100;
		tag=null;
		flag=false;
		timeout=5000;
		
	}
	/**
	 * Returns copy() rather than calling Object.clone, so no CloneNotSupportedException can arise
	 * here.
	 */
	@Override
	public Object clone() {
		return copy();
	}
	public synchronized int getMsNumber(){
		return msNumber;
	}
	public synchronized void setMsNumber(int n){
		// Zero or negative n is ignored, so setMsNumber(0) leaves the current value in place.
		if(n>0) {
			msNumber=n;
		}
	}
	public synchronized void setWifiNumber(int n){
		if(n>0) {
			wifiNumber=n;
		}
	}
	public synchronized void setGprsNumber(int n){
		if(n>0) {
			gprsNumber=n;
		}
	}
	public synchronized int getDayLimit(){
		return dayLimit;
	}
	public synchronized void setDayLimit(int n){
		if(n>0) {
			dayLimit=n;
		}
	}
	public synchronized boolean isMerged(){
		return merged;
	}
	public synchronized void setMerged(boolean merged){
		this.merged = merged;
	}
	public synchronized void setAfterQueue(boolean afq){
		afterQueue = afq;
	}
	public synchronized void setSilent(boolean s){
		silent=s;
	}
	public synchronized int getLogLevel(){
		return logLevel;
	}
	public synchronized void setLogLevel(int n){
		if(n>0){
			logLevel = n;
		}
	}
	public synchronized String getTag(){
		return tag;
	}
	public synchronized void setTag(String s){
		tag = s;
	}
	public synchronized boolean isFlag(){
		return flag;
	}
	public synchronized int getTimeout(){
		return timeout;
	}
	public synchronized String toString(){
		// Returned unchanged if formatting throws; timeout and flag are not part of the output.
		String result = "error";
		try {
			result = String.format(Locale.US, "[MSNum:%d ,Wifi:%d,GPRS:%d,ODay:%d,isMerged:%b,AfQ:%b,Silent:%b,mLog:%d,tag:%s]",
				 this.msNumber,
				 this.wifiNumber,
				 this.gprsNumber,
				 this.dayLimit,
				 this.merged,
				 this.afterQueue,
				 this.silent,
				 this.logLevel,
				 this.tag
			);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return result;
	}
	public synchronized Config copy(){
		Config duplianceConfig = new Config();
		duplianceConfig.setAfterQueue(this.afterQueue);
		duplianceConfig.setMsNumber(this.msNumber);
		duplianceConfig.setGprsNumber(this.gprsNumber);
		duplianceConfig.setWifiNumber(this.wifiNumber);
		duplianceConfig.setMerged(this.merged);
		duplianceConfig.setDayLimit(this.dayLimit);
		duplianceConfig.setSilent(this.silent);
		duplianceConfig.setLogLevel(this.logLevel);
		duplianceConfig.setTag(this.tag);
		return duplianceConfig;
	}
}
