/*
 * A bottom-anchored, full-width dialog that lists exchangeable items under four tabs (food,
 * ornament, physical strength, interact prop), all backed by one shared adapter. initView must run
 * before updateData, because it binds the tab RadioGroup, creates the adapter and wires tab
 * switching to swap the adapter's list. updateData renames the tabs, returns to the first tab and
 * shows the food list. After the first call it compares the new and old lists on an io thread and
 * refreshes on the main thread only when they changed. Each exchange button passes the current tab
 * index and its item to the OnExchangeListener.
 */
package com.ralratro.app.growthpie.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ralratro.app.common.base.BaseDialog;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.PropBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Iterator;
import java.util.Objects;

/**
 * <p>道具弹窗</p>
 */
public class PropDialog extends BaseDialog {

    /**
     * Holds four RadioButton children in the order food, ornament, physical strength and interact
     * prop; updateData and the tab listener both address them by child index 0 to 3.
     */
    private RadioGroup columnRg;
    /**
     * Index of the selected tab, 0 to 3. Exchange clicks pass it on so the listener knows which
     * category the item belongs to.
     */
    private int checkedColumnIndex = 0;
    /**
     * Latest data passed to updateData. It is null until the first call, and while it is null the
     * tab listener leaves the adapter alone.
     */
    private PropBean mProp;
    private PropAdapter mPropAdapter;
    private OnExchangeListener onExchangeListener;

