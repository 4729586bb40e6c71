/*
 * Bottom-anchored wheel dialog for picking a guardianship duration in half-hour steps from 0.5 to
 * 24 hours. initView creates timeList and starts initData, which fills the list in the background.
 * When the list is complete, initData installs the adapter on the UI thread and reapplies
 * pendingTime. setSelectedItem may be called any time after initView: it searches timeList off the
 * main thread for the matching label and moves the wheel there, so a request made before loading
 * finished is retried once loading ends. Confirm hands the chosen label string to the
 * OnTimeSelectListener.
 */
package com.ralratro.app.growthpie.dialog;

import android.view.Gravity;
import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;
import com.ralratro.app.common.base.BaseDialog;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 监护时长弹框
 */
public class RoleGuardianshipTimeDialog extends BaseDialog {

    private WheelView containerWv;
    /**
     * 时间列表
     */
    private List<String> timeList;
    /**
     * 最近一次要求选中的时间，时间列表加载完成后再次应用
     */
    private Double pendingTime;

    public void setOnTimeSelectListener(OnTimeSelectListener onTimeSelectListener) {
        this.onTimeSelectListener = onTimeSelectListener;
    }

    private OnTimeSelectListener onTimeSelectListener;

    /**
     * 根据选择的时间，设置滚轮当前选择的item
     *
     * @param time 时间
     */
    public void setSelectedItem(double time) {
        pendingTime = time;
        Observable.just(time).map(new Function<Double, Observable<Integer>>() {
            @Override
            public Observable<Integer> apply(Double time) throws Exception {
                // The label is built exactly as initData builds it, so only half-hour values
                // match: 2.0 gives "2.0", found at index 3 after 0.5, 1.0 and 1.5, while a value
                // such as 2.3 matches nothing.
                String selectedTime = AppUtils.getIdString(R.string.guardianship_time_hour, String.valueOf(time));
                int selectedIndex = -1;
                // Locks on the same list that initData appends to, because this search runs on an
                // io thread while the list may still be filling.
                synchronized (timeList) {
                    for (int i = 0; i < timeList.size(); i++) {
                        if (selectedTime.equals(timeList.get(i))) {
                            selectedIndex = i;
                            break;
                        }
                    }
                }

                return Observable.just(selectedIndex);
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Consumer<Observable<Integer>>() {
            @Override
            public void accept(Observable<Integer> observable) throws Exception {
                // The index is handed back on the main thread because moving the wheel touches the
                // view.
                observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer selectedIndex) throws Exception {
                        // -1 means no label matched, either because the list is not loaded yet or
                        // because the value is not a half-hour step, and the wheel stays where it
                        // is.
                        if (selectedIndex != -1) {
                            containerWv.setCurrentItem(selectedIndex);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void initView() {
        containerWv = findViewById(R.id.wv_dialog_role_guardianship_time);
        containerWv.setCyclic(false);
        // The list must exist before initData starts and before any setSelectedItem call, since
        // both synchronize on it.
        timeList = new ArrayList<>();

        initData();

        ViewUtils.setOnClickListener(findViewById(R.id.tv_dialog_role_guardianship_time_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ViewUtils.setOnClickListener(findViewById(R.id.tv_dialog_role_guardianship_time_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTimeSelectListener != null) {
                    // Reports the label text rather than a number, read at the wheel's current
                    // position.
                    onTimeSelectListener.onSelect(timeList.get(containerWv.getCurrentItem()));
                }

                dismiss();
            }
        });


    }

    /**
     * 初始化时间
     */
    private void initData() {

        // Emits 1 to 48, one per millisecond after a 1 ms delay; halving each value gives 0.5 to
        // 24.0 hours.
        Observable.intervalRange(1, 48, 1, 1, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).doOnComplete(new Action() {
            @Override
            public void run() throws Exception {
                // Completion runs off the main thread, so the adapter is installed through the
                // owner activity's UI thread, and only then does the wheel show any items.
                getOwnerActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        containerWv.setAdapter(new ArrayWheelAdapter<String>(timeList));
                        // Reapplies the latest requested time now that the list is complete,
                        // covering calls that ran while it was still loading.
                        if (pendingTime != null) {
                            setSelectedItem(pendingTime);
                        }
                    }
                });
            }
        }).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                // For example aLong 3 gives 1.5f, which String.valueOf turns into "1.5" inside the
                // label.
                float hour = aLong / 2.0f;
                synchronized (timeList) {
                    timeList.add(AppUtils.getIdString(R.string.guardianship_time_hour, String.valueOf(hour)));
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_role_guardianship_time;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected boolean isWidthMatchParent() {
        return true;
    }

    /**
     * 时间选择监听
     */
    public interface OnTimeSelectListener {
        /**
         * 选择时间
         *
         * @param time 时间
         */
        void onSelect(String time);
    }
}
