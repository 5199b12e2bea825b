/*
 * Models the news-centre list response, whose data is a plain list of news entries rather than an
 * object that wraps one.
 */
package app.vsg3.com.velverix.bean;

import java.util.List;

/**
 * 资讯中心列表, data 直接是资讯数组.
 */
public class RspNewsCenTabBean extends ResponseBaseBean {

    private List<NewsTableBean> data;

    public List<NewsTableBean> getData() {
        return data;
    }

    /**
     * One news entry: id, thumbnail, long title, description and publish date, all strings exposed
     * through getters only.
     */
    public static class NewsTableBean {

        private String id;
        private String litpic1;
        private String longtitle;
        private String desc;
        private String strpubdate;

        public String getId() {
            return id;
        }

        public String getLitpic1() {
            return litpic1;
        }

        public String getLongtitle() {
            return longtitle;
        }

        public String getDesc() {
            return desc;
        }

        public String getStrpubdate() {
            return strpubdate;
        }
    }
}
