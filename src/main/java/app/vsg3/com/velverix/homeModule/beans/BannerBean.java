/*
 * Holds one locally recommended carousel slide: a numeric id, an apply id, the slide image address
 * and the app it links to, each with a getter and a setter.
 */
package app.vsg3.com.velverix.homeModule.beans;

import java.io.Serializable;

/**
 * 本地推荐的轮播图.
 */
public class BannerBean implements Serializable {

    private int id;
    private String applyId;
    private String subjectPicAddr;
    /**
     * Details of the linked app; null until setApp is called.
     */
    private DetailBean app;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public String getSubjectPicAddr() {
        return subjectPicAddr;
    }

    public void setSubjectPicAddr(String subjectPicAddr) {
        this.subjectPicAddr = subjectPicAddr;
    }

    public DetailBean getApp() {
        return app;
    }

    public void setApp(DetailBean app) {
        this.app = app;
    }
}
