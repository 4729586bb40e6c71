/*
 * A settings screen that sends each tapped row to another screen or system page, shows and clears
 * the app cache size, and logs out through `LoginPresenter`. `init` points every row at `onClick`
 * and fills the cache label. Logout is confirmed in a dialog first. Then a loading dialog is shown
 * and `presenter.logout` is called, and the presenter answers through the `ILoginView` callbacks
 * `onSuccess` or `onError`, both of which close that dialog.
 */
package com.ralratro.app.growthpie.ui.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.dialog.TipNoTitleDialog;
import com.ralratro.app.growthpie.ui.home.activity.LoginActivity;
import com.ralratro.app.growthpie.ui.home.activity.WebViewActivity;
import com.ralratro.app.growthpie.ui.home.model.LoginModel;
import com.ralratro.app.growthpie.ui.home.presenter.LoginPresenter;
import com.ralratro.app.growthpie.ui.home.view.ILoginView;
import com.ralratro.app.growthpie.utils.DataCleanManager;

/**
 * Acts as its own `ILoginView`: `createView` returns `this`, so presenter callbacks arrive on this
 * activity.
 */
public class SettingActivity extends BaseActivity<LoginModel, ILoginView, LoginPresenter> implements View.OnClickListener, ILoginView {
    /**
     * The label refreshed by `getCacheSize`, both in `init` and after clearing.
     */
    private TextView cacheTv;

    @Override
    protected int setStatusBarColor() {
        return AppUtils.getIdColor(R.color.color00000000);
    }

    public static void open(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        setMidTitle(R.string.setting);
        cacheTv = findViewById(R.id.tv_setting_cache);
        ViewUtils.setOnClickListener(findViewById(R.id.ll_setting_edit_data), this);
        ViewUtils.setOnClickListener(findViewById(R.id.ll_setting_modify_pwd), this);
        ViewUtils.setOnClickListener(findViewById(R.id.ll_setting_clear_cache), this);
        ViewUtils.setOnClickListener(findViewById(R.id.ll_setting_message_push), this);
        ViewUtils.setOnClickListener(findViewById(R.id.ll_setting_about_us), this);
        ViewUtils.setOnClickListener(findViewById(R.id.ll_setting_user_secret_declare), this);
        ViewUtils.setOnClickListener(findViewById(R.id.tv_setting_logout), this);
        ViewUtils.setOnClickListener(findViewById(R.id.ll_zhuxiao), this);
        // Fills the cache label once, when the screen opens. After that it is only refreshed by
        // the clear-cache row.
        getCacheSize();
    }


    /**
     * Any exception while measuring the cache is caught, and the label shows "0KB" instead, so it
     * never stays empty.
     */
    private void getCacheSize() {
        try {
            cacheTv.setText(DataCleanManager.getTotalCacheSize(this));
        } catch (Exception e) {
            cacheTv.setText("0KB");
        }

    }

    /**
     * Runs after logout succeeds. It closes the loading dialog opened in `showTipDialog`, then
     * opens the login screen.
     */
    @Override
    public void onSuccess(Integer book) {
        closeLoadingDialog();
        LoginActivity.open(mContext);
    }

    @Override
    public void onError(Throwable e) {
        closeLoadingDialog();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_setting_edit_data) {
            EditDataActivity.open(mContext);
        } else if (id == R.id.ll_setting_modify_pwd) {
            ModifyPwdActivity.open(mContext);
        } else if (id == R.id.ll_setting_clear_cache) {
            // Clears first and then measures again, so the label shows the size left after
            // clearing. The toast follows.
            DataCleanManager.clearAllCache(this);
            getCacheSize();
            ToastUtils.show(R.string.tip_clear_cache_success);
        } else if (id == R.id.ll_setting_message_push) {
            // Opens the system app-details page for this package. `FLAG_ACTIVITY_NEW_TASK` starts
            // it as a separate task.
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        } else if (id == R.id.ll_setting_about_us) {
            AboutUsActivity.open(mContext);
        } else if (id == R.id.ll_setting_user_secret_declare) {
            WebViewActivity.open(mContext, AppUtils.getIdString(R.string.user_secret_declare), "http://h5.example/secretPolicy.html", true, 257);
        } else if (id == R.id.tv_setting_logout) {
            // The number passed with the dialog text picks the confirm action in `showTipDialog`:
            // 1 here and 2 for the row below.
            showTipDialog(R.string.tip_logout, 1);
        } else if (id == R.id.ll_zhuxiao) {
            showTipDialog(R.string.tip_zhuxiao, 2);
        }
    }


    @Override
    public void nullFamily() {

    }

    /**
     * `type` is `final` so the anonymous listener can read it when the user confirms.
     */
    private void showTipDialog(int tip, final int type) {
        new TipNoTitleDialog().setTip(AppUtils.getIdString(tip))
                .setOnConfirmClickListener(new TipNoTitleDialog.OnConfirmClickListener() {
                    @Override
                    public void onConfirmClick() {
                        // Only type 1 does anything on confirm: it shows the loading dialog and
                        // calls `presenter.logout`. Any other value, including the 2 sent by the
                        // `ll_zhuxiao` row, matches no branch that acts.
                        switch (type) {
                            case 1:
                                showLoadingDialog();
                                presenter.logout();
                                break;
                            case 0:
                                break;
                        }
                    }
                })
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onComplete() {
    }


    @Override
    public ILoginView createView() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }
}
