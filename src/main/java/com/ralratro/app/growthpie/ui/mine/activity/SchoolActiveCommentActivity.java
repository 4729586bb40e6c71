/*
 * Lists and posts comments for one school activity in a window that fills the screen and sits
 * against the bottom edge, with a transparent background. Comments load page by page from
 * SchoolActiveCommentPresenter into SchoolActiveCommentAdapter. Pull-to-refresh goes back to page
 * 1 and load-more moves to the next page; both set refreshType so that getDataList and onError
 * know whether to replace the list, append to it, or step the page back. A new comment is written
 * in FloatEditorActivity or taken from the input view, then sent with activityEvaluateAdd.
 * addCommentSuccess posts SchoolActiveCommentEvent, clears the input and reloads from page 1.
 */
package com.ralratro.app.growthpie.ui.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.SchoolActiveCommentBean;
import com.ralratro.app.growthpie.event.SchoolActiveCommentEvent;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.adapter.SchoolActiveCommentAdapter;
import com.ralratro.app.growthpie.ui.mine.model.MineModel;
import com.ralratro.app.growthpie.ui.mine.presenter.SchoolActiveCommentPresenter;
import com.ralratro.app.growthpie.ui.mine.view.ISchoolActiveCommentView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 学校活动中心-评论
 */