    /**
     * Uses columnRg and mPropAdapter, so initView must already have run. All four categories need
     * non-null data, names and lists, or the chained getters throw.
     */
    public void updateData(final PropBean prop) {
        if (checkedColumnIndex != 0) {
            // The setChecked call fires the group's listener, which sets the index to 0 again; if
            // mProp is already set, the listener also reloads the food list from that previous
            // data before the async comparison below.
            checkedColumnIndex = 0;
            ((RadioButton) columnRg.getChildAt(0)).setChecked(true);
        }

        // Each tab label is set only when the new name differs from its current text; tabs 0 to 3
        // take the food, ornament, physical strength and interact prop names.
        String name = prop.getData().getFood().getName();
        RadioButton childAt = (RadioButton) columnRg.getChildAt(0);
        if (!name.equals(childAt.getText().toString())) {
            childAt.setText(name);
        }

        name = prop.getData().getOrnament().getName();
        childAt = (RadioButton) columnRg.getChildAt(1);
        if (!name.equals(childAt.getText().toString())) {
            childAt.setText(name);
        }

        name = prop.getData().getPhysicalStrength().getName();
        childAt = (RadioButton) columnRg.getChildAt(2);
        if (!name.equals(childAt.getText().toString())) {
            childAt.setText(name);
        }

        name = prop.getData().getInteractProp().getName();
        RadioButton currBtn = (RadioButton) columnRg.getChildAt(3);
        if (!name.equals(currBtn.getText().toString())) {
            currBtn.setText(name);
        }

        // The first data shows the food list at once, with no comparison.
        if (mProp == null) {
            mProp = prop;
            mPropAdapter.update(prop.getData().getFood().getList());
        } else {
            // 子线程比较食物及装饰列表，有变化时在主线程刷新
            final PropBean lastProp = mProp;
            // The field is replaced before the comparison, so the background task works only on
            // propBean and lastProp.
            mProp = prop;
            // subscribeOn(io) makes just emit on an io thread, and the map runs there too. The map
            // returns an inner Observable<Boolean> rather than a plain value.
            Observable.just(prop).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).map(new Function<PropBean, Observable<Boolean>>() {
                @Override
                public Observable<Boolean> apply(PropBean propBean) throws Exception {
                    // isDifferent is true when the two food lists are equal; isDifferentImg is
                    // true when the ornament lists differ.
                    boolean isDifferent = elementsEqual(propBean.getData().getFood().getList().iterator(), lastProp.getData().getFood().getList().iterator());
                    boolean isDifferentImg = !elementsEqual(propBean.getData().getOrnament().getList().iterator(), lastProp.getData().getOrnament().getList().iterator());

                    // TRUE results when the food lists differ or the ornament lists differ. For
                    // example, identical food lists with one changed ornament give isDifferent
                    // true and isDifferentImg true, so the result is TRUE.
                    if (!isDifferent || isDifferentImg) {
                        return Observable.just(Boolean.TRUE);
                    }
                    return Observable.just(Boolean.FALSE);
                }
            }).subscribe(new Consumer<Observable<Boolean>>() {
                @Override
                public void accept(Observable<Boolean> booleanObservable) throws Exception {
                    // Subscribing the inner just on the main-thread scheduler makes it emit there,
                    // so the adapter is updated on the UI thread.
                    booleanObservable.subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            if (aBoolean) {
                                // mProp already holds the latest data, so the food list is
                                // taken from it.
                                mPropAdapter.update(mProp.getData().getFood().getList());
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * 判断两个迭代器是否相同
     */
    private boolean elementsEqual(Iterator<?> iterator1, Iterator<?> iterator2) {
        // Steps both iterators together using Objects.equals. It returns false at the first
        // unequal pair or when iterator2 runs out first; otherwise the final check returns true
        // only if iterator2 is also exhausted. For example, [a,b] vs [a] fails in the loop, [a] vs
        // [a,b] fails at the end, and two empty lists give true.
        while(iterator1.hasNext()) {
            if (!iterator2.hasNext()) {
                return false;
            } else {
                Object o1 = iterator1.next();
                Object o2 = iterator2.next();
                if (!Objects.equals(o1, o2)) {
                    return false;
                }
            }
        }

        return !iterator2.hasNext();
    }

    public void setOnExchangeListener(OnExchangeListener onExchangeListener) {
        this.onExchangeListener = onExchangeListener;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected boolean isWidthMatchParent() {
        return true;
    }

    @Override
    protected void initView() {
        columnRg = (RadioGroup) findViewById(R.id.rg_dialog_prop_menu);
        // The first button is checked before the listener is attached, so this initial selection
        // triggers no reload.
        RadioButton firstRentButton = ((RadioButton) columnRg.getChildAt(checkedColumnIndex));
        firstRentButton.setChecked(true);
        columnRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Until data arrives, switching tabs records checkedColumnIndex but does not
                // reload the list.
                checkedColumnIndex = radioGroup.indexOfChild(radioGroup.findViewById(i));
                if (mProp == null) return;
                // The position of the checked view selects the list: 0 food, 1 ornament, 2
                // physical strength, 3 interact prop. Any other index leaves the shown list
                // unchanged.
                if (checkedColumnIndex == 0) {
                    mPropAdapter.update(mProp.getData().getFood().getList());
                } else if (checkedColumnIndex == 1) {
                    mPropAdapter.update(mProp.getData().getOrnament().getList());
                } else if (checkedColumnIndex == 2) {
                    mPropAdapter.update(mProp.getData().getPhysicalStrength().getList());
                } else if (checkedColumnIndex == 3) {
                    mPropAdapter.update(mProp.getData().getInteractProp().getList());
                }
            }
        });

        BaseQuickRecyclerView rvDialogProp = (BaseQuickRecyclerView) findViewById(R.id.rv_dialog_prop);
        // One adapter serves all four tabs; switching tabs only replaces its list.
        mPropAdapter = new PropAdapter();
        rvDialogProp.setAdapter(mPropAdapter);

        ViewUtils.setOnClickListener(findViewById(R.id.iv_dialog_prop_close), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_prop;
    }

    /**
     * 兑换
     */
    public interface OnExchangeListener {
        /**
         * 兑换操作
         * @param columnPos 按钮位置
         * @param item 道具实体类
         */
        void onExchange(int columnPos, PropBean.DataBean.ListBean item);
    }

    private class PropAdapter extends BaseQuickAdapter<PropBean.DataBean.ListBean> {
        @Override
        protected int layoutId(int viewType) {
            return R.layout.adapter_prop;
        }

        @Override
        protected void cover(BaseQuickViewHolder holder, final PropBean.DataBean.ListBean item, int pos) {
            // isCan 0 selects the disabled exchange image, and the button is enabled only when
            // isCan equals 1.
            int resId = item.getIsCan() == 0 ? R.drawable.exchange_disable : R.drawable.exchange;

            holder.loadImg(R.id.iv_adapter_prop_val, item.getImageUrl()).loadImg(R.id.iv_adapter_prop_exchange, resId, resId).setEnabled(R.id.iv_adapter_prop_exchange, item.getIsCan() == 1);
            holder.setOnClickListener(R.id.iv_adapter_prop_exchange, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // checkedColumnIndex is read at click time, so it names the tab shown when the
                    // user taps.
                    if (onExchangeListener != null) onExchangeListener.onExchange(checkedColumnIndex, item);
                }
            });

            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            // The cell width is the screen width minus two dp8 and two dp15 insets, split three
            // ways with integer division. For example, a 1080 px screen at 3x density gives (1080
            // - 48 - 90) / 3 = 314 px.
            layoutParams.width = (AppUtils.getScreenWidth() - AppUtils.getIdDimenOfPx(R.dimen.dp8) * 2 - AppUtils.getIdDimenOfPx(R.dimen.dp15) * 2) / 3;
            holder.itemView.setLayoutParams(layoutParams);
        }
    }
}
