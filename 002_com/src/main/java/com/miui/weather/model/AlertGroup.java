/*
 * Groups a list of WeatherAlert entries under a single pid.
 */
package com.miui.weather.model;

import java.util.ArrayList;

public class AlertGroup {
    public String pid;
    public ArrayList<WeatherAlert> alerts;
}
