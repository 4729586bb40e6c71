package com.ralratro.app.common.widget.floatwindow;

/**
 * 悬浮按钮的回调
 */
public interface AddMagnetViewListener {

    /**
     * 悬浮按钮被FloatingView.remove()移除
     */
    void onRemove(FloatingMagnetView magnetView);

    /**
     * 悬浮按钮被点击（拖动不算点击）
     */
    void onClick(FloatingMagnetView magnetView);
}
