/*
 * Lists medical experts and filters them by a department and a sort order, each picked from its
 * own drop-down ExpertScreenDialog. init sends a first request with no filters and asks for the
 * department list. Departments arrive in getMedicalExpertSymptom, which turns them into entries
 * for the symptom dialog. Experts arrive in getMedicalExpertList. The fields departmentId and
 * order hold the current filters: each pick changes one of them and sends a new request with both,
 * plus mType. A BackHomePageEvent closes the screen; the EventBus registration in init is paired
 * with the unregistration in onDestroy.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.annotation.SuppressLint;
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
import com.ralratro.app.growthpie.bean.MedicalDepartmentBean;
import com.ralratro.app.growthpie.bean.MedicalExpertBean;
import com.ralratro.app.growthpie.dialog.ExpertScreenDialog;
import com.ralratro.app.growthpie.event.BackHomePageEvent;
import com.ralratro.app.growthpie.ui.adapter.MedicalExpertAdapter;
import com.ralratro.app.growthpie.ui.home.model.ExpertModel;
import com.ralratro.app.growthpie.ui.home.presenter.MedicalExpertPresenter;
import com.ralratro.app.growthpie.ui.home.view.IMedicalExpertView;
import com.ralratro.app.growthpie.utils.SpacesItemDecoration;
import com.ralratro.app.growthpie.utils.Util;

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

/**
 * 功能描述：医疗
 */
