/*
 * A bottom sheet, full width and dimmed, with a non-cyclic wheel of feeding durations.
 * initDuration fills durationList asynchronously and attaches the adapter once the list is
 * complete. Confirm looks up the string at the wheel's current position in that same list and
 * passes it to the listener. Cancel only dismisses.
 */
package com.ralratro.app.growthpie.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;
import com.ralratro.app.common.base.BaseDialog;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FeedBreastMilkDurationDialog extends BaseDialog {

    private OnSelectDurationListener onSelectDurationListener;

    /**
     * Written by the subscription's onNext on the main thread and read by the confirm handler.
     * Position i holds the value i + 1 with a minute suffix.
     */
    private List<String> durationList;

    private WheelView durationWv;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_feed_breast_milk_duration;
    }

    @Override
    protected boolean isWidthMatchParent() {
        return true;
    }

    public FeedBreastMilkDurationDialog(Context context) {
        super(context);
    }

    @Override
    public float getDimAmount() {
        return 0.65f;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    public void setOnSelectDurationListener(OnSelectDurationListener onSelectDurationListener) {
        this.onSelectDurationListener = onSelectDurationListener;
    }

    @Override
    protected void initView() {
        durationWv = (WheelView) findViewById(R.id.wv_dialog_feed_breast_milk_duration);
        initDuration();
        // Without cyclic scrolling, the wheel stops at the first and last entries instead of
        // wrapping around.
        durationWv.setCyclic(false);

        ViewUtils.setOnClickListener(findViewById(R.id.tv_dialog_feed_breast_milk_duration_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ViewUtils.setOnClickListener(findViewById(R.id.tv_dialog_feed_breast_milk_duration_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectDurationListener != null) {
                    // The wheel position indexes the same list the adapter was built from; for
                    // example, position 0 gives the entry for 1 and position 29 the entry for 30.
                    onSelectDurationListener.onSelect(durationList.get(durationWv.getCurrentItem()));
                }
                dismiss();
            }
        });
    }

    private void initDuration() {
        durationList = new ArrayList<>();
        // intervalRange(1, 60, …) emits 60 values, 1 through 60, one per millisecond, and fills
        // the list on the main thread. The wheel receives its adapter only in the completion
        // action, after all 60 entries exist. An error is swallowed and leaves the wheel without an
        // adapter.
        Observable.intervalRange(1, 60, 0, 1, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // String.format uses the default locale to render the number; each Long
                        // from 1 to 60 becomes one list entry in emission order.
                        durationList.add(String.format("%d分钟", aLong));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        durationWv.setAdapter(new ArrayWheelAdapter<>(durationList));
                    }
                });

    }

    public interface OnSelectDurationListener {
        void onSelect(String duration);
    }
}
