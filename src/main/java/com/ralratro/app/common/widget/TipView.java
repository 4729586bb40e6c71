/*
 * A long-press menu shown as an overlay that covers the whole window. Builder collects items and a
 * listener, and create builds the overlay and adds it to the anchor's root view. The constructor
 * lays out a row of text items with dividers. On layout, translation moves the menu to a point
 * given in screen coordinates. dismiss removes the overlay and notifies the listener, both after
 * an item click and after a tap on the overlay.
 */
package com.ralratro.app.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 长按弹出的横向菜单（如聊天气泡的 复制/撤回/删除）
 * 盖在整个窗口上，菜单显示在给定的屏幕坐标下方（放不下时显示在锚点上方），点菜单项回调后关闭，点别处直接关闭
 */
public class TipView extends FrameLayout {

    /**
     * Only its height is read, to place the menu above it when there is no room below.
     */
    private final View anchor;
    /**
     * Screen coordinates of the menu's horizontal centre and of its top edge.
     */
    private final int x;
    private final int y;
    private final LinearLayout menuLl;
    private OnItemClickListener onItemClickListener;

    private TipView(Context context, View anchor, int x, int y, List<TipItem> items) {
        super(context);
        this.anchor = anchor;
        this.x = x;
        this.y = y;
        float density = getResources().getDisplayMetrics().density;

        menuLl = new LinearLayout(context);
        menuLl.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#E6333333"));
        background.setCornerRadius(4 * density);
        menuLl.setBackground(background);
        for (int i = 0; i < items.size(); i++) {
            // A divider goes before every item but the first, so n items get n - 1 dividers.
            if (i > 0) {
                View line = new View(context);
                line.setBackgroundColor(Color.parseColor("#66FFFFFF"));
                LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(Math.max(1, (int) density),
                        ViewGroup.LayoutParams.MATCH_PARENT);
                lineParams.topMargin = lineParams.bottomMargin = (int) (8 * density);
                menuLl.addView(line, lineParams);
            }
            final String title = items.get(i).getTitle();
            // Copied to a final local so that each click listener reports its own index.
            final int position = i;
            TextView itemTv = new TextView(context);
            itemTv.setText(title);
            itemTv.setTextColor(Color.WHITE);
            itemTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            itemTv.setGravity(Gravity.CENTER);
            itemTv.setPadding((int) (14 * density), (int) (8 * density), (int) (14 * density), (int) (8 * density));
            itemTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(title, position);
                    }
                    // Dismiss runs after the callback, so the listener gets onItemClick first and
                    // then dismiss.
                    dismiss();
                }
            });
            menuLl.addView(itemTv);
        }
        addView(menuLl, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // A touch outside the menu closes it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The anchor point is in screen coordinates, so it is shifted by where this overlay sits on
     * screen. The menu is centred on x and kept inside the overlay; if it does not fit below y it
     * goes above the anchor view instead.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The superclass places the menu at the overlay's top-left; the code below only sets a
        // translation, based on the size from this layout pass.
        super.onLayout(changed, left, top, right, bottom);
        int[] location = new int[2];
        getLocationOnScreen(location);
        int menuWidth = menuLl.getWidth();
        int menuHeight = menuLl.getHeight();
        int gap = (int) (4 * getResources().getDisplayMetrics().density);

        int menuX = x - location[0] - menuWidth / 2;
        // Example: with the overlay at screen (0, 50), x = 300 and a menu 200 wide, menuX = 300 -
        // 0 - 100 = 200. A menu wider than the overlay is pinned to 0.
        menuX = Math.max(0, Math.min(getWidth() - menuWidth, menuX));
        int menuY = y - location[1] + gap;
        // Example: y = 1900, an overlay top of 50 and height of 1800, an 80 px menu and a gap of 4
        // put the menu at 1854 to 1934, past 1800, so with a 100 px anchor it moves up to 1666.
        if (menuY + menuHeight > getHeight()) {
            menuY = y - location[1] - anchor.getHeight() - menuHeight - gap;
        }
        // A menu that fits neither below nor above is pinned to the overlay's top.
        menuY = Math.max(0, menuY);
        menuLl.setTranslationX(menuX);
        menuLl.setTranslationY(menuY);
    }

    /**
     * Removes the overlay and tells the listener. Calling it again does nothing.
     */
    public void dismiss() {
        // The parent shows whether the overlay is still attached; removal clears it, so a repeat
        // call stops here.
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) {
            return;
        }
        parent.removeView(this);
        if (onItemClickListener != null) {
            onItemClickListener.dismiss();
        }
    }

    public interface OnItemClickListener {
        /**
         * @param text     菜单项文字
         * @param position 菜单项下标，与addItem的顺序一致
         */
        void onItemClick(String text, int position);

        /**
         * Called on every dismiss, including the one that follows an item click.
         */
        void dismiss();
    }

    public static class Builder {

        private final Context context;
        private final ViewGroup anchor;
        private final int x;
        private final int y;
        private final List<TipItem> items = new ArrayList<>();
        private OnItemClickListener onItemClickListener;

        /**
         * @param anchor 被长按的view
         * @param x      菜单中心的屏幕x坐标
         * @param y      菜单顶部的屏幕y坐标
         */
        public Builder(Context context, ViewGroup anchor, int x, int y) {
            this.context = context;
            this.anchor = anchor;
            this.x = x;
            this.y = y;
        }

        public Builder addItem(TipItem item) {
            items.add(item);
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
            return this;
        }

        /**
         * Builds the menu and shows it over the anchor's window (its root view), or over the
         * anchor itself when that root is no ViewGroup.
         */
        public TipView create() {
            TipView tipView = new TipView(context, anchor, x, y, items);
            // Assigned before the overlay is attached, so it is in place before any click can
            // reach the items.
            tipView.onItemClickListener = onItemClickListener;
            View root = anchor.getRootView();
            ViewGroup container = root instanceof ViewGroup ? (ViewGroup) root : anchor;
            // MATCH_PARENT makes the overlay cover the whole container, so a tap beside the menu
            // items reaches the overlay's own click listener.
            container.addView(tipView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return tipView;
        }
    }
}
