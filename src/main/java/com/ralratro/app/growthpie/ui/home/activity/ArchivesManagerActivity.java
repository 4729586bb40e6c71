/*
 * Shows a menu of five archive entries and routes each tap to the matching archive screen. Entries
 * one and four first ask the presenter for a milestone result and open ArchivesPageActivity only
 * when onSuccess gets a positive value, which is used as the summary id. Entries two and three
 * open that page at once with -1 as the id, and entry five opens a course-record web page. The
 * `type` field carries the tapped entry from the click to onSuccess. The screen listens on
 * EventBus from init to onDestroy, so a SendArchivesEvent closes it.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.http.HttpRequest;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.view.ISuccessView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.event.SendArchivesEvent;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.presenter.ArchivesManagerPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ArchivesManagerActivity extends BaseActivity<HomeModel, ISuccessView<Integer>, ArchivesManagerPresenter>
implements ISuccessView<Integer> {

    /**
     * Without a "from" extra, init reads `from` as -1.
     */
    public static void open(Context context) {
        context.startActivity(new Intent(context, ArchivesManagerActivity.class));
    }

    public static void open(Context context, int from) {
        Intent intent = new Intent(context, ArchivesManagerActivity.class);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    /**
     * Set on every tap. For entries one and four it is read later in onSuccess, so the page opened
     * is the type held when the response arrives.
     */
    private int type = 0;
    /**
     * Forwarded unchanged to every ArchivesPageActivity this screen opens.
     */
    private int from = 0;

    @Override
    protected void init() {
        // Registration lets getSendArchivesEvent close this screen. It is paired with unregister
        // in onDestroy.
        EventBus.getDefault().register(this);
        setMidTitle(R.string.home_jdss_menu_archives_manager);
        from = getIntent().getIntExtra("from", -1);
        ViewUtils.setOnClickListener(findViewById(R.id.iv_archives_manager_one), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When Constants.SCHOOLTYPE equals 3, entries one, three and five show a toast and
                // return before `type` is changed or anything is opened.
                if (Constants.SCHOOLTYPE == 3){
                    ToastUtils.show(R.string.tip_not_join_campus);
                    return;
                }
                // The dialog stays up until the presenter answers through onSuccess or onError,
                // which both close it.
                showLoadingDialog();
                type = 1;
                isDoneMilestone();
            }
        });
        ViewUtils.setOnClickListener(findViewById(R.id.iv_archives_manager_two), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 2;
                // Passing -1 as summaryId skips the milestone request that entries one and four
                // make.
                ArchivesPageActivity.open(mContext, type, -1, from);
            }
        });
        ViewUtils.setOnClickListener(findViewById(R.id.iv_archives_manager_three), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constants.SCHOOLTYPE == 3){
                    ToastUtils.show(R.string.tip_not_join_campus);
                    return;
                }
                type = 3;
                ArchivesPageActivity.open(mContext, type, -1, from);
            }
        });
        ViewUtils.setOnClickListener(findViewById(R.id.iv_archives_manager_four), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike entry one, entry four has no SCHOOLTYPE check.
                showLoadingDialog();
                type = 4;
                isDoneMilestone();
            }
        });
        ViewUtils.setOnClickListener(findViewById(R.id.iv_archives_manager_five), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constants.SCHOOLTYPE == 3){
                    ToastUtils.show(R.string.tip_not_join_campus);
                    return;
                }
                type = 5;
                // Built from the H5 base URL with the stored access token, or "" if none is
                // stored, plus SCHOOLTYPE as studentSource and STUID.
                String url = HttpRequest.getH5Url() + String.format("courseRocord.html?token=%s&studentSource=%d&studentId=%d", SpUtils.getInstance().get("access_token", ""), Constants.SCHOOLTYPE, Constants.STUID);
                WebViewActivity.open(mContext, "", url, false, 257);
            }
        });
    }

    /**
     * The result comes back asynchronously through onSuccess or onError.
     */
    private void isDoneMilestone(){
        presenter.isDoneMilestone();
    }

    /**
     * The value becomes the summaryId. For example, 12 after entry four opens ArchivesPageActivity
     * with type 4 and summaryId 12, while 0 or a negative value only shows a toast.
     */
    @Override
    public void onSuccess(Integer integer) {
        closeLoadingDialog();
        if (integer > 0) {
            ArchivesPageActivity.open(mContext, type, integer, from);
        } else {
            ToastUtils.show(R.string.not_milestone_test_tip);
        }
    }

    @Override
    public void onError(Throwable e) {
        // Only the dialog is closed, so the user sees no error message.
        closeLoadingDialog();
    }

    @Override
    public void onComplete() {

    }

    /**
     * Runs on the main thread. A SendArchivesEvent posted from the details screen's send button
     * closes this menu as well.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSendArchivesEvent(SendArchivesEvent event) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_archives_manager;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
