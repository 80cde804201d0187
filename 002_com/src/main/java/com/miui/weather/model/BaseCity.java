/*
 * Minimal base holding a city pid, shared by LocationInfo and LocalizedCity.
 */
package com.miui.weather.model;

public class BaseCity {
    private String pid;
    
    public String getPid() {
        return pid;
    }
    
    public void setPid(String pid) {
        this.pid = pid;
    }
}
