/*
 * Binds one practice-level row per map entry. Each map supplies image resource ids, an optional
 * next-level distance and an optional flip flag. The adapter shows or hides the row's images and
 * turns the flip card to the requested side without animation. It then picks a marker image by
 * comparing the row position with currentLevel. The host sets currentLevel before binding, and
 * each cover call reads it, so a change shows only after the rows are refreshed.
 */
package com.ralratro.app.growthpie.ui.adapter;

import android.view.View;

import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.widget.EasyFlipView;

import java.util.Map;

public class MyPracticeAdapter extends BaseQuickAdapter<Map<String, Integer>> {
    /**
     * Position of the current level in the list; 0 means unset, and then no type marker is loaded
     * in cover.
     */
    private int currentLevel;

    public int getCurrentLevel() {
        return currentLevel;
    }

    public void setCurrentLevel(int currentLevel) {
        this.currentLevel = currentLevel;
    }

    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_my_praction_item;
    }

    @Override
    protected void cover(BaseQuickViewHolder holder, Map<String, Integer> bean, int position) {
        // "level_image" holds a drawable id, and 0 marks a row that has no level image.
        int image = bean.get("level_image").intValue();
        int image1 = bean.get("level_info_image").intValue();

        // A zero image id hides all four views, so a recycled holder does not keep an earlier
        // row's images or distance text on screen.
        if (image == 0) {
            holder.setVisible(R.id.iv_adapter_my_practice, View.INVISIBLE);
            holder.setVisible(R.id.iv_adapter_my_practice_info, View.INVISIBLE);
            holder.setVisible(R.id.iv_adapter_my_practice_type, View.INVISIBLE);
            holder.setVisible(R.id.tv_adapter_practice_next_value, View.INVISIBLE);

        } else {
            holder.setVisible(R.id.iv_adapter_my_practice, View.VISIBLE);
            holder.setVisible(R.id.tv_adapter_practice_next_value, View.VISIBLE);

            holder.setVisible(R.id.iv_adapter_my_practice_info, View.VISIBLE);
            holder.setVisible(R.id.iv_adapter_my_practice_type, View.VISIBLE);

            holder.loadImg(R.id.iv_adapter_my_practice, image, R.drawable.practice_level_1_4);
            holder.loadImg(R.id.iv_adapter_my_practice_info, image1, R.drawable.practice_level_info_1_4);

            // The distance text is set only when the key exists; without it the view stays visible
            // but keeps whatever text it already held.
            if (bean.containsKey("level_next_value")) {
                holder.setText(R.id.tv_adapter_practice_next_value, AppUtils.getIdString(R.string.distance_to_next_level, bean.get("level_next_value")));
            }
        }

        EasyFlipView myFlip = ((EasyFlipView) holder.itemView.findViewById(R.id.ef_adapter_show));

        // 通过翻转标志来刷新显示
        if (bean.containsKey("FlipState")) {
            Integer flip = bean.get("FlipState");
            // Flip duration is set to 0 so the card jumps to the wanted side during binding. It
            // flips only when the shown side differs: FlipState 1 wants the back and any other
            // value wants the front. For example, a FRONT_SIDE card with flag 1 flips once to the
            // back, and a BACK_SIDE card with flag 0 flips once to the front.
            if (myFlip.getCurrentFlipState() == EasyFlipView.FlipState.FRONT_SIDE
                    && flip == 1) {
                myFlip.setFlipDuration(0);
                myFlip.flipTheView();
            } else if (myFlip.getCurrentFlipState() == EasyFlipView.FlipState.BACK_SIDE
                    && flip != 1) {
                myFlip.setFlipDuration(0);
                myFlip.flipTheView();
            }
        }

        // Example with currentLevel 3: position 3 gets type_2, positions 4 and above get type_3,
        // and positions 1 and 2 get type_1. With currentLevel 0 the marker image is left as it
        // was.
        if (getCurrentLevel() != 0) {
            if (getCurrentLevel() == position) {//当前level
                holder.loadImg(R.id.iv_adapter_my_practice_type, R.drawable.my_practice_type_2, R.drawable.my_practice_type_2);
            } else if (getCurrentLevel() < position) {// 比当前大的level
                holder.loadImg(R.id.iv_adapter_my_practice_type, R.drawable.my_practice_type_3, R.drawable.my_practice_type_3);
            } else { //超过的level
                holder.loadImg(R.id.iv_adapter_my_practice_type, R.drawable.my_practice_type_1, R.drawable.my_practice_type_1);
            }
        }
    }
}
