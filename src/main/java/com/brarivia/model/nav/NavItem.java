package com.brarivia.model.nav;

/**
 * 导航项: Color is "R,G,B" or "A,R,G,B"; Url is a page or YELLOW_PAGE.
 */
public class NavItem {
    private String Name;
    /**
     * Three parts are R,G,B, e.g. "0,128,255"; with four parts, alpha comes first.
     */
    private String Color;
    private String Pic;
    private String Url;

    public String getName() {
        return Name;
    }

    public String getColor() {
        return Color;
    }

    public String getPic() {
        return Pic;
    }

    public String getUrl() {
        return Url;
    }
}
