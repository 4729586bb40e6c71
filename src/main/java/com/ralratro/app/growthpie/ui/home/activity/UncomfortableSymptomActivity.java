/*
 * Lets the user pick one or more symptom categories from a list passed in by the caller, then
 * returns the picks. open sends the full list and any earlier picks, and init copies those picks
 * into symptomSelectedList, which the adapter reads to style each row. Tapping a row toggles its
 * membership and redraws it. The confirm button returns the list with ACTION_SELECT_SYMPTOM as the
 * result code and refuses an empty selection.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.UncomfortableSymptomBean;

import java.util.ArrayList;

public class UncomfortableSymptomActivity extends BaseActivity {
    /**
     * Serves as both the request code and the result code on confirm, which is how the caller
     * recognises a confirmed pick.
     */
    public static final int ACTION_SELECT_SYMPTOM = 0x105;
    private ArrayList<UncomfortableSymptomBean.DataBean> symptomSelectedList = new ArrayList<>();

    public static void open(Activity context, ArrayList<UncomfortableSymptomBean.DataBean> symptomList,ArrayList<UncomfortableSymptomBean.DataBean> symptomSelectedList) {
        Intent intent = new Intent(context, UncomfortableSymptomActivity.class);
        intent.putParcelableArrayListExtra("symptomList", symptomList);
        // An empty or null selection is left out of the intent, so init reads null and starts with
        // nothing selected.
        if (symptomSelectedList != null && symptomSelectedList.size() > 0)
            intent.putParcelableArrayListExtra("symptomSelectedList", symptomSelectedList);
        context.startActivityForResult(intent, ACTION_SELECT_SYMPTOM);
    }

    @Override
    protected void init() {
        setMidTitle(R.string.usual_symptom);
        setRightText(R.string.confirm);
        setRightTextColor(AppUtils.getIdColor(R.color.color333333));
        showRightText(true);
        setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty selection is rejected with a toast and the screen stays open, so
                // callers always receive at least one item.
                if (symptomSelectedList.size() == 0) {
                    ToastUtils.show("请至少选择一项");
                    return;
                }
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("symptomSelectedList", symptomSelectedList);
                setResult(ACTION_SELECT_SYMPTOM, intent);
                finish();
            }
        });
        // Earlier picks come from the intent; contains decides membership, so they show as
        // selected only where DataBean equality matches them to the list items.
        ArrayList<UncomfortableSymptomBean.DataBean> list = getIntent().getParcelableArrayListExtra("symptomSelectedList");
        if (list != null)
            symptomSelectedList.addAll(list);
        BaseQuickRecyclerView recyclerView = findViewById(R.id.rv_uncomfortable_symptom);
        SymptomAdapter adapter = new SymptomAdapter();
        recyclerView.setAdapter(adapter);
        adapter.update(getIntent().getParcelableArrayListExtra("symptomList"));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<UncomfortableSymptomBean.DataBean>() {
            @Override
            public void onItemClick(View view, UncomfortableSymptomBean.DataBean item, int position) {
                // A selected item is removed and an unselected one added; notifyItemChanged
                // rebinds that row so cover redraws it.
                if (symptomSelectedList.contains(item)) {
                    if (symptomSelectedList.remove(item)) {
                        adapter.notifyItemChanged(position);
                    }
                } else {
                    if (symptomSelectedList.add(item)) {
                        adapter.notifyItemChanged(position);
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_uncomfortable_symptom;
    }

    private class SymptomAdapter extends BaseQuickAdapter<UncomfortableSymptomBean.DataBean> {

        @Override
        protected void cover(BaseQuickViewHolder holder, UncomfortableSymptomBean.DataBean item, int position) {
            // Selected rows get the color1FA62B text and the selected background, and the others
            // get the unselected style; both checks use contains on symptomSelectedList.
            holder.setText(R.id.tv_adapter_uncomfortable_symptom, item.getCategoryName())
                         .setTextColor(R.id.tv_adapter_uncomfortable_symptom, AppUtils.getIdColor(symptomSelectedList.contains(item) ? R.color.color1FA62B : R.color.color333333))
                         .setBackgroundResource(R.id.tv_adapter_uncomfortable_symptom, symptomSelectedList.contains(item) ? R.drawable.uncomfortable_symptom_selected : R.drawable.uncomfortable_symptom_unselected);
        }

        @Override
        protected int layoutId(int viewType) {
            return R.layout.adapter_uncomfortable_symptom;
        }
    }
}
