/*
 * Shows a monthly sign-in calendar held by a SignDate widget. On init, and each time the widget
 * reports a month swap, getSignInData asks the presenter for that month's records. The results
 * arrive in signDateInfo and are passed back to the widget.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.DateUtils;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.SignDateBean;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.presenter.SignInViewPresenter;
import com.ralratro.app.growthpie.ui.home.view.ISignInViewView;
import com.ralratro.app.growthpie.widget.SignDate;

public class SignInViewActivity extends BaseActivity<HomeModel, ISignInViewView, SignInViewPresenter> implements ISignInViewView {

    private SignDate signDateInfoLl;

    public static void open(Context context) {
        Intent intent = new Intent(context, SignInViewActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_in_view;
    }

    @Override
    protected void init() {
        setMidTitle(R.string.home_jdss_menu_sign_in);
        signDateInfoLl = findViewById(R.id.ll_sign_date_info);
        signDateInfoLl.setOnSwapMonthListener(new SignDate.OnSwapMonthListener() {
            @Override
            public void swapMonth() {
                getSignInData();
            }
        });
        getSignInData();
    }

    /**
     * Reads the widget's current time on each call, so the request always matches the month being
     * shown, formatted with DateUtils.convertToYYYYMM together with the Constants ids.
     */
    private void getSignInData() {
        presenter.getSignInDateInfo(DateUtils.convertToYYYYMM(signDateInfoLl.getCurrentTime()),
                Constants.STUID, Constants.SCHOOLTYPE);
    }

    @Override
    public ISignInViewView createView() {
        return this;
    }

    @Override
    public void onComplete() {
    }

    /**
     * Errors are ignored, so the widget keeps showing whatever it already had.
     */
    @Override
    public void onError(Throwable throwable) {
    }

    @Override
    public void signDateInfo(SignDateBean signDateBean) {
        signDateInfoLl.setSignDate(signDateBean.getData());
    }
}
