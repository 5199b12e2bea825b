/*
 * Reply for the task screen: data is a TaskInfoData with one int per task. Per its comment,
 * baseInfo uses 0 for not done and 1 for done, while readNews through userInvite hold counts of
 * completions. A field missing from the reply keeps the int default 0, which reads the same as not
 * done or done zero times.
 */
package app.vsg3.com.velverix.bean;

/**
 * 任务界面 返回数据
 */

public class Task_DataBean extends ResponseBaseBean {


    private TaskInfoData data;

    public TaskInfoData getData() {
        return data;
    }

    public void setData(TaskInfoData data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so an instance needs an enclosing Task_DataBean.
     */
    public class TaskInfoData {
        /**
         *   "baseInfo":1,     #基础信息设置任务（0：未完成 1：已完成）
         *     "userSign":0,     #签到任务
         *        ...
         *         "palyGame":0  #当天玩游戏列表
         */
        private int baseInfo;
        private int userSign;
        private int palyGame;
        /**
         * A count rather than a flag, so completion means comparing it with the target in the
         * comment; for example, 3 meets a target of 3.
         */
        private int readNews;//阅读资讯（已完成n次/3次）
        private int watchVideo;//观看视频（ 已完成n次/1次）
        private int readSNews;//分享资讯（已完成n次/3次）
        private int watchManga;//观看漫画（已完成n次/1次）
        private int userInvite;//邀请注册（已完成n次/1次）
        /**
         * luckDraw and downApp carry no note of their scale; the code stores whatever int arrives.
         */
        private int luckDraw;
        private int downApp;


        public int getBaseInfo() {
            return baseInfo;
        }

        public void setBaseInfo(int baseInfo) {
            this.baseInfo = baseInfo;
        }

        public int getDownApp() {
            return downApp;
        }

        public void setDownApp(int downApp) {
            this.downApp = downApp;
        }

        public int getLuckDraw() {
            return luckDraw;
        }

        public void setLuckDraw(int luckDraw) {
            this.luckDraw = luckDraw;
        }

        public int getPalyGame() {
            return palyGame;
        }

        public void setPalyGame(int palyGame) {
            this.palyGame = palyGame;
        }

        public int getReadNews() {
            return readNews;
        }

        public void setReadNews(int readNews) {
            this.readNews = readNews;
        }

        public int getReadSNews() {
            return readSNews;
        }

        public void setReadSNews(int readSNews) {
            this.readSNews = readSNews;
        }

        public int getUserInvite() {
            return userInvite;
        }

        public void setUserInvite(int userInvite) {
            this.userInvite = userInvite;
        }

        public int getUserSign() {
            return userSign;
        }

        public void setUserSign(int userSign) {
            this.userSign = userSign;
        }

        public int getWatchManga() {
            return watchManga;
        }

        public void setWatchManga(int watchManga) {
            this.watchManga = watchManga;
        }

        public int getWatchVideo() {
            return watchVideo;
        }

        public void setWatchVideo(int watchVideo) {
            this.watchVideo = watchVideo;
        }


    }

}
