/*
 * Reply for an article detail page, shaped like the game detail reply. data holds a GameDetailBean
 * whose own data is the NewsItemBean with the article fields, next to one related game and a list
 * of related articles. Reading the title goes through getData().getData().getTitle(), with a null
 * check at each step.
 */
package app.vsg3.com.velverix.bean;

import app.vsg3.com.velverix.homeModule.beans.HomeAppDownBean;

import java.util.List;

/**
 * 详情返回数据
 * result": 0, //状态说明，成功为0
 * "data": {
 * "data": {
 * "id":"文章id",
 * "title":"文章标题",
 * "body":"文章内容",
 * "pubdate":"发布时间",
 * "gameid":"相关游戏id",
 * "writer"："作者",
 * "pageview":"浏览量"
 * },
 * "rnews": [], //相关资讯
 * "game": { } //相关游戏
 * }
 * }
 */
public class RspNewsDetailBean extends ResponseBaseBean {
    private GameDetailBean data;

    public GameDetailBean getData() {
        return data;
    }

    public void setData(GameDetailBean data) {
        this.data = data;
    }

    /**
     * Holds an article plus what relates to it; game is a single HomeAppDownBean here, not a list
     * as in the game detail reply.
     */
    public class GameDetailBean {
        private NewsItemBean data;
        private HomeAppDownBean game;//相关游戏
        private List<RspDetailBeanNewsItem> rnews;//相关资讯

        public NewsItemBean getData() {
            return data;
        }

        public void setData(NewsItemBean data) {
            this.data = data;
        }

        public List<RspDetailBeanNewsItem> getRnews() {
            return rnews;
        }

        public void setRnews(List<RspDetailBeanNewsItem> rnews) {
            this.rnews = rnews;
        }

        public HomeAppDownBean getGame() {
            return game;
        }

        public void setGame(HomeAppDownBean game) {
            this.game = game;
        }



        /**
         * All fields are Strings, including pubdate and pageview, so the caller must parse dates
         * and counts; body carries the article content as sent.
         */
        public class NewsItemBean {
            private String id;
            private String title;
            private String body;
            private String pubdate;
            /**
             * Text id of the related game, while game holds that game's details; the two are set
             * independently and nothing here keeps them in step.
             */
            private String gameid;
            private String writer;
            private String pageview;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getBody() {
                return body;
            }

            public void setBody(String body) {
                this.body = body;
            }

            public String getPubdate() {
                return pubdate;
            }

            public void setPubdate(String pubdate) {
                this.pubdate = pubdate;
            }

            public String getGameid() {
                return gameid;
            }

            public void setGameid(String gameid) {
                this.gameid = gameid;
            }

            public String getWriter() {
                return writer;
            }

            public void setWriter(String writer) {
                this.writer = writer;
            }

            public String getPageview() {
                return pageview;
            }

            public void setPageview(String pageview) {
                this.pageview = pageview;
            }
        }
    }
}
