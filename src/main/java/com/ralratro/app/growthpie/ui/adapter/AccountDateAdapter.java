/*
 * Shows timestamps as day cells, each one seventh of the screen wide, highlights one selected
 * position and marks days that have data with an indicator. Days with data are stored as yyyyMMdd
 * strings in dateIsHasDataList, and cover converts each item to that form to test membership.
 * setDateSelectedIndex redraws only the old and new cells, and deleteCurrentIsHasData removes the
 * mark for the selected day.
 */
package com.ralratro.app.growthpie.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.DateUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AccountDateAdapter extends BaseQuickAdapter<Long> {

    /**
     * The first position starts out selected.
     */
    private int dateSelectedIndex = 0;

    private List<String> dateIsHasDataList = new ArrayList<>();

    public void setDateIsHasDataList(List<String> dateIsHasDataList) {
        // The incoming entries are removed before they are added, so a date sent again is stored
        // once. For example, existing [A] plus incoming [A, B] gives [A, B], not [A, A, B].
        this.dateIsHasDataList.removeAll(dateIsHasDataList);
        this.dateIsHasDataList.addAll(dateIsHasDataList);
        notifyDataSetChanged();
    }

    public void deleteCurrentIsHasData() {
        Long time = getItem(getDateSelectedIndex());

        String yyyyMMdd = DateUtils.covertToYYYYMMDD(time);
        // The selected cell is redrawn only when its day was actually marked. remove() drops just
        // the first matching string.
        if (dateIsHasDataList.contains(yyyyMMdd)) {
            boolean remove = dateIsHasDataList.remove(yyyyMMdd);
            if (remove) {
                notifyItemChanged(getDateSelectedIndex());
            }
        }
    }

    public int getDateSelectedIndex() {
        return dateSelectedIndex;
    }

    public void setDateSelectedIndex(int dateSelectedIndex) {
        // Both the old and the new positions are refreshed so the previous cell loses its
        // highlight. If they are equal, the same cell is refreshed twice.
        int lastIndex = this.dateSelectedIndex;
        this.dateSelectedIndex = dateSelectedIndex;
        notifyItemChanged(lastIndex);
        notifyItemChanged(dateSelectedIndex);
    }

    /**
     * Steps back from position by the value DateUtils returns for that item, or returns position
     * itself when that value is zero or less. For example, position 10 with value 3 gives 7.
     */
    private int getSundayIndex(int position) {
        Long item = getItem(position);
        int indexOfWeek = DateUtils.getFirstDayOfWeek(item);
        return indexOfWeek <= 0 ? position : position - indexOfWeek;
    }

    @Override
    protected void cover(BaseQuickViewHolder holder, Long bean, int position) {
        // The today check comes first, so today shows "今日". A timestamp of 0 shows empty text, and
        // any other value shows its two-digit day of month.
        holder.setText(R.id.tv_adapter_uncomfortable_account_date, DateUtils.isToday(new Date(bean)) ? "今日" : bean == 0 ? "" : DateUtils.convertToPatter(bean, "dd"));

        TextView tvDate = ((TextView) holder.findViewById(R.id.tv_adapter_uncomfortable_account_date));

        View indicator = holder.findViewById(R.id.indicator_adapter_uncomfortable_account_is_has_data);

        String time = DateUtils.covertToYYYYMMDD(bean);

        // The indicator is visible only when this item's yyyyMMdd string is in the list.
        ViewUtils.setVisible(indicator, dateIsHasDataList.contains(time));

        FrameLayout parent = (FrameLayout) tvDate.getParent();

        // Both branches set the text colour, text size, indicator background and parent
        // background, because holders are reused. Leaving any one unset would carry the previous
        // cell's style over.
        if (dateSelectedIndex == position) {
            holder.setTextColor(R.id.tv_adapter_uncomfortable_account_date, AppUtils.getIdColor(R.color.colorFFFFFF));
            tvDate.setTextSize(11);
            indicator.setBackgroundResource(R.drawable.shape_dp1_5_ffffff);
            parent.setBackgroundResource(R.drawable.shape_dp15_cc649b);
        } else {
            holder.setTextColor(R.id.tv_adapter_uncomfortable_account_date, AppUtils.getIdColor(R.color.color666666));
            tvDate.setTextSize(14);
            indicator.setBackgroundResource(R.drawable.shape_dp1_5_cc649b);
            parent.setBackgroundResource(0);
        }

        // The width is set on the text's grandparent so seven cells span the screen. Integer
        // division drops the remainder: a 1080 px screen gives 154 px cells.
        ViewGroup.LayoutParams layoutParams = ((View) parent.getParent()).getLayoutParams();
        layoutParams.width = AppUtils.getScreenWidth() / 7;
        ((View) parent.getParent()).setLayoutParams(layoutParams);

    }

    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_uncomfortable_account_date;
    }


}
