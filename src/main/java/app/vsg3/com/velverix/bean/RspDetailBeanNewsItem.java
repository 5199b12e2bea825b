/*
 * Holds one related news entry as a serializable record of id, long title and publish-date
 * strings, exposed through getters only.
 */
package app.vsg3.com.velverix.bean;

import java.io.Serializable;

/**
 * 相关资讯条目
 */
public class RspDetailBeanNewsItem implements Serializable {

    private String id;
    private String longtitle;
    private String strpubdate;

    public String getId() {
        return id;
    }

    public String getLongtitle() {
        return longtitle;
    }

    public String getStrpubdate() {
        return strpubdate;
    }
}
