/*
 * Holds a two-level type tree reached through getData().getList(), where each top-level entry has
 * an id, a classname and a subclass list. Both levels add a boolean mark with a setter, which is
 * the only state in this class that callers can change. UI code can therefore toggle selection on
 * the same objects it reads.
 */
package com.tellerio.wuyou.Entity;

import java.util.List;

/**
 * 工程类型/班组类型 Common/get_project_type, Common/foreman_type: {status, data:{list:[{subclass:[...]}]}}; mark 为本地选中状态。
 */
public class ProjectType {
    /**
     * data wraps list one level deeper than the other list holders do, so both getData() and
     * getList() may return null.
     */
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private List<ListEntity> list;

        public List<ListEntity> getList() {
            return list;
        }

        public static class ListEntity {
            private String id;
            private String classname;
            private List<SubclassEntity> subclass;
            /**
             * mark defaults to false and changes only through setMark. A parent's mark and each
             * subclass mark are independent, so selecting a parent does not select its children
             * unless calling code does so.
             */
            private boolean mark;

            public String getId() {
                return id;
            }

            public String getClassname() {
                return classname;
            }

            public List<SubclassEntity> getSubclass() {
                return subclass;
            }

            public boolean isMark() {
                return mark;
            }

            public void setMark(boolean mark) {
                this.mark = mark;
            }

            public static class SubclassEntity {
                private String id;
                private String classname;
                private boolean mark;

                public String getId() {
                    return id;
                }

                public String getClassname() {
                    return classname;
                }

                public boolean isMark() {
                    return mark;
                }

                public void setMark(boolean mark) {
                    this.mark = mark;
                }
            }
        }
    }
}
