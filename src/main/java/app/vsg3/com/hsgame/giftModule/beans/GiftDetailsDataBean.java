/*
 * Serializable holder that pairs a gift's detail record with the game it belongs to; it has no
 * logic, and each member stays null until its setter runs.
 */
package app.vsg3.com.hsgame.giftModule.beans;

import java.io.Serializable;

/**
* 礼包详情
*/
public class GiftDetailsDataBean implements Serializable {

    /**
     * The fixed id keeps instances that were serialized earlier readable after compatible field
     * changes.
     */
    private static final long serialVersionUID = -1380994753671304815L;
    private GiftDetailsGameDataBean data;
    private GiftDetailsGameInfoBean game;

    public GiftDetailsGameDataBean getData() {
        return data;
    }

    public void setData(GiftDetailsGameDataBean data) {
        this.data = data;
    }

    public GiftDetailsGameInfoBean getGame() {
        return game;
    }

    public void setGame(GiftDetailsGameInfoBean game) {
        this.game = game;
    }
}
