/*
 * Holds a region tree with three levels. Each ListEntity is a province whose city list holds
 * CityEntity items, and each of those holds an area list of AreaEntity items. Every level keeps an
 * id and a separate name-id, both as Strings; only status is an int, and it reads 0 when never
 * set. Walking the tree needs a null check at each list, because a list that was never filled
 * reads as null.
 */
package com.tellerio.wuyou.Entity;

import java.util.List;

/**
 * 省市区 Common/getCity: {status, list:[{province, city:[{city, area:[...]}]}]}。
 */
public class AreaNew {
    private int status;
    private List<ListEntity> list;

    public int getStatus() {
        return status;
    }

    public List<ListEntity> getList() {
        return list;
    }

    public static class ListEntity {
        private String id;
        private String province;
        private String provinceid;
        private List<CityEntity> city;

        public String getId() {
            return id;
        }

        public String getProvince() {
            return province;
        }

        public String getProvinceid() {
            return provinceid;
        }

        public List<CityEntity> getCity() {
            return city;
        }

        /**
         * Unlike ListEntity, this level and AreaEntity have setters, so their values can also be
         * written from code.
         */
        public static class CityEntity {
            private String id;
            private String city;
            private String cityid;
            private String father;
            private List<AreaEntity> area;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public String getCityid() {
                return cityid;
            }

            public void setFather(String father) {
                this.father = father;
            }

            public List<AreaEntity> getArea() {
                return area;
            }

            /**
             * The leaf level; it holds no further list.
             */
            public static class AreaEntity {
                private String id;
                private String area;
                private String areaid;

                public void setId(String id) {
                    this.id = id;
                }

                public String getArea() {
                    return area;
                }

                public void setArea(String area) {
                    this.area = area;
                }

                public String getAreaid() {
                    return areaid;
                }

                public void setAreaid(String areaid) {
                    this.areaid = areaid;
                }
            }
        }
    }
}
