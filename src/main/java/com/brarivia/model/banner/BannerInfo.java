package com.brarivia.model.banner;

/**
 * 首页广告: the picture and the page it opens.
 */
public class BannerInfo {
    /**
     * No setters: values come only from the parsed data.
     */
    private String Pic_url;
    private String Detail_url;
    private String Title;

    public String getPic_url() {
        return Pic_url;
    }

    public String getDetail_url() {
        return Detail_url;
    }

    public String getTitle() {
        return Title;
    }
}
