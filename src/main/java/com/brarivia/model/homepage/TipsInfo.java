/*
 * Holds the driving-restriction text, the other-info text and a nested WeatherInfo. With no
 * setters, only reflection or deserialization can fill the fields.
 */
package com.brarivia.model.homepage;

/**
 * 首页提示: 限行, 其他信息和天气
 */
public class TipsInfo {
    private String Limits_driving;
    private String Other_info;
    private WeatherInfo Weather_info;

    public String getLimits_driving() {
        return Limits_driving;
    }

    public String getOther_info() {
        return Other_info;
    }

    public WeatherInfo getWeather_info() {
        return Weather_info;
    }
}
