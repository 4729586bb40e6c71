/*
 * A single-choice list popup: setScreenList fills the adapter, the row at selectedIndex is drawn
 * highlighted, and tapping a different row moves the highlight, reports that row's id and text to
 * the registered listener, and closes the popup. Callers configure it through chained setters that
 * each return the same instance. isNeedReLoad lets a caller see whether the list is still empty
 * and needs data before showing.
 */
package com.ralratro.app.growthpie.dialog;

import android.view.View;

import com.ralratro.app.common.base.BasePopupWindow;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;

import java.util.List;

public class ExpertScreenDialog extends BasePopupWindow {
    private BaseQuickRecyclerView screenListRv;

    /**
     * Starts at 0, so the first row is highlighted until the user picks another.
     */
    private int selectedIndex = 0;
    private OnExpertScreenListClickListener onExpertScreenListClickListener;
    /**
     * Stays 0 until setSelectedColor is called; as an ARGB int, 0 is fully transparent.
     */
    private int selectedColor;

    private ExpertScreenAdapter expertScreenAdapter;

    @Override
    public float getDimAmount() {
        return 1f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_expert_screen;
    }

    /**
     * True while the adapter holds no rows, for example before setScreenList has been called.
     */
    public boolean isNeedReLoad() {
        return expertScreenAdapter.getItemCount() == 0;
    }


    @Override
    protected void initView() {
        screenListRv = (BaseQuickRecyclerView) findViewById(R.id.rv_dialog_expert_screen);
        expertScreenAdapter = new ExpertScreenAdapter();
        screenListRv.setAdapter(expertScreenAdapter);
        expertScreenAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<ExpertScreenBean>() {
            @Override
            public void onItemClick(View view, ExpertScreenBean item, int position) {
                // Tapping the row that is already selected does nothing: no repaint, no callback,
                // and the popup stays open.
                if (selectedIndex == position) return;
                int lastIndex = selectedIndex;
                selectedIndex = position;
                // Skips the repaint of the old row when there was no previous selection.
                if (lastIndex != -1) {
                    expertScreenAdapter.notifyItemChanged(lastIndex);
                }

                // Both the old and the new row are rebound, so cover() repaints each one with the
                // colours for its new state.
                expertScreenAdapter.notifyItemChanged(selectedIndex);

                if (onExpertScreenListClickListener != null) {
                    onExpertScreenListClickListener.onItemClick(item.getId(), item.getStr());
                }
                // Dismissal comes after the listener call, so the callback runs while the popup is
                // still showing.
                dismiss();
            }
        });
    }


    public ExpertScreenDialog setScreenList(List<ExpertScreenBean> expertScreenBeans) {
        expertScreenAdapter.update(expertScreenBeans);
        return this;
    }

    public ExpertScreenDialog setBgColor(int color) {
        screenListRv.setBackgroundColor(color);
        return this;
    }

    public ExpertScreenDialog setDialogWidth(int width) {
        setWidth(width);
        return this;
    }

    /**
     * Only stores the colour; rows pick it up the next time cover() binds them.
     */
    public ExpertScreenDialog setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        return this;
    }

    public ExpertScreenDialog setOnExpertScreenListClickListener(OnExpertScreenListClickListener onExpertScreenListClickListener) {
        this.onExpertScreenListClickListener = onExpertScreenListClickListener;
        return this;
    }

    private class ExpertScreenAdapter extends BaseQuickAdapter<ExpertScreenBean> {

        @Override
        protected int layoutId(int viewType) {
            return R.layout.adapter_dialog_expert_screen;
        }

        @Override
        protected void cover(BaseQuickViewHolder holder, ExpertScreenBean item, int position) {
            holder.setText(R.id.tv_adapter_dialog_expert_screen, item.getStr())
                    .setBackgroundColor(R.id.tv_adapter_dialog_expert_screen, position == selectedIndex ? selectedColor : AppUtils.getIdColor(R.color.color00000000))
                    .setTextColor(R.id.tv_adapter_dialog_expert_screen, position == selectedIndex ? AppUtils.getIdColor(R.color.colorFFFFFF) : AppUtils.getIdColor(R.color.color333333));
        }
    }


    public interface OnExpertScreenListClickListener {
        void onItemClick(int id, String str);
    }

    public static class ExpertScreenBean {
        private int id;
        private String str;

        public ExpertScreenBean(int id, String str) {
            this.id = id;
            this.str = str;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getStr() {
            return str;
        }

        public void setStr(String str) {
            this.str = str;
        }
    }
}
