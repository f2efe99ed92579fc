/*
 * Bundles everything the home page shows: banners, notices, service types, the four near entries,
 * tips, and an H5 URL. Each part has a getter and setter with no copying or checks. Lists are kept
 * by reference, and any part is null until set or filled.
 */
package com.brarivia.model.homepage;

import com.brarivia.model.banner.BannerInfo;
import com.brarivia.model.notice.RecentlyNotice;
import com.brarivia.model.service.ServiceType;

import java.util.List;

/**
 * 首页信息: field names keep the keys of Community_Index's Data, which the cache is read back by.
 */
public class HomePageInfo {
    private List<BannerInfo> Banner;
    private List<RecentlyNotice> Notice;
    /**
     * Elements compare by Service_id, so two entries with the same id count as equal in contains
     * or indexOf.
     */
    private List<ServiceType> Service_type;
    private NearInfo Near;
    private TipsInfo Tips_info;
    private String H5_url;

    public List<BannerInfo> getBanner() {
        return Banner;
    }

    public void setBanner(List<BannerInfo> banner) {
        Banner = banner;
    }

    public List<RecentlyNotice> getNotice() {
        return Notice;
    }

    public void setNotice(List<RecentlyNotice> notice) {
        Notice = notice;
    }

    public List<ServiceType> getService_type() {
        return Service_type;
    }

    public void setService_type(List<ServiceType> service_type) {
        Service_type = service_type;
    }

    public NearInfo getNear() {
        return Near;
    }

    public void setNear(NearInfo near) {
        Near = near;
    }

    public TipsInfo getTips_info() {
        return Tips_info;
    }

    public void setTips_info(TipsInfo tips_info) {
        Tips_info = tips_info;
    }

    public String getH5_url() {
        return H5_url;
    }

    public void setH5_url(String h5_url) {
        H5_url = h5_url;
    }
}
