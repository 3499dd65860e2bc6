/*
 * Models a three-level category tree: top-level entries hold subclass entries, which in turn hold
 * grandson entries, and each level carries an id and a name. Walking the tree means descending
 * list, then getSubclass(), then getGrandson(). Any of these lists may be null at any level, so
 * each step needs its own null check.
 */
package com.tellerio.wuyou.Entity;

import java.util.List;

/**
 * 商品分类(三级) Common/get_goods_category: {status, list:[{subclass:[{grandson:[...]}]}]}。
 */
public class GoodsCategory {
    private List<ListEntity> list;

    public List<ListEntity> getList() {
        return list;
    }

    public static class ListEntity {
        private String id;
        private String name;
        private List<SubclassEntity> subclass;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<SubclassEntity> getSubclass() {
            return subclass;
        }

        public static class SubclassEntity {
            private String id;
            private String name;
            /**
             * This is the leaf level of the tree, because GrandsonEntity declares no further
             * children.
             */
            private List<GrandsonEntity> grandson;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public List<GrandsonEntity> getGrandson() {
                return grandson;
            }

            public static class GrandsonEntity {
                private String id;
                private String name;

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }
            }
        }
    }
}
