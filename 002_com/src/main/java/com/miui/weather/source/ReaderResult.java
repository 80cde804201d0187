/*
 * Mutable holder for the outcome of a WeatherReader call; only the reader is fixed at
 * construction.
 */
package com.miui.weather.source;

public class ReaderResult {
    final WeatherReader reader;
    public boolean success;
    public String message;
    public String locale;
    public String data;
    public WeatherReader.Error error;


    public ReaderResult(WeatherReader reader) {
        this.reader = reader;
    }

}
