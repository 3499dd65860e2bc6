/*
 * Parses the detail response shared by the tool-material and customer-need detail calls. list
 * carries the item itself, normally read as its first element, and list2 carries other goods from
 * the same store. The detail entry holds the union of fields for both item kinds, so each call
 * fills only part of them. All scalars stay strings, except pic, which is a list of image
 * addresses.
 */
package com.tellerio.wuyou.Entity;

import java.util.List;

/**
 * 物料详情 Common/toolMaterialsDtail, supplier/clientNeedsDetails: {status, list:[详情], list2:[同店商品]}。
 */
public class ToolMaterialDetail {
    /**
     * Read by callers to decide whether list can be used; it defaults to 0 if the key is missing.
     */
    private int status;
    /**
     * Callers take element 0, so an empty or null list must be checked first or the read will
     * fail.
     */
    private List<ListEntity> list;
    /**
     * Same-store goods; may be null for the customer-need detail, which has no store listing.
     */
    private List<ListEntity2> list2;

    public int getStatus() {
        return status;
    }

    public List<ListEntity> getList() {
        return list;
    }

    public List<ListEntity2> getList2() {
        return list2;
    }

    /**
     * Field names must match JSON keys exactly: this class uses video_image, whereas PublishGoods
     * uses video_img for its own response, so copying a name across the two would leave the field
     * null.
     */
    public static class ListEntity {
        private String id;
        private String authentication;
        private String ketubbah;
        private String whether_delivery;
        /**
         * Coordinate strings for the item's location; parse them before use.
         */
        private String lng;
        private String lat;
        private String cname;
        /**
         * productprice and productprice_end belong to goods, while lowestprice and highestprice
         * further down belong to needs. Only the pair the endpoint fills is non-null.
         */
        private String productprice;
        private String productprice_end;
        private String specifications;
        private String goods_category;
        private String description;
        private String name;
        private String phone;
        private String username;
        private String lowestprice;
        private String highestprice;
        private String goods_category_id;
        private String mode;
        private String warename;
        private String numb;
        private String usagetime;
        private String linkmen;
        /**
         * The publisher's user id, as a string.
         */
        private String uid;
        private String video;
        private String video_image;
        private String label;
        /**
         * Image addresses in server order; may be null or empty when there are no pictures.
         */
        private List<String> pic;

        public String getId() {
            return id;
        }

        public String getAuthentication() {
            return authentication;
        }

        public String getKetubbah() {
            return ketubbah;
        }

        public String getWhether_delivery() {
            return whether_delivery;
        }

        public String getLng() {
            return lng;
        }

        public String getLat() {
            return lat;
        }

        public String getCname() {
            return cname;
        }

        public String getProductprice() {
            return productprice;
        }

        public String getProductprice_end() {
            return productprice_end;
        }

        public String getSpecifications() {
            return specifications;
        }

        public String getGoods_category() {
            return goods_category;
        }

        public String getDescription() {
            return description;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getUsername() {
            return username;
        }

        public String getLowestprice() {
            return lowestprice;
        }

        public String getHighestprice() {
            return highestprice;
        }

        public String getGoods_category_id() {
            return goods_category_id;
        }

        public String getMode() {
            return mode;
        }

        public String getWarename() {
            return warename;
        }

        public String getNumb() {
            return numb;
        }

        public String getUsagetime() {
            return usagetime;
        }

        public String getLinkmen() {
            return linkmen;
        }

        public String getUid() {
            return uid;
        }

        public String getVideo() {
            return video;
        }

        public String getVideo_image() {
            return video_image;
        }

        public String getLabel() {
            return label;
        }

        public List<String> getPic() {
            return pic;
        }
    }

    /**
     * A lighter summary row for same-store goods: a single productprice with no end price, plus
     * tianmaolevel, which is kept as the server's string.
     */
    public static class ListEntity2 {
        private String id;
        private String icon;
        private String cname;
        private String username;
        private String productprice;
        private String tianmaolevel;
        private String whether_delivery;
        private String authentication;
        private String ketubbah;
        private String moed;
        private String lng;
        private String lat;
        private String label;

        public String getId() {
            return id;
        }

        public String getIcon() {
            return icon;
        }

        public String getCname() {
            return cname;
        }

        public String getUsername() {
            return username;
        }

        public String getProductprice() {
            return productprice;
        }

        public String getTianmaolevel() {
            return tianmaolevel;
        }

        public String getWhether_delivery() {
            return whether_delivery;
        }

        public String getAuthentication() {
            return authentication;
        }

        public String getKetubbah() {
            return ketubbah;
        }

        public String getMoed() {
            return moed;
        }

        public String getLng() {
            return lng;
        }

        public String getLat() {
            return lat;
        }

        public String getLabel() {
            return label;
        }
    }
}