public class MedicalVisitsActivity extends BaseActivity<ExpertModel, IMedicalExpertView, MedicalExpertPresenter>
        implements IMedicalExpertView {
    private TextView symptomTv;
    private TextView sortTv;
    private BaseQuickRecyclerView contentRv;
    private MedicalExpertAdapter medicalExpertAdapter;
    /**
     * Stays null until a department is picked, so the first request and any sort change made
     * before a pick carry no department filter.
     */
    private Integer departmentId = null;
    /**
     * Null stands for the recommended order. The sort dialog maps its type 0 back to null and
     * sends any other type as is.
     */
    private Integer order = null;
    /**
     * Its entries come in later through getMedicalExpertSymptom. The sort dialog instead gets a
     * fixed two-entry list in init.
     */
    private ExpertScreenDialog symptomDialog;
    private ExpertScreenDialog sortDialog;
    /**
     * The string "1" is sent with every list request, and nothing in this class changes it.
     */
    private String mType = String.valueOf(1);

    public static void open(Context context) {
        Intent intent = new Intent(context, MedicalVisitsActivity.class);
        context.startActivity(intent);
    }

    /**
     * Runs on the main thread whenever a BackHomePageEvent is posted while this activity is
     * registered, and closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void backHome(BackHomePageEvent backHomePageEvent) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the register call in init. Without it, EventBus would keep a reference to the
        // destroyed activity and keep calling backHome on it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void init() {
        // Registration happens in init, so BackHomePageEvents posted before init runs are not
        // delivered here.
        EventBus.getDefault().register(this);
        setMidTitle(R.string.home_manual_menu_medical);
        symptomTv = findViewById(R.id.tv_medical_expert_symptom);
        sortTv = findViewById(R.id.tv_medical_expert_sort);
        contentRv = findViewById(R.id.rv_medical_expert_content);
        medicalExpertAdapter = new MedicalExpertAdapter();
        contentRv.setAdapter(medicalExpertAdapter);
        contentRv.addItemDecoration(new SpacesItemDecoration(Util.dp2px(1)));
        contentRv.setEmptyView(findViewById(R.id.ll_medical_expert_empty));
        medicalExpertAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<MedicalExpertBean.DataBean>() {
            @Override
            public void onItemClick(View view, MedicalExpertBean.DataBean itemData, int position) {
                // Opens the doctor's page using the tapped row's mid.
                DoctorDetailsActivity.open(mContext, itemData.getMid());
            }
        });
        // The first request goes out with departmentId and order both null.
        presenter.getMedicalExpertList(departmentId, order, mType);
        // The result arrives through getMedicalExpertSymptom and fills the symptom dialog.
        presenter.getMedicalExpertDepartment();
        symptomDialog = new ExpertScreenDialog().setSelectedColor(AppUtils.getIdColor(R.color.color1FA62B))
                .setBgColor(AppUtils.getIdColor(R.color.colorEAF7EB))
                .setOnExpertScreenListClickListener(new ExpertScreenDialog.OnExpertScreenListClickListener() {
                    @Override
                    public void onItemClick(int symptomId, String symptomName) {
                        // The picked id is kept so that later sort changes keep this department
                        // filter.
                        departmentId = symptomId;
                        presenter.getMedicalExpertList(departmentId, order, mType);
                        symptomTv.setText(symptomName);
                    }
                });
        // The sort choices are fixed here: id 0 for recommended and id 1 for number served.
        List<ExpertScreenDialog.ExpertScreenBean> sortList = new ArrayList<>();
        sortList.add(new ExpertScreenDialog.ExpertScreenBean(0, AppUtils.getIdString(R.string.recommend_sort)));
        sortList.add(new ExpertScreenDialog.ExpertScreenBean(1, AppUtils.getIdString(R.string.service_personal_num)));
        sortDialog = new ExpertScreenDialog().setSelectedColor(AppUtils.getIdColor(R.color.color1FA62B))
                .setBgColor(AppUtils.getIdColor(R.color.colorEAF7EB))
                .setOnExpertScreenListClickListener(new ExpertScreenDialog.OnExpertScreenListClickListener() {
                    @Override
                    public void onItemClick(int type, String typeName) {
                        // Picking the number-served entry sets order to 1. Picking recommended (0)
                        // resets it to null, so the request carries no order.
                        if (type == 0) {
                            order = null;
                        } else {
                            order = type;
                        }
                        presenter.getMedicalExpertList(departmentId, order, mType);
                        sortTv.setText(typeName);
                    }
                }).setScreenList(sortList);
        ViewUtils.setOnClickListener(symptomTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap toggles the dialog: a tap while it is showing dismisses it, and a tap
                // while it is hidden shows it.
                symptomDialog.setFocusable(true);
                if (symptomDialog.isShowing()) {
                    symptomDialog.dismiss();
                } else {
                    // The dialog takes the measured width of the text view so the drop-down lines
                    // up under it.
                    symptomDialog.setDialogWidth(symptomTv.getMeasuredWidth());
                    symptomDialog.showAsDropDown(symptomTv, 0, 0, Gravity.START);
                    // The department list is asked for again only when the dialog reports
                    // isNeedReLoad. The answer again lands in getMedicalExpertSymptom.
                    if (symptomDialog.isNeedReLoad()) {
                        presenter.getMedicalExpertDepartment();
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
                    // Sized and placed the same way as the symptom dialog, but its list is fixed,
                    // so nothing is reloaded.
                    sortDialog.setDialogWidth(sortTv.getMeasuredWidth());
                    sortDialog.showAsDropDown(sortTv, 0, 0, Gravity.START);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_medical;
    }

    @Override
    public IMedicalExpertView createView() {
        return this;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @SuppressLint("CheckResult")
    @Override
    public void getMedicalExpertSymptom(List<MedicalDepartmentBean.DataBean> medicalDepartmentBean) {
        // Each department becomes an ExpertScreenBean of (id, name), and all of them are gathered
        // into one list. subscribeOn puts the source on an io thread, and observeOn, placed before
        // map, moves map, toList and accept onto the main thread, so setScreenList touches the
        // dialog from the UI thread. The argument must not be null, because fromIterable rejects
        // null. An empty list gives the dialog an empty list.
        Observable.fromIterable(medicalDepartmentBean).observeOn(AndroidSchedulers.mainThread())
                .map(new Function<MedicalDepartmentBean.DataBean, ExpertScreenDialog.ExpertScreenBean>() {
                    @Override
                    public ExpertScreenDialog.ExpertScreenBean apply(MedicalDepartmentBean.DataBean dataBean) throws Exception {
                        return new ExpertScreenDialog.ExpertScreenBean(dataBean.getDepartmentId(), dataBean.getDepartmentName());
                    }
                })
                .toList().subscribeOn(Schedulers.io()).
                subscribe(new Consumer<List<ExpertScreenDialog.ExpertScreenBean>>() {
                    @Override
                    public void accept(List<ExpertScreenDialog.ExpertScreenBean> expertScreenBeans) throws Exception {
                        symptomDialog.setScreenList(expertScreenBeans);
                    }
                });
    }

    @Override
    public void getMedicalExpertList(List<MedicalExpertBean.DataBean> medicalExpertBeans) {
        // A non-empty result replaces the rows and scrolls back to the top so the new filter's
        // results start at the first row. A null or empty result clears the adapter.
        if (medicalExpertBeans != null && medicalExpertBeans.size() > 0) {
            medicalExpertAdapter.update(medicalExpertBeans);
            contentRv.scrollToPosition(0);
        } else {
            medicalExpertAdapter.clear();
        }
    }
}
