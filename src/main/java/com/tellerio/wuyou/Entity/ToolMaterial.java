/*
 * One list type shared by several listings (tool materials, devices and customer needs), so each
 * entry holds the union of their fields. A given listing fills only some of them and leaves the
 * rest null. There is no status field, so callers see only the list.
 */
package com.tellerio.wuyou.Entity;

import java.util.List;

/**
 * 工具物料/设备/客户需求列表: {status, list:[...]}。
 */
public class ToolMaterial {
    /**
     * Null if the response lacks the key; callers iterate it directly.
     */
    private List<ListEntity> list;

    public List<ListEntity> getList() {
        return list;
    }

    /**
     * Goods-style entries use productprice and productprice_end, while need-style entries use
     * lowestprice and highestprice, so a renderer must pick the pair that matches the listing.
     */
    public static class ListEntity {
        private String id;
        private String icon;
        private String cname;
        private String product_specifications;
        private String goods_category_id;
        private String productprice;
        private String productprice_end;
        private String whether_delivery;
        private String moed;
        private String username;
        private String label;
        private String authentication;
        private String ketubbah;
        /**
         * Coordinates arrive as strings and need parsing before any distance or map use; an
         * unparsable or null value has to be handled there.
         */
        private String lng;
        private String lat;
        /**
         * Paired with highestprice as a price range in string form, used by need entries.
         */
        private String lowestprice;
        private String highestprice;
        private String identity;
        private String numb;
        private String usagetime;
        /**
         * Release time as a raw string, with no parsing done here.
         */
        private String releasetime;

        public String getId() {
            return id;
        }

        public String getIcon() {
            return icon;
        }

        public String getCname() {
            return cname;
        }

        public String getProduct_specifications() {
            return product_specifications;
        }

        public String getGoods_category_id() {
            return goods_category_id;
        }

        public String getProductprice() {
            return productprice;
        }

        public String getProductprice_end() {
            return productprice_end;
        }

        public String getWhether_delivery() {
            return whether_delivery;
        }

        public String getMoed() {
            return moed;
        }

        public String getUsername() {
            return username;
        }

        public String getLabel() {
            return label;
        }

        public String getAuthentication() {
            return authentication;
        }

        public String getKetubbah() {
            return ketubbah;
        }

        public String getLng() {
            return lng;
        }

        public String getLat() {
            return lat;
        }

        public String getLowestprice() {
            return lowestprice;
        }

        public String getHighestprice() {
            return highestprice;
        }

        public String getIdentity() {
            return identity;
        }

        public String getNumb() {
            return numb;
        }

        public String getUsagetime() {
            return usagetime;
        }

        public String getReleasetime() {
            return releasetime;
        }
    }
}
