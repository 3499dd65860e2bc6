/*
 * Read-only holder for the goods-edit response, exposing only the nested info object; no status
 * field is kept, so a status key in the JSON is dropped when parsed. All values stay strings
 * exactly as the server sends them, and callers read them through getters after reflective
 * deserialization fills the private fields.
 */
package com.tellerio.wuyou.Entity;

/**
 * 商品编辑 supplier/goodsEdit: {status, info:{...}}。
 */
public class PublishGoods {
    /**
     * Stays null when the response has no info object, so callers must check it before reading any
     * field.
     */
    private InfoEntity info;

    public InfoEntity getInfo() {
        return info;
    }

    /**
     * Field names must match the JSON keys exactly, underscores included, because no setters or
     * annotations remap them; renaming a field silently leaves it null. Both price fields are
     * strings, so any numeric use needs parsing first.
     */
    public static class InfoEntity {
        private String cname;
        private String goods_category;
        private String specifications;
        private String productprice;
        private String productprice_end;
        private String moed;
        private String whether_delivery;
        private String description;
        private String video;
        private String video_img;
        private String icon;

        public String getCname() {
            return cname;
        }

        public String getGoods_category() {
            return goods_category;
        }

        public String getSpecifications() {
            return specifications;
        }

        public String getProductprice() {
            return productprice;
        }

        public String getProductprice_end() {
            return productprice_end;
        }

        public String getMoed() {
            return moed;
        }

        public String getWhether_delivery() {
            return whether_delivery;
        }

        public String getDescription() {
            return description;
        }

        public String getVideo() {
            return video;
        }

        public String getVideo_img() {
            return video_img;
        }

        public String getIcon() {
            return icon;
        }
    }
}
