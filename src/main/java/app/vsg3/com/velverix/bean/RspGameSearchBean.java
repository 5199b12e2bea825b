package app.vsg3.com.velverix.bean;

import java.util.List;

/**
 * 按游戏名搜索的结果.
 */
public class RspGameSearchBean extends ResponseBaseBean {

    private GameSearchBean data;

    public GameSearchBean getData() {
        return data;
    }

    public static class GameSearchBean {

        private List<SearchResult> list;

        public List<SearchResult> getList() {
            return list;
        }

        public static class SearchResult {

            private String id;
            private String game_name;
            private String pic;

            public String getId() {
                return id;
            }

            public String getGame_name() {
                return game_name;
            }

            public String getPic() {
                return pic;
            }
        }
    }
}
