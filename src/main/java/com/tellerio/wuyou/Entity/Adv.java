/*
 * Holds one carousel entry with icon and url strings; icon can be both set and read, while url can
 * only be read.
 */
package com.tellerio.wuyou.Entity;

/**
 * 轮播图条目(ViewPagerAdapter): ListEntity{icon, url}。
 */
public class Adv {
    public static class ListEntity {
        private String icon;
        private String url;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getUrl() {
            return url;
        }
    }
}
