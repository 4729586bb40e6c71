/*
 * A single entry of the TipView menu, holding only its title text.
 */
package com.ralratro.app.common.widget;

/**
 * TipView中的一项
 */
public class TipItem {

    private String title;

    public TipItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
