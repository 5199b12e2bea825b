/*
 * Keeps one shared recommendation bean, created lazily by getInstance and read through
 * getRecommend. getRecommend returns null until a result has been stored in recommend.
 */
package app.vsg3.com.hsgame.homeModule.recommend;

import app.com.hsgame.network.ResourceUrlManager;
import app.velverix.callback.Callbacks;
import app.vsg3.com.velverix.homeModule.beans.BaseResultBean;
import app.vsg3.com.velverix.homeModule.beans.RecommendBean;
import app.vsg3.com.hsgame.homeModule.local.LocalAppDetail;
import app.vsg3.com.hsgame.homeModule.local.LocalBeanMapper;
import app.vsg3.com.velverix.util.JsonParser;

import java.util.Arrays;

public class RecommendManager {

    private RecommendBean recommend;
    private static RecommendManager instance;

    private RecommendManager() {
        refresh();
    }

    /**
     * Creates the instance on the first call and reuses it afterwards; its constructor runs
     * refresh once.
     */
    public static RecommendManager getInstance() {
        if (instance == null) {
            instance = new RecommendManager();
        }
        return instance;
    }

    public RecommendBean getRecommend() {
        return recommend;
    }

    public void refresh() {
       init();
    }

    private void init() {
    }

    private void loadRecommend() {
        ResourceUrlManager.getInstance().loadResource("/res/app/recommend/info.json", new Callbacks.StringCallback() {
            @Override
            public void onResponse(String json) {
                LocalAppDetail[] details = JsonParser.fromJson(json, LocalAppDetail[].class);
                RecommendBean ret = LocalBeanMapper.toRecommendBean(Arrays.asList(details));
                if (BaseResultBean.check(ret)) {
                    recommend = ret;
                }
            }
        });
    }
}
