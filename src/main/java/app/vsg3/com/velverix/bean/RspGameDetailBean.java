/*
 * Reply for a game detail page, nested two levels deep. The reply's data is a GameDetailBean,
 * whose own data is the DetailOneItemBean with the game's fields, next to lists of related
 * articles, similar games and similar gift packs. A caller reaches the name as
 * getData().getData().getGame_name(), and each step can be null when the reply lacks that part.
 * Both inner classes are non-static, so an instance can only be built through an enclosing
 * instance.
 */
package app.vsg3.com.velverix.bean;

import app.vsg3.com.velverix.homeModule.beans.HomeAppDownBean;
import app.vsg3.com.velverix.homeModule.beans.HomeHotGiftBean;

import java.util.List;

/**
 * 详情返回数据
 * result": 0,
 * "data": {
 * "data": {
 * "id": "252",
 * "description": "原来从天而降不是馅饼，而是无央无尽的梦靥！《梦想世界》能动情刺激的体验马上而来！",
 * "type_id": "218",
 * "theme_id": "225",
 * "litpic": [],
 * "download_url": "\/a\/down_8064_6842_9917.html",
 * "game_name": "梦想世界拼图版",
 * "package_name": "彩8横纵H5拼图11111",
 * "package_id": "12344",
 * "vedio_url": "",
 * "az_size": "5.78M",
 * "stars": "8.5",
 * "pic": "...",
 * "content": "详尽内容",
 * "litpic1": "...",
 * "litpic2": "...",
 * "litpic3": "...",
 * "litpic4": "...",
 * "litpic5": ""
 * },
 * "arc_list": [],
 * "rgame": [],
 * "rcard": []
 * }
 * }
 */
public class RspGameDetailBean extends ResponseBaseBean {


    /**
     * Null until set; check it before reading further, since every other field lives under it.
     */
    private GameDetailBean data;

    public GameDetailBean getData() {
        return data;
    }

    public void setData(GameDetailBean data) {
        this.data = data;
    }

    /**
     * Groups the single game record with the three related lists, whose element types differ:
     * article items, app-download beans and gift beans.
     */
    public class GameDetailBean {
        /**
         * Uses the same key name, data, as the outer field one level deeper, and holds the game
         * itself rather than a list.
         */
        private DetailOneItemBean data;
        private List<RspDetailBeanNewsItem> arc_list;//相关资讯
        private List<HomeAppDownBean> rgame;//同类游戏
        private List<HomeHotGiftBean> rcard;//同类礼包

        public DetailOneItemBean getData() {
            return data;
        }

        public void setData(DetailOneItemBean data) {
            this.data = data;
        }

        public List<RspDetailBeanNewsItem> getArc_list() {
            return arc_list;
        }

        public void setArc_list(List<RspDetailBeanNewsItem> arc_list) {
            this.arc_list = arc_list;
        }

        public List<HomeAppDownBean> getRgame() {
            return rgame;
        }

        public void setRgame(List<HomeAppDownBean> rgame) {
            this.rgame = rgame;
        }

        public List<HomeHotGiftBean> getRcard() {
            return rcard;
        }

        public void setRcard(List<HomeHotGiftBean> rcard) {
            this.rcard = rcard;
        }

        /**
         * Every field is a String, including number-like ones such as stars "8.5" and az_size
         * "5.78M", so callers must parse them before comparing or computing.
         */
        public class DetailOneItemBean {
            private String id;
            private String game_name;
            private String package_name;
            private String package_id;
            private String download_url;
            /**
             * Absent from the sample reply, so it stays null whenever the reply omits it.
             */
            private String download_ewm;
            private String description;
            private String vedio_url;
            private String az_size;
            private String stars;
            private String pic;
            private String content;
            private String type_id;
            private String theme_id;
            /**
             * Pictures arrive two ways: this list, which is empty in the sample, and the five
             * separate strings litpic1 to litpic5.
             */
            private List<String> litpic;

            public String getDownload_ewm() {
                return download_ewm;
            }

            public void setDownload_ewm(String download_ewm) {
                this.download_ewm = download_ewm;
            }

            /**
             * In the sample the first four slots hold values and litpic5 is an empty string, so
             * callers may see either "" or null for a missing picture.
             */
            private String litpic1;
            private String litpic2;
            private String litpic3;
            private String litpic4;
            private String litpic5;

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getType_id() {
                return type_id;
            }

            public void setType_id(String type_id) {
                this.type_id = type_id;
            }

            public String getTheme_id() {
                return theme_id;
            }

            public void setTheme_id(String theme_id) {
                this.theme_id = theme_id;
            }

            /**
             * Returns the stored list itself, so changes made through it show in this bean.
             */
            public List<String> getLitpic() {
                return litpic;
            }

            public void setLitpic(List<String> litpic) {
                this.litpic = litpic;
            }

            /**
             * In the sample this is a site-relative path, not a full address.
             */
            public String getDownload_url() {
                return download_url;
            }

            public void setDownload_url(String download_url) {
                this.download_url = download_url;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getGame_name() {
                return game_name;
            }

            public void setGame_name(String game_name) {
                this.game_name = game_name;
            }

            public String getPackage_name() {
                return package_name;
            }

            public void setPackage_name(String package_name) {
                this.package_name = package_name;
            }

            /**
             * package_id and package_name are separate Strings; in the sample, package_name is
             * free text rather than a dotted name.
             */
            public String getPackage_id() {
                return package_id;
            }

            public void setPackage_id(String package_id) {
                this.package_id = package_id;
            }

            /**
             * Empty in the sample, so callers should expect "" as well as null.
             */
            public String getVedio_url() {
                return vedio_url;
            }

            public void setVedio_url(String vedio_url) {
                this.vedio_url = vedio_url;
            }

            public String getAz_size() {
                return az_size;
            }

            public void setAz_size(String az_size) {
                this.az_size = az_size;
            }

            /**
             * Kept as text, for example "8.5"; Float.parseFloat throws on an empty or null value,
             * so check before parsing.
             */
            public String getStars() {
                return stars;
            }

            public void setStars(String stars) {
                this.stars = stars;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getLitpic1() {
                return litpic1;
            }

            public void setLitpic1(String litpic1) {
                this.litpic1 = litpic1;
            }

            public String getLitpic2() {
                return litpic2;
            }

            public void setLitpic2(String litpic2) {
                this.litpic2 = litpic2;
            }

            public String getLitpic3() {
                return litpic3;
            }

            public void setLitpic3(String litpic3) {
                this.litpic3 = litpic3;
            }

            public String getLitpic4() {
                return litpic4;
            }

            public void setLitpic4(String litpic4) {
                this.litpic4 = litpic4;
            }

            public String getLitpic5() {
                return litpic5;
            }

            public void setLitpic5(String litpic5) {
                this.litpic5 = litpic5;
            }
        }
    }
}
