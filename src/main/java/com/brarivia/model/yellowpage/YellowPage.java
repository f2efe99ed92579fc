package com.brarivia.model.yellowpage;

/**
 * 黄页: a shop or service near the community and its phone number.
 */
public class YellowPage {
    /**
     * Getters only, and not Serializable, unlike the other model classes here.
     */
    private String Name;
    private String Location;
    private String TelPhone;

    public String getName() {
        return Name;
    }

    public String getLocation() {
        return Location;
    }

    public String getTelPhone() {
        return TelPhone;
    }
}
