/*
 * One prize slot on the wheel: a rewritable display name and a thumbnail string for loading its
 * icon.
 */
package com.ralratro.app.growthpie.widget.luckypan;

public interface LuckyPanItem {
    String getItemName();

    void setItemName(String itemName);

    String getThumb();
}