public class SchoolActiveCommentActivity extends BaseActivity<MineModel, ISchoolActiveCommentView
        , SchoolActiveCommentPresenter>
        implements ISchoolActiveCommentView {
    /**
     * The activity id rides in the intent. init falls back to -1 when the extra is missing.
     */
    public static void open(Context mContext, int activityId) {
        Intent intent = new Intent(mContext, SchoolActiveCommentActivity.class);
        intent.putExtra("activityId", activityId);
        mContext.startActivity(intent);
    }

    private BaseQuickRecyclerView rv_school_active_comment;
    private SmartRefreshLayout srl_school_comment_page;
    private SchoolActiveCommentAdapter adapter;
    /**
     * The 1-based number of the last page requested. onLoadMore raises it before the request, and
     * onError lowers it again if that load-more fails.
     */
    private int page = 1;
    /**
     * Tells getDataList and onError whether a result replaces the list (0) or appends to it (1). At
     * -1, on first load or once a result has been handled, neither branch runs and the first page
     * is simply added.
     */
    private int refreshType = -1;
    private int activityId;
    private TextView tvContentView;

    @Override
    protected boolean isSetBaseTheme() {
        return false;
    }

    @Override
    protected void init() {
        // Widens the window to full screen, anchors it to the bottom and sets its dim amount to
        // 0.49. ColorDrawable(0) gives it a fully transparent background.
        Window window = getWindow();
        if (null != window) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.dimAmount = 0.49f;
            layoutParams.gravity = Gravity.BOTTOM;
            window.setAttributes(layoutParams);
        }
        activityId = getIntent().getIntExtra("activityId", -1);
        rv_school_active_comment = findViewById(R.id.rv_school_active_comment);
        srl_school_comment_page = findViewById(R.id.srl_school_comment_page);
        tvContentView = findViewById(R.id.tv_school_active_input);
        adapter = new SchoolActiveCommentAdapter();
        rv_school_active_comment.setAdapter(adapter);
        ViewUtils.setOnClickListener(findViewById(R.id.tv_school_active_input), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The editor opens with the current input text, so an earlier draft carries over.
                FloatEditorActivity.openEditor(mContext, tvContentView.getText().toString(), new FloatEditorActivity.EditorCallback() {
                    @Override
                    public void onAttached(ViewGroup container) {

                    }

                    @Override
                    public void onSubmit(String text) {
                        // An empty submit also clears the input view before the toast is shown.
                        if (TextUtils.isEmpty(text)) {
                            tvContentView.setText("");
                            ToastUtils.show(R.string.please_enter_comments);
                            return;
                        }
                        // The editor's text is sent directly. The input view is updated only on
                        // cancel, and addCommentSuccess clears it after a successful post.
                        presenter.activityEvaluateAdd(Constants.SCHOOLTYPE, Constants.STUID,
                                activityId, text);
                    }

                    @Override
                    public void onCancel(String lastEnteredText) {
                        // Cancelling copies the editor's last text back into the input view, so
                        // the send button below can post it later.
                        tvContentView.setText(lastEnteredText);
                    }
                });
            }
        });
        ViewUtils.setOnClickListener(findViewById(R.id.tv_comment_send), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whatever the input view currently holds, for example a draft kept by
                // onCancel.
                if (TextUtils.isEmpty(tvContentView.getText().toString())) {
                    ToastUtils.show(R.string.please_enter_comments);
                    return;
                }
                presenter.activityEvaluateAdd(Constants.SCHOOLTYPE, Constants.STUID,
                        activityId, tvContentView.getText().toString());
            }
        });
        ViewUtils.setOnClickListener(findViewById(R.id.iv_school_active_comment_close), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        srl_school_comment_page.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // refreshType is set before the request so that getDataList clears the old list
                // when the first page arrives.
                refreshType = 0;
                page = 1;
                presenter.getActivityEvaluateList(Constants.SCHOOLTYPE, Constants.STUID,
                        activityId, page);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshType = 1;
                // The page is raised before the request. If the request fails, onError steps it
                // back so the same page is asked for again: a failed load of page 3 returns page
                // to 2, and the next load-more asks for page 3 again.
                page++;
                presenter.getActivityEvaluateList(Constants.SCHOOLTYPE, Constants.STUID,
                        activityId, page);
            }
        });
        // For the first load, page is 1 and refreshType is -1, so getDataList simply adds the
        // results without finishing a refresh or a load-more.
        presenter.getActivityEvaluateList(Constants.SCHOOLTYPE, Constants.STUID,
                activityId, page);
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is set right after super.finish, so every way of closing, including
        // the close button, slides the panel out downward.
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_school_active_comment;
    }


    @Override
    public void addCommentSuccess() {
        // The event is posted first so other screens can react to the new comment, and then the
        // list reloads.
        EventBus.getDefault().post(new SchoolActiveCommentEvent());
        tvContentView.setText("");
        page = 1;
        // With refreshType 0 and page 1, the reload replaces the whole list, so the new comment
        // appears among the first-page results and the old pages are dropped.
        refreshType = 0;
        presenter.getActivityEvaluateList(Constants.SCHOOLTYPE, Constants.STUID,
                activityId, page);
    }

    @Override
    public void getDataList(List<SchoolActiveCommentBean.DataBean> dataBeanList) {
        // With results, a refresh clears the list, turns load-more back on (an earlier empty page
        // may have turned it off) and ends the refresh animation. A load-more only ends its
        // animation. In both cases the new items are then appended.
        if (dataBeanList != null && dataBeanList.size() > 0) {
            if (refreshType == 0) {
                adapter.clear();
                srl_school_comment_page.setEnableLoadMore(true);
                srl_school_comment_page.finishRefresh();
            } else if (refreshType == 1) {
                srl_school_comment_page.finishLoadMore();
            }
            adapter.add(dataBeanList);
        } else {
            // With no results, a refresh leaves the list empty and a load-more shows a
            // no-more-data toast. Every empty result, including the first load, turns load-more
            // off until a refresh that returns data turns it back on.
            if (refreshType == 0) {
                adapter.clear();
                srl_school_comment_page.finishRefresh();
            } else if (refreshType == 1) {
                srl_school_comment_page.finishLoadMore();
                ToastUtils.show(R.string.no_more_data);
            }
            srl_school_comment_page.setEnableLoadMore(false);
        }
        // Resetting to -1 means a later result that no pull or load-more started, such as the
        // first load, takes neither branch.
        refreshType = -1;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        // Only the animation that started the request is ended. refreshType keeps its value until
        // the next refresh or load-more sets it again.
        if (refreshType == 0) {
            srl_school_comment_page.finishRefresh();
        } else if (refreshType == 1) {
            page--;
            srl_school_comment_page.finishLoadMore();
        }
    }
}
