/*
 * Four fixed NavItem slots with getters only. Any slot stays null when it was not filled.
 */
package com.brarivia.model.homepage;

import com.brarivia.model.nav.NavItem;

/**
 * 首页的四个周边入口
 */
public class NearInfo {
    private NavItem Near_1;
    private NavItem Near_2;
    private NavItem Near_3;
    private NavItem Near_4;

    public NavItem getNear_1() {
        return Near_1;
    }

    public NavItem getNear_2() {
        return Near_2;
    }

    public NavItem getNear_3() {
        return Near_3;
    }

    public NavItem getNear_4() {
        return Near_4;
    }
}
