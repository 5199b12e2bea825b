/*
 * Holds one home-page carousel slide: its id, its image address and an action type string that
 * names what the slide opens.
 */
package app.vsg3.com.velverix.homeModule.beans;

import java.io.Serializable;

/**
 * 首页轮播图, action_type: news / game / git.
 */
public class HomeBannerBean implements Serializable {

    private String id;
    private String image;
    private String action_type;

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getAction_type() {
        return action_type;
    }
}
