/*
 * Holds one of two payloads, chosen by the constructor and marked by type so receivers know which
 * getter holds meaningful data.
 */
package com.ralratro.app.growthpie.event;

import com.ralratro.app.growthpie.bean.ReceiveAwardBean;

//领取成就奖励
public class ReceiveTravelRewardEvent {
    //领取旅途薄奖励type =0
    private int type = 0;
    private String url = "";
    private ReceiveAwardBean experience;


    /**
     * Sets type 0; url keeps its empty-string default.
     */
    public ReceiveTravelRewardEvent(ReceiveAwardBean experience) {
        this.type = 0;
        this.experience = experience;
    }

    /**
     * Sets type 1; experience stays null.
     */
    public ReceiveTravelRewardEvent(String url) {
        this.type = 1;
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public ReceiveAwardBean getExperience() {
        return experience;
    }
}
