/*
 * Holds a list of job video records, each with an id, a cover image string, a creation time, a
 * title and a video string. All five values are strings that can only be read and are null when
 * unset. The list itself may also be null.
 */
package com.tellerio.wuyou.Entity;

import java.util.List;

/**
 * 工作视频 Workers/jobs_list: {status, list:[...]}。
 */
public class JobVideo {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String video_img;
        private String createtime;
        private String title;
        private String video;

        public String getId() {
            return id;
        }

        public String getVideo_img() {
            return video_img;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getTitle() {
            return title;
        }

        public String getVideo() {
            return video;
        }
    }
}
