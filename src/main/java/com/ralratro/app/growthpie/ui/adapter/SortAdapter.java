/*
 * Lists contacts grouped by first letter. A row shows its letter as a section header only when it
 * is the first row with that letter, and only the last row shows its divider. Header lookup reads
 * the list passed to setData, while the loop bound comes from the adapter's own data. setData must
 * therefore be given a list at least as long as that data, in the same order.
 */
package com.ralratro.app.growthpie.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.MyContacts;

import java.util.List;

public class SortAdapter extends BaseQuickAdapter<MyContacts> {

    private List<MyContacts> mList;

    public void setData(List<MyContacts> list){
        mList = list;
    }

    @Override
    protected int layoutId(int type) {
        return R.layout.contactlist_item;
    }

    @Override
    protected void cover(BaseQuickViewHolder holder, MyContacts item, int position) {
        TextView name = holder.findViewById(R.id.name);
        TextView catalog = holder.findViewById(R.id.catalog);
        View divider =  holder.findViewById(R.id.divider);

        // Letters A, A, B give first indexes 0, 0, 2, so headers appear at rows 0 and 2 only.
        if (position == getPositionForSection(item.getFirstLetter(), item, position)) {
            catalog.setVisibility(View.VISIBLE);
            catalog.setText(item.getFirstLetter().toUpperCase());
        } else {
            catalog.setVisibility(View.GONE);
        }
        name.setText(item.getName());

        if (position == getData().size() - 1) {
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
        }

    }
    /**
     * Returns the first index whose letter matches, ignoring case, or -1 when none does; scanning
     * from 0 makes each bind linear in the list length.
     */
    public int getPositionForSection(String sortLetters, MyContacts item, int position) {
        for (int i = 0; i < getData().size(); i++) {
            String sortStr = mList.get(i).getFirstLetter();
            if (sortLetters.equalsIgnoreCase(sortStr)) {
                    return i;
            }
        }
        return -1;
    }
}
