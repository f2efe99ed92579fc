/*
 * Four weather values, kept as raw strings with getters only. PM25 is not parsed here, so callers
 * must split any label from the number.
 */
package com.brarivia.model.homepage;

/**
 * 天气: PM25 is "123" or "label 123".
 */
public class WeatherInfo {
    private String Temperature;
    private String Weather;
    private String PM25;
    private String Humidity;

    public String getTemperature() {
        return Temperature;
    }

    public String getWeather() {
        return Weather;
    }

    public String getPM25() {
        return PM25;
    }

    public String getHumidity() {
        return Humidity;
    }
}
