/*
 * Wraps a response from a search by game name, where data holds a nested list and each result
 * reuses the game download record type.
 */
package app.vsg3.com.velverix.bean;

import java.util.List;

import app.vsg3.com.velverix.homeModule.beans.HomeAppDownBean;

/**
 * 按游戏名搜索的结果.
 */
public class RspGameSearchBean extends ResponseBaseBean {

    /**
     * Null until filled, so callers reading getData().getList() must check both levels.
     */
    private GameSearchBean data;

    public GameSearchBean getData() {
        return data;
    }

    public static class GameSearchBean {

        private List<SearchResult> list;

        public List<SearchResult> getList() {
            return list;
        }

        /**
         * 搜索到的游戏: 只带 id, game_name, pic.
         */
        public static class SearchResult extends HomeAppDownBean {
        }
    }
}
