/*
 * Backs a shopping-cart list in which rows can be selected, and keeps running totals for that
 * selection. The totals are a map from adapter position to item, the summed price of selected
 * rows, the summed unit count, and a count of selected rows whose status is not 1. The per-row
 * toggle and the quantity buttons wired in cover update these totals directly on click.
 * selectedAll, setSelectedItem, deleteSelectedAll and deleteSelectedItem instead walk their inputs
 * through RxJava streams, do the bookkeeping on the main thread, and then redraw or remove rows.
 * After each change the registered listener gets the new amount, and quantity clicks also report
 * the goods id and the direction of the change.
 */
package com.ralratro.app.growthpie.ui.adapter;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.ShoppingCartBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ShoppingCartAdapter extends BaseQuickAdapter<ShoppingCartBean.DataBean> {
    /**
     * Shows or hides the selection column; when it is hidden, cover also pushes the thumbnail in
     * by a start margin.
     */
    private boolean isShowSelected = true;
    /**
     * How many selected rows have a status other than 1; isSelectedLoseEfficacy reports whether
     * this is above zero.
     */
    private int selectEfficacyCount = 0;
    /**
     * Selected rows keyed by their adapter position at the time of selection; refreshParts and
     * cover choose the selection icon from this key set.
     */
    private Map<Integer, ShoppingCartBean.DataBean> selectedItemMap = new HashMap<>();
    private OnSelectedStatusChangedListener onSelectedStatusChangedListener;
    /**
     * Running total of discount price times count for the selected rows. The toggle and
     * selectedAll add only rows with status 1, so a price of 12.5 and a count of 3 adds 37.5.
     */
    private BigDecimal amount = new BigDecimal("0");
    /**
     * Display mode read by cover: 0 shows the quantity controls on rows with status 1, and 1 shows
     * either an "X count" label or, when the list has at most one row, the quantity controls.
     */
    private int from = 0;
    /**
     * Holds the stream started by selectedAll, deleteSelectedAll or setSelectedItem; the first two
     * dispose any earlier one before starting a new one.
     */
    private Disposable mDisposable;
    /**
     * Main-looper handler used to post listener calls from the completion callbacks.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Total units over the selected rows (the sum of their counts), not the number of selected
     * rows.
     */
    private int selectedCount = 0;

    public void setOnSelectedStatusChangedListener(OnSelectedStatusChangedListener onSelectedStatusChangedListener) {
        this.onSelectedStatusChangedListener = onSelectedStatusChangedListener;
    }

    /**
     * Redraws every row so the column visibility and the thumbnail margin take effect.
     */
    public void setShowSelected(boolean showSelected) {
        isShowSelected = showSelected;
        notifyDataSetChanged();
    }

    /**
     * Redraws every row because cover reads from to decide which quantity views are shown.
     */
    public void setFrom(int from) {
        this.from = from;
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    /**
     * Selects every row that is not yet in the map. Each new row adds its count to selectedCount,
     * and adds either its price times count to amount (status 1) or one to selectEfficacyCount
     * (any other status). Rows already selected are skipped, so repeated calls do not double the
     * totals.
     */
    public void selectedAll() {
        // An empty list starts no stream and the listener is not called.
        if (getItemCount() == 0) {
            return;
        }
        // Cancels a previous selection or deletion stream so that two streams do not update the
        // shared totals at once.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            mDisposable = null;
        }
        // Emits positions 0..n-1 one millisecond apart. Bookkeeping runs on the main thread,
        // and each redraw is sent to the main thread.
        mDisposable = Observable.intervalRange(0, getItemCount(), 1, 1, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Long, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> apply(Long position) throws Exception {
                        // Positions already in the map keep their earlier contribution to the
                        // totals.
                        if (!selectedItemMap.containsKey(position.intValue())) {
                            ShoppingCartBean.DataBean dataBean = getItem(position.intValue());
                            if (dataBean.getStatus() != 1) {
                                selectEfficacyCount++;
                            } else {
                                BigDecimal bigDecimal1 = new BigDecimal(dataBean.getDiscountPrice());
                                BigDecimal bigDecimal2 = new BigDecimal(dataBean.getCount());
                                bigDecimal1 = bigDecimal1.multiply(bigDecimal2);
                                amount = amount.add(bigDecimal1);
                            }
                            // Counted for every newly selected row whatever its status, unlike
                            // amount.
                            selectedCount = selectedCount + getItem(position.intValue()).getCount();
                            selectedItemMap.put(position.intValue(), getItem(position.intValue()));
                        }
                        // Wraps the position so the subscriber can deliver the redraw through its
                        // own observeOn.
                        return Observable.just(position.intValue());
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // The listener call is posted to the main looper.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (onSelectedStatusChangedListener != null) {
                                    onSelectedStatusChangedListener.onChanged(amount.doubleValue());
                                }
                            }
                        });
                    }
                })
                .subscribe(new Consumer<Observable<Integer>>() {
                    @Override
                    public void accept(final Observable<Integer> integerObservable) throws Exception {
                        integerObservable.observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Integer>() {
                                    @Override
                                    public void accept(final Integer integer) throws Exception {
                                        // Notifies this row with payload 1, a partial change
                                        // rather than a full rebind.
                                        notifyItemChanged(integer, 1);
                                    }
                                });
                    }
                });
    }

    /**
     * Removes no rows. It walks the selected positions and takes rows with a status other than 1
     * back off selectEfficacyCount. On completion it clears the map, zeroes amount and
     * selectedCount, reports 0, and redraws each formerly selected row.
     */
    public void deleteSelectedAll() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            mDisposable = null;
        }
        // With nothing selected there is nothing to redraw and the listener is not called.
        if (selectedItemMap.values().size() == 0) {
            return;
        }
        // A copy of the keys is iterated, so clearing the map in doOnComplete cannot disturb the
        // iteration running on the io thread.
        mDisposable = Observable.fromIterable(new ArrayList<Integer>(selectedItemMap.keySet()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Integer, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> apply(Integer integer) throws Exception {
                        // The map step runs before doOnComplete clears the map, so get still finds
                        // the row here.
                        if (selectedItemMap.get(integer).getStatus() != 1) {
                            selectEfficacyCount--;
                        }
                        return Observable.just(integer);
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        selectedItemMap.clear();
                        amount = new BigDecimal(0);
                        selectedCount = 0;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (onSelectedStatusChangedListener != null) {
                                    onSelectedStatusChangedListener.onChanged(0);
                                }
                            }
                        });
                    }
                })
                .subscribe(new Consumer<Observable<Integer>>() {
                    @Override
                    public void accept(Observable<Integer> integerObservable) throws Exception {
                        integerObservable.observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Integer>() {
                                    @Override
                                    public void accept(Integer position) throws Exception {
                                        notifyItemChanged(position, 1);
                                    }
                                });
                    }
                });
    }

    /**
     * Removes every selected row from the adapter by passing each selected bean to remove.
     * selectEfficacyCount drops for beans whose status is not 1, and on completion the map and
     * totals are reset and the listener gets 0. Rows are matched by bean rather than by stored
     * position.
     */
    public void deleteSelectedItem() {
        // Returns without calling the listener when nothing is selected.
        if (selectedItemMap.values().size() == 0) {
            return;
        }
        // Iterates a copy of the values because the map is cleared on completion.
        Observable.fromIterable(new ArrayList<ShoppingCartBean.DataBean>(selectedItemMap.values()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<ShoppingCartBean.DataBean, Observable<ShoppingCartBean.DataBean>>() {
                    @Override
                    public Observable<ShoppingCartBean.DataBean> apply(ShoppingCartBean.DataBean dataBean) throws Exception {
                        if (dataBean.getStatus() != 1) {
                            selectEfficacyCount--;
                        }
                        return Observable.just(dataBean);
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        selectedItemMap.clear();
                        amount = new BigDecimal(0);
                        selectedCount = 0;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (onSelectedStatusChangedListener != null) {
                                    onSelectedStatusChangedListener.onChanged(0);
                                }
                            }
                        });
                    }
                })
                .subscribe(new Consumer<Observable<ShoppingCartBean.DataBean>>() {
                    @Override
                    public void accept(Observable<ShoppingCartBean.DataBean> dataBeanObservable) throws Exception {
                        dataBeanObservable.observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<ShoppingCartBean.DataBean>() {
                                    @Override
                                    public void accept(ShoppingCartBean.DataBean dataBean) throws Exception {
                                        remove(dataBean);
                                    }
                                });
                    }
                });
    }


    /**
     * Selects rows by goods id. For each id, the first row with that id is put in the map, its
     * price times count goes into amount, its count goes into selectedCount, and its position is
     * redrawn. Here amount is added whatever the row's status.
     */
    public void setSelectedItem(final ArrayList<Integer> goodIdList) {
        mDisposable = Observable.fromIterable(goodIdList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Integer, Integer>() {
                    @Override
                    public Integer apply(Integer goodId) throws Exception {
                        // Linear scan for each id, so n ids against m rows costs up to n × m
                        // lookups; only the first matching row is taken.
                        int count = getItemCount();
                        for (int position = 0; position < count; position++) {
                            ShoppingCartBean.DataBean item = getItem(position);
                            if (item.getGoodsId() == goodId) {
                                selectedItemMap.put(position, item);
                                BigDecimal bigDecimal1 = new BigDecimal(item.getDiscountPrice());
                                BigDecimal bigDecimal2 = new BigDecimal(item.getCount());
                                bigDecimal1 = bigDecimal1.multiply(bigDecimal2);
                                amount = amount.add(bigDecimal1);
                                selectedCount = selectedCount + item.getCount();
                                return position;
                            }
                        }
                        // -1 marks an id with no row in the list; the subscriber skips it.
                        return -1;
                    }
                })
                .doOnComplete(new Action() {
                    // Runs on the main thread because it sits after observeOn, so the listener is
                    // called directly rather than posted.
                    @Override
                    public void run() throws Exception {
                        if (onSelectedStatusChangedListener != null) {
                            onSelectedStatusChangedListener.onChanged(amount.doubleValue());
                        }
                    }
                })
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer position) throws Exception {
                        if (position >= 0) {
                            notifyItemChanged(position, 1);
                        }
                    }
                });
    }

    /**
     * Returns the map's live values view, so it reflects later selection changes.
     */
    public Collection<ShoppingCartBean.DataBean> getSelectedItem() {
        return selectedItemMap.values();
    }

    public boolean isSelectedLoseEfficacy() {
        return selectEfficacyCount > 0;
    }

    /**
     * Refreshes only the selection icon, based on whether this position is in the map.
     */
    @Override
    protected void refreshParts(BaseQuickViewHolder holder, ShoppingCartBean.DataBean item, int position, List<Object> payloads) {
        int iconId = selectedItemMap.containsKey(position) ? R.drawable.selector_pay_type_selected : R.drawable.manager_baby_not_selected;
        holder.loadImg(R.id.iv_adapter_shopping_cart_selected, iconId, iconId);
    }

    @Override
    protected int layoutId(int type) {
        return R.layout.adapter_shopping_cart;
    }

    /**
     * Binds a full row. The click listeners capture this binding's item, position and holder, so
     * the position stored in the map is the one the row had when it was bound.
     */
    @Override
    protected void cover(BaseQuickViewHolder holder, final ShoppingCartBean.DataBean item, final int position) {
        int iconId = R.drawable.manager_baby_not_selected;
        iconId = selectedItemMap.containsKey(position) ? R.drawable.selector_pay_type_selected : iconId;
        // Rows with status 1 get the normal title colour and, when from is 0, the quantity
        // controls; rows with any other status are drawn greyed.
        int viewState = item.getStatus() == 1 ? 1 : 0;
        // The minus button is disabled at a count of 1, so the count cannot be taken below 1 from
        // this row.
        boolean enableSub = item.getCount() > 1;
        holder.loadImg(R.id.iv_adapter_shopping_cart_thumb, item.getImageUrl())
                .setText(R.id.tv_adapter_shopping_cart_title, item.getGoodsName())
                .loadImg(R.id.iv_adapter_shopping_cart_selected, iconId, iconId)
                .setText(R.id.tv_adapter_shopping_cart_count, String.valueOf(item.getCount()))
                .setEnabled(R.id.tv_adapter_shopping_cart_sub, enableSub)
                .setTextColor(R.id.tv_adapter_shopping_cart_sub, enableSub ? AppUtils.getIdColor(R.color.color000000) : AppUtils.getIdColor(R.color.colorCCCCCC))
                .setTextColor(R.id.tv_adapter_shopping_cart_title, viewState == 1 ? AppUtils.getIdColor(R.color.color333333) : AppUtils.getIdColor(R.color.colorCCCCCC))
                .setVisible(R.id.fl_adapter_shopping_cart_selected, isShowSelected)
                .setVisible(R.id.tv_adapter_shopping_cart_count_x, from == 1 && getItemCount() > 1)
                .setText(R.id.tv_adapter_shopping_cart_count_x, "X " + item.getCount())
                .setVisible(R.id.ll_adapter_shopping_cart_change_count, from == 0 && viewState == 1 || (from == 1 && getItemCount() <= 1))
                .setOnClickListener(R.id.fl_adapter_shopping_cart_selected, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Line total of this row (price times current count); amount uses it only
                        // for rows with status 1.
                        BigDecimal bigDecimal1 = new BigDecimal(item.getDiscountPrice());
                        BigDecimal bigDecimal2 = new BigDecimal(item.getCount());
                        bigDecimal1 = bigDecimal1.multiply(bigDecimal2);
                        // selectedCount is adjusted through BigDecimal and converted back; for
                        // example, 5 selected units minus a deselected row of count 2 leaves 3.
                        BigDecimal bigDecimal3 = new BigDecimal(selectedCount);
                        int imageId;
                        if (selectedItemMap.containsKey(position)) {
                            bigDecimal3 = bigDecimal3.subtract(new BigDecimal(item.getCount()));
                            imageId = R.drawable.manager_baby_not_selected;
                            selectedItemMap.remove(position);
                            // Rows with another status only move selectEfficacyCount here; they
                            // never touch amount.
                            if (item.getStatus() != 1) {
                                selectEfficacyCount--;
                            } else {
                                amount = amount.subtract(bigDecimal1);
                            }
                        } else {
                            bigDecimal3 = bigDecimal3.add(new BigDecimal(item.getCount()));
                            imageId = R.drawable.selector_pay_type_selected;
                            selectedItemMap.put(position, item);
                            if (item.getStatus() != 1) {
                                selectEfficacyCount++;
                            } else {
                                amount = amount.add(bigDecimal1);
                            }
                        }
                        selectedCount = bigDecimal3.intValue();
                        // Only this row's icon is swapped; no adapter notification is sent.
                        holder.loadImg(R.id.iv_adapter_shopping_cart_selected, imageId);
                        if (onSelectedStatusChangedListener != null) {
                            // Reports 0 once nothing is selected, otherwise the running amount.
                            onSelectedStatusChangedListener.onChanged(selectedItemMap.keySet().size() == 0 ? 0 : amount.doubleValue());
                        }
                    }
                })
                .setOnClickListener(R.id.tv_adapter_shopping_cart_sub, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // selectedCount tracks units of selected rows only, so an unselected row
                        // changes its count without touching the totals.
                        if (selectedItemMap.containsKey(position)) {
                            selectedCount--;
                        }
                        // The item's count is changed in place, so the next cover shows the new
                        // value.
                        item.setCount(item.getCount() - 1);
                        // At a count of 1 the button is disabled again, matching the rule cover
                        // applies on bind.
                        if (item.getCount() <= 1) {
                            holder.setEnabled(R.id.tv_adapter_shopping_cart_sub, false)
                                    .setTextColor(R.id.tv_adapter_shopping_cart_sub, AppUtils.getIdColor(R.color.colorCCCCCC));
                        }
                        holder.setText(R.id.tv_adapter_shopping_cart_count, String.valueOf(item.getCount()));
                        // amount moves by one unit price only for a selected row with status 1,
                        // and the listener is told only when the row is selected.
                        if (selectedItemMap.containsKey(position)) {
                            if (item.getStatus() == 1) {
                                BigDecimal bigDecimal = new BigDecimal(item.getDiscountPrice());
                                amount = amount.subtract(bigDecimal);
                            }
                            if (onSelectedStatusChangedListener != null) {
                                onSelectedStatusChangedListener.onChanged(amount.doubleValue());
                            }
                        }
                        // The count change is reported on every click, whether the row is selected
                        // or not, together with the goods id.
                        if (onSelectedStatusChangedListener != null) {
                            // 2 = count decreased
                            onSelectedStatusChangedListener.onChangeCount(item.getGoodsId(), 2);
                        }
                    }
                })
                .setOnClickListener(R.id.tv_adapter_shopping_cart_add, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectedItemMap.containsKey(position)) {
                            selectedCount++;
                        }
                        // Any count of 2 or more allows minus again, so the button is re-enabled
                        // unconditionally.
                        holder.setEnabled(R.id.tv_adapter_shopping_cart_sub, true)
                                .setTextColor(R.id.tv_adapter_shopping_cart_sub, AppUtils.getIdColor(R.color.color000000));
                        item.setCount(item.getCount() + 1);
                        holder.setText(R.id.tv_adapter_shopping_cart_count, String.valueOf(item.getCount()));
                        if (selectedItemMap.containsKey(position)) {
                            if (item.getStatus() == 1) {
                                BigDecimal bigDecimal = new BigDecimal(item.getDiscountPrice());
                                amount = amount.add(bigDecimal);
                            }
                            if (onSelectedStatusChangedListener != null) {
                                onSelectedStatusChangedListener.onChanged(amount.doubleValue());
                            }
                        }
                        if (onSelectedStatusChangedListener != null) {
                            // 1 = count increased
                            onSelectedStatusChangedListener.onChangeCount(item.getGoodsId(), 1);
                        }
                    }
                });

        // Without the selection column the thumbnail gets the dp15 dimension as its start margin;
        // its layout params must be RelativeLayout ones or the cast fails.
        if (!isShowSelected) {
            View cover = holder.findViewById(R.id.iv_adapter_shopping_cart_thumb);
            RelativeLayout.LayoutParams LayoutParams = (RelativeLayout.LayoutParams) cover.getLayoutParams();
            LayoutParams.setMarginStart(AppUtils.getIdDimenOfPx(R.dimen.dp15));
            cover.setLayoutParams(LayoutParams);
        }
    }


    /**
     * Cart callbacks: onChanged receives the selected total as a double, and onChangeCount
     * receives the goods id with a change type from the quantity buttons.
     */
    public interface OnSelectedStatusChangedListener {
        void onChanged(double amount);

        void onChangeCount(int goodsId, int changeType);
    }
}
