/*
 * Lists psychological-consultation experts and lets the user narrow the list by symptom and
 * reorder it through two drop-down filters. init wires the views, asks the presenter for both the
 * symptom options and the first expert list, and builds the two ExpertScreenDialog pop-ups. The
 * presenter answers through getEducationExpertAge and getMedicalExpertList. The fields symptom,
 * order, mType and symptomId form the shared query state: each filter pick changes one of them,
 * clears the adapter and re-sends the whole set. The screen registers with EventBus in init,
 * unregisters in onDestroy and closes itself on BackHomePageEvent.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.EducationExpertAgeBean;
import com.ralratro.app.growthpie.bean.MedicalExpertBean;
import com.ralratro.app.growthpie.dialog.ExpertScreenDialog;
import com.ralratro.app.growthpie.event.BackHomePageEvent;
import com.ralratro.app.growthpie.ui.adapter.MedicalExpertAdapter;
import com.ralratro.app.growthpie.ui.home.model.ExpertModel;
import com.ralratro.app.growthpie.ui.home.presenter.HeartConsultPresenter;
import com.ralratro.app.growthpie.ui.home.view.IHeartConsultView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HeartConsultActivity extends BaseActivity<ExpertModel, IHeartConsultView, HeartConsultPresenter> implements IHeartConsultView {

    private TextView ageTv, sortTv;
    private BaseQuickRecyclerView contentRv;
    private ExpertScreenDialog ageScreenDialog, sortDialog;
    /**
     * symptom and order are Integer so null can be passed to the presenter; order stays null for
     * the default sort.
     */
    private Integer symptom, order;
    private String mType;
    private MedicalExpertAdapter medicalExpertAdapter;
    /**
     * Starts at 0 and is replaced by the id of the option picked in the symptom dialog.
     */
    private int symptomId;

    /**
     * Sets the initial query of no symptom, no order and type "2"; these values go unchanged into
     * the first list request made by init.
     */
    public HeartConsultActivity() {
        symptom = null;
        order = null;
        mType = "2";
    }

    /**
     * No extras are needed, because the screen builds its whole query from its own field defaults.
     */
    public static void open(Context context) {
        context.startActivity(new Intent(context, HeartConsultActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_heart_consult;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init so the bus no longer holds this finished activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so finish can be called directly; any BackHomePageEvent closes
     * this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void backHome(BackHomePageEvent event) {
        finish();
    }

    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        setMidTitle(R.string.home_manual_menu_psychological_consult);

        ageTv = findViewById(R.id.tv_heart_consult_symptom);
        // The symptom filter label starts with the generic skill text and is replaced by the name
        // of the option the user picks.
        ageTv.setText(AppUtils.getIdString(R.string.skill));
        sortTv = findViewById(R.id.tv_heart_consult_sort);

        contentRv = findViewById(R.id.rv_heart_consult_content);
        medicalExpertAdapter = new MedicalExpertAdapter();
        contentRv.setAdapter(medicalExpertAdapter);
        contentRv.setEmptyView(findViewById(R.id.ll_heart_consult_empty));
        medicalExpertAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<MedicalExpertBean.DataBean>() {
            @Override
            public void onItemClick(View view, MedicalExpertBean.DataBean dataBean, int position) {
                // Opens the detail page for the tapped expert, keyed by its mid.
                DoctorDetailsActivity.open(mContext, dataBean.getMid());
            }
        });

        // Both requests are sent before the dialogs are built; their results arrive later through
        // the view callbacks below.
        presenter.getEducationExpertAge();
        presenter.getMedicalExpertList(symptom, order, mType, symptomId);

        ageScreenDialog = new ExpertScreenDialog();
        ageScreenDialog.setSelectedColor(AppUtils.getIdColor(R.color.color0267CF));
        ageScreenDialog.setBgColor(AppUtils.getIdColor(R.color.colorEAF3FD));
        ageScreenDialog.setOnExpertScreenListClickListener(new ExpertScreenDialog.OnExpertScreenListClickListener() {
            @Override
            public void onItemClick(int id, String name) {
                // Clearing first leaves no stale rows while the new filtered request is pending;
                // the label changes only after the request is sent.
                medicalExpertAdapter.clear();
                symptomId = id;
                presenter.getMedicalExpertList(symptom, order, mType, symptomId);
                ageTv.setText(name);
            }
        });

        sortDialog = new ExpertScreenDialog();
        sortDialog.setSelectedColor(AppUtils.getIdColor(R.color.color0267CF));
        sortDialog.setBgColor(AppUtils.getIdColor(R.color.colorEAF3FD));
        sortDialog.setOnExpertScreenListClickListener(new ExpertScreenDialog.OnExpertScreenListClickListener() {
            @Override
            public void onItemClick(int id, String name) {
                medicalExpertAdapter.clear();
                // Entry 0 is the recommended sort and is sent as a null order; any other id is
                // sent as is, so picking the second entry sends order 1.
                if (id == 0) {
                    order = null;
                } else {
                    order = id;
                }
                presenter.getMedicalExpertList(symptom, order, mType, symptomId);
                sortTv.setText(name);
            }
        });

        // Sort options are fixed here, unlike the symptom options, which the presenter supplies.
        List<ExpertScreenDialog.ExpertScreenBean> screenBeans = new ArrayList<>();
        screenBeans.add(new ExpertScreenDialog.ExpertScreenBean(0, AppUtils.getIdString(R.string.recommend_sort)));
        screenBeans.add(new ExpertScreenDialog.ExpertScreenBean(1, AppUtils.getIdString(R.string.service_personal_num)));
        sortDialog.setScreenList(screenBeans);

        ViewUtils.setOnClickListener(ageTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the label toggles the pop-up: a second tap while it is open dismisses it
                // instead of reopening it.
                ageScreenDialog.setFocusable(true);
                if (ageScreenDialog.isShowing()) {
                    ageScreenDialog.dismiss();
                } else {
                    // The width comes from the label's measured width so the pop-up lines up under
                    // the label, anchored at its start edge.
                    ageScreenDialog.setDialogWidth(ageTv.getMeasuredWidth());
                    ageScreenDialog.showAsDropDown(ageTv, 0, 0, Gravity.START);

                    // The symptom options are requested again only when the dialog reports that it
                    // needs a reload.
                    if (ageScreenDialog.isNeedReLoad()) {
                        presenter.getEducationExpertAge();
                    }
                }
            }
        });

        ViewUtils.setOnClickListener(sortTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortDialog.setFocusable(true);
                if (sortDialog.isShowing()) {
                    sortDialog.dismiss();
                } else {
                    sortDialog.setDialogWidth(sortTv.getMeasuredWidth());
                    sortDialog.showAsDropDown(sortTv, 0, 0, Gravity.START);
                }
            }
        });
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public IHeartConsultView createView() {
        return this;
    }

    @Override
    public void getEducationExpertAge(List<EducationExpertAgeBean.DataBean> list) {
        // Converts each symptom entry into a dialog entry of (symptom_id, symptom) on the io
        // scheduler and gathers the entries into one list. That list is handed to the dialog on
        // the main thread. An empty input yields an empty list, so the dialog then shows no
        // options.
        Observable.fromIterable(list)
                .subscribeOn(Schedulers.io())
                .map(new Function<EducationExpertAgeBean.DataBean, ExpertScreenDialog.ExpertScreenBean>() {
                    @Override
                    public ExpertScreenDialog.ExpertScreenBean apply(EducationExpertAgeBean.DataBean dataBean) throws Exception {
                        return new ExpertScreenDialog.ExpertScreenBean(dataBean.getSymptom_id(), dataBean.getSymptom());
                    }
                })
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ExpertScreenDialog.ExpertScreenBean>>() {
                    @Override
                    public void accept(List<ExpertScreenDialog.ExpertScreenBean> expertScreenBeans) throws Exception {
                        ageScreenDialog.setScreenList(expertScreenBeans);
                    }
                });
    }

    @Override
    public void getMedicalExpertList(List<MedicalExpertBean.DataBean> expertList) {
        // A null or empty result clears the rows. A non-empty one replaces them and scrolls back
        // to the top, so each new filter result starts at its first expert.
        if (expertList != null && expertList.size() > 0) {
            medicalExpertAdapter.update(expertList);
            contentRv.scrollToPosition(0);
        } else {
            medicalExpertAdapter.clear();
        }
    }
}
