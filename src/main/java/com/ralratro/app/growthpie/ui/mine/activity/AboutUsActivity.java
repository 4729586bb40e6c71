/*
 * Shows the installed version and checks the server for a newer one through MinePresenter. The
 * check run from init only toggles the new-version marker. Tapping the check row sets
 * isManualCheckVersion, so a result also brings a download prompt or an already-newest toast.
 * Confirming the prompt goes through checkPermission, which asks for storage permissions if
 * needed, to showDownLoadDialog, which downloads the URL saved in downloadApkUrl. Nothing in this
 * class resets the flag, so after one manual check every later result also prompts.
 */
package com.ralratro.app.growthpie.ui.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.http.download.DownloadHelper;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.PermissionUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.PersonalInfoBean;
import com.ralratro.app.growthpie.bean.VersionInfoBean;
import com.ralratro.app.growthpie.dialog.TipNoTitleDialog;
import com.ralratro.app.growthpie.ui.home.activity.WebViewActivity;
import com.ralratro.app.growthpie.ui.mine.model.MineModel;
import com.ralratro.app.growthpie.ui.mine.presenter.MinePresenter;
import com.ralratro.app.growthpie.ui.mine.view.IMineView;
import com.ralratro.app.growthpie.utils.DownloadUtil;

import java.util.List;

/**
 * 关于我们.
 */
public class AboutUsActivity extends BaseActivity<MineModel,IMineView,MinePresenter> implements IMineView,View.OnClickListener{

    private TextView currentVersionTv;//已安装的版本
    private ImageView isNewVersionIv;//是否有新版本
    private String currentVersion;//当前版本号
    /**
     * Once set by a tap, it stays true for the rest of this activity's life.
     */
    private boolean isManualCheckVersion = false;//是否手动检测版本
    /**
     * Holds the URL from the latest newer-version result. It is read only when the user confirms
     * the download, so it must be set before the dialog appears.
     */
    private String downloadApkUrl = "";

    /**
     * Both storage permissions must be granted before downloading; checkPermission asks for them
     * when they are not all granted.
     */
    private String[] permissionArray = {"android.permission.WRITE_EXTERNAL_STORAGE","android.permission.READ_EXTERNAL_STORAGE"};

    public static void open(Context context) {
        Intent intent = new Intent(context,AboutUsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int setStatusBarColor() {
        return AppUtils.getIdColor(R.color.color00000000);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void init() {
        setMidTitle(R.string.about_us);
        // Read before the check starts, because onSuccess compares it with the server's version
        // number.
        currentVersion = AppUtils.getVersionName(mContext);
        currentVersionTv = findViewById(R.id.tv_about_us_version);
        isNewVersionIv = findViewById(R.id.iv_about_us_new_version);
        currentVersionTv.setText(AppUtils.getIdString(R.string.current_version, currentVersion));
        ViewUtils.setOnClickListener(findViewById(R.id.ll_about_us_new_features_intro),this);
        ViewUtils.setOnClickListener(findViewById(R.id.ll_about_us_official_website),this);
        ViewUtils.setOnClickListener(findViewById(R.id.ll_about_us_check_version),this);
        // false marks the automatic check on opening. Whether a result prompts is decided by
        // isManualCheckVersion, not by this argument.
        presenter.getVersionInfo(false);
    }

    @Override
    public IMineView createView() {
        return this;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_about_us_new_features_intro://新功能
                // Both web rows open WebViewActivity with the same trailing arguments; only the
                // page differs.
                WebViewActivity.open(mContext,null,"http://h5.app.example/aboutUs.html",false,257);
                break;
            case R.id.ll_about_us_official_website://官网
                WebViewActivity.open(mContext,null,"http://www.app.example/",false,257);
                break;
            case R.id.ll_about_us_check_version://检查版本更新
                // Set before the request so that onSuccess sees it when the reply arrives.
                isManualCheckVersion = true;
                presenter.getVersionInfo(true);
                break;
        }
    }

    @Override
    public void getPersonalInfo(PersonalInfoBean.DataBean dataBean) {

    }

    @Override
    public void onSuccess(VersionInfoBean.DataBean dataBean) {//获取版本信息成功
        boolean isNewVersion = false;
        // Any difference counts as newer, because this is string inequality and not version order.
        // With 1.2.0 installed, a server value of 1.1.0 still shows the marker. A null dataBean or
        // an empty version number means no update.
        if(dataBean != null && !TextUtils.isEmpty(dataBean.getVersionNumber()) && !currentVersion.equals(dataBean.getVersionNumber())){
            isNewVersion = true;
        }
        // The marker is updated for both automatic and manual checks, before the manual-only
        // handling.
        ViewUtils.setVisible(isNewVersionIv,isNewVersion);
        // Automatic checks end here after closing the loading dialog, showing nothing else.
        if(!isManualCheckVersion){//是否手动检测版本，手动检测时有结果时需提示
            closeLoadingDialog();
            return;
        }
        if(isNewVersion){
            // Saved before the dialog is shown, so a confirm click downloads this version.
            downloadApkUrl = dataBean.getAppUrl();
            TipNoTitleDialog tipDialog = new TipNoTitleDialog();
            tipDialog.setTip(AppUtils.getIdString(R.string.new_version,dataBean.getVersionNumber()));
            tipDialog.setOnConfirmClickListener(new TipNoTitleDialog.OnConfirmClickListener() {
                @Override
                public void onConfirmClick() {
                    checkPermission();
                }
            }).show();
        }else {
            ToastUtils.show(R.string.tip_already_newest_version);
        }
        closeLoadingDialog();
    }

    @Override
    public void onError(Throwable throwable) {//获取版本信息失败
        // Errors only close the loading dialog, so a failed manual check shows no message.
        closeLoadingDialog();
    }

    @Override
    public void onComplete() {

    }

    private void checkPermission() {
        PermissionUtils permissionUtils = new PermissionUtils();
        // If both permissions are already granted, the download starts at once. Otherwise it waits
        // for the request result, and a denial only shows a toast.
        if(!permissionUtils.isGranted(mContext,permissionArray)){
            permissionUtils.requestPermission(new PermissionUtils.OnPermissionResultCallBack() {
                @Override
                public void onGranted() {
                    showDownLoadDialog();
                }

                @Override
                public void onDenied(List<String> deniedList) {
                    ToastUtils.show(R.string.tip_no_save_permission);
                }
            },permissionArray);
        }else {
            showDownLoadDialog();
        }
    }

    private void showDownLoadDialog() {
        // Downloads to DownloadHelper's fixed path and passes this activity along with the URL.
        new DownloadUtil().downloadFile(downloadApkUrl, DownloadHelper.DOWNLOADPATH,this);
    }
}
