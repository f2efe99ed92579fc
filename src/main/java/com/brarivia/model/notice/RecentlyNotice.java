/*
 * A Serializable, read-only notice with a title, summary, full content, issuing property's logo
 * and name, urgency level, and a time.
 */
package com.brarivia.model.notice;

import java.io.Serializable;

/**
 * 物业公告: Level 1 is urgent, Time is in seconds.
 */
public class RecentlyNotice implements Serializable {
    private static final long serialVersionUID = 1L;

    private String Title;
    private String Notice_info;
    private String Content;
    private String Property_logo;
    private String Property_name;
    private int Level;
    /**
     * Multiply by 1000 before building a java.util.Date, which takes milliseconds. For example,
     * 1000 s becomes 1,000,000 ms.
     */
    private long Time;

    public String getTitle() {
        return Title;
    }

    public String getNotice_info() {
        return Notice_info;
    }

    public String getContent() {
        return Content;
    }

    public String getProperty_logo() {
        return Property_logo;
    }

    public String getProperty_name() {
        return Property_name;
    }

    public int getLevel() {
        return Level;
    }

    public long getTime() {
        return Time;
    }
}
