/*
 * Shows a paged feed of class circle posts in which each post can be liked or commented on.
 * Pull-to-refresh resets page to 1 with action 0, and load-more advances page with action 1; the
 * presenter answers through getClassCircle, onError and onComplete, which all branch on action. A
 * row's popup stores the row position in likedIndex or commentIndex before calling the presenter,
 * and addLiked or addComment later patch that row locally and redraw it instead of reloading. When
 * launched with a taskId extra, the screen also reports the practice task and toasts any
 * cultivation value gained.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.KeyBoardUtils;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.SquareImageView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.ClassCircleBean;
import com.ralratro.app.growthpie.bean.ClassCircleCommentBean;
import com.ralratro.app.growthpie.bean.ClassCircleLikedBean;
import com.ralratro.app.growthpie.bean.SignInSuccessBean;
import com.ralratro.app.growthpie.dialog.FabulousEvaluationDialog;
import com.ralratro.app.growthpie.dialog.ViewBigImgDialog;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.presenter.ClassCirclePresenter;
import com.ralratro.app.growthpie.ui.home.view.IClassCircleView;
import com.ralratro.app.growthpie.widget.ListenerNestedScrollView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ClassCircleViewActivity extends BaseActivity<HomeModel, IClassCircleView, ClassCirclePresenter>
        implements IClassCircleView {
    private ClassCircleAdapter circleAdapter;
    private SmartRefreshLayout refreshSrl;

    private LinearLayout commentLl;
    private EditText commentEt;
    private TextView sendTv;
    /**
     * Adapter position of the row whose like action was tapped last; it stays -1 until a like is
     * tapped, and addLiked reads it to find the row to patch.
     */
    private int likedIndex = -1;
    /**
     * 1-based page number sent to the presenter; load-more bumps it before the request, and
     * onError takes it back.
     */
    private int page = 1;
    /**
     * 0 for the first load or a refresh, 1 for load-more; it decides whether results replace or
     * append and which loading indicator is finished.
     */
    private int action = 0;
    /**
     * Adapter position of the row being commented on, set when the evaluation button is tapped and
     * read in addComment.
     */
    private int commentIndex = -1;
    /**
     * Trimmed text of the comment in flight, kept from send until addComment turns it into a local
     * reply and sets it back to null.
     */
    private String comment;
    /**
     * Topic id of the row chosen for commenting, sent along with the comment text.
     */
    private int topicId;

    /**
     * Starts the screen with no extras, so taskId falls back to -1 and no practice report is made.
     */
    public static void open(Context context) {
        context.startActivity(new Intent(context, ClassCircleViewActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_class_circle;
    }

    @Override
    public IClassCircleView createView() {
        return this;
    }

    @Override
    protected void onDestroy() {
        // Removes the soft-input listener registered in init before the window goes away.
        KeyBoardUtils.unregisterSoftInputChangedListener(getWindow());
        super.onDestroy();
    }

    @Override
    protected void init() {
        setMidTitle("班级圈子");
        refreshSrl = findViewById(R.id.srl_class_circle_refresh);
        // A refresh sets page back to 1 and turns load-more on again, since getClassCircle turns
        // it off after an empty page.
        refreshSrl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                action = 0;
                refreshSrl.setEnableLoadMore(true);
                presenter.getClassCircle(page);
            }
        });
        refreshSrl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number moves forward before the request; if it fails, onError steps it
                // back so the next load-more asks for the same page.
                page++;
                action = 1;
                presenter.getClassCircle(page);
            }
        });
        BaseQuickRecyclerView recyclerView = findViewById(R.id.rv_class_circle);
        recyclerView.setAdapter(circleAdapter = new ClassCircleAdapter());
        recyclerView.setEmptyView(findViewById(R.id.etv_class_circle_empty));

        ListenerNestedScrollView scrollView = findViewById(R.id.sv_class_circle_container);
        scrollView.setOnScrollChangedListener(new ListenerNestedScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Only a scroll larger than the system touch slop closes an open comment box; for
                // example, with a slop of 24 px a 10 px scroll leaves it open.
                if (Math.abs(scrollY - oldScrollY) > ViewConfiguration.get(ClassCircleViewActivity.this).getScaledTouchSlop()) {
                    //大于默认滚动距离
                    if (ViewUtils.isVisible(commentLl)) {
                        hideCommentInput();
                    }
                }
            }
        });
        // Initial load, with action still 0, so the result replaces the list and finishRefresh is
        // called.
        page = 1;
        presenter.getClassCircle(page);


        commentLl = findViewById(R.id.ll_class_circle_comment);
        commentEt = findViewById(R.id.et_class_circle_comment);
        sendTv = findViewById(R.id.tv_class_circle_comment_send);
        ViewUtils.setOnClickListener(sendTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed first, so input made only of spaces counts as empty, shows a
                // toast, and nothing is sent.
                comment = commentEt.getText().toString().trim();
                if (TextUtils.isEmpty(comment)) {
                    ToastUtils.show("请输入评论内容");
                    return;
                }
                // The box is cleared and hidden before the request, and the text lives on only in
                // the comment field for addComment.
                commentEt.setText("");
                hideCommentInput();
                presenter.addComment(Constants.SCHOOLTYPE, Constants.STUID, topicId,
                        comment);
            }
        });

        KeyBoardUtils.registerSoftInputChangedListener(getWindow(), new KeyBoardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                ((RelativeLayout) commentLl.getParent()).setPadding(0, 0, 0, height);
            }
        });
        // -1 is the default when no taskId extra was passed; only a real id triggers the practice
        // report.
        int taskId = getIntent().getIntExtra("taskId", -1);
        if (taskId != -1) {
            presenter.receivePracticeValue(taskId);
        }

    }

    private void showCommentInput() {
        ViewUtils.setVisible(commentLl, true);
        commentEt.requestFocus();
        KeyBoardUtils.showSoftInput(commentEt);
    }

    private void hideCommentInput() {
        // The keyboard is closed while the input is still visible, and only then is the bar
        // hidden.
        KeyBoardUtils.hideSoftInput(commentEt);
        ViewUtils.setVisible(commentLl, false);
    }


    @Override
    public void onError(Throwable e) {
        // Only a failed load-more rolls the page back: a failed request for page 3 leaves page at
        // 2, so retrying asks for 3 again. A failed refresh leaves page at 1.
        if (action == 1) {
            page -= 1;
        }
    }

    @Override
    public void onComplete() {
        // Finishes whichever indicator the current action started, refresh for 0 and load-more for
        // 1.
        if (action == 0) {
            refreshSrl.finishRefresh();
        } else {
            refreshSrl.finishLoadMore();
        }
    }

    @Override
    public void getClassCircle(ClassCircleBean bean) {
        // A refresh clears the rows before the new page is added; load-more only appends.
        if (action == 0) {
            circleAdapter.clear();
        }
        circleAdapter.add(bean.getData());
        // An empty page during load-more means the end was reached: for example, page 4 returning
        // 0 items shows the toast and turns load-more off until the next refresh.
        if (action == 1 && bean.getData().size() == 0) {
            ToastUtils.show("已经是最后一页了");
            refreshSrl.setEnableLoadMore(false);
        }
    }

    @Override
    public void addLiked(ClassCircleLikedBean bean) {
        ClassCircleBean.DataBean dataBean = circleAdapter.getItem(likedIndex);
        // Flips the row's liked state locally instead of reloading it, and the returned parent
        // name is used to edit the comma-separated liker list.
        if (dataBean.getIsTopicClick() == 1) {
            dataBean.setIsTopicClick(0);
            int clickCount = dataBean.getClickCount();
            // When unliking and the count was 1, the name alone is removed; otherwise ",name" is
            // removed, so "A,B" with count 2 becomes "A" when B unlikes.
            String likedName = clickCount == 1 ? bean.getData().getParentName() :
                    "," + bean.getData().getParentName();
            dataBean.setClickCount(clickCount - 1);
            dataBean.setClickStr(dataBean.getClickStr().replace(likedName, ""));
        } else {
            dataBean.setIsTopicClick(1);
            int clickCount = dataBean.getClickCount();
            // When liking and the count is below 1, the list becomes just the new name; otherwise
            // ",name" is appended, so "A" with count 1 becomes "A,B" with count 2.
            String likedName = clickCount < 1 ? bean.getData().getParentName() :
                    dataBean.getClickStr() + "," + bean.getData().getParentName();
            dataBean.setClickCount(clickCount + 1);
            dataBean.setClickStr(likedName);
        }
        circleAdapter.notifyItemChanged(likedIndex);
    }

    @Override
    public void addComment() {
        // Adds the sent comment to the row locally: the count goes up by one, and a reply built
        // from the stored text and the saved USERNAME (empty if unset) is appended.
        ClassCircleBean.DataBean dataBean = circleAdapter.getItem(commentIndex);
        dataBean.setCommentCount(dataBean.getCommentCount() + 1);

        ClassCircleBean.DataBean.CommentReplyBean reply = new ClassCircleBean.DataBean.CommentReplyBean();
        reply.setContent(comment);
        reply.setParent_name(SpUtils.getInstance().get("USERNAME", ""));

        // Posts that had no replies may carry a null list, so one is created before adding.
        if (dataBean.getCommentReply() == null) {
            dataBean.setCommentReply(new ArrayList<>());
        }
        dataBean.getCommentReply().add(reply);
        circleAdapter.notifyItemChanged(commentIndex);
        // Cleared so the next send starts fresh.
        comment = null;
    }

    @Override
    public void onSuccess(SignInSuccessBean bean) {
        int cultivationValue = bean.getData().getCultivationValue();
        // A toast appears only when some cultivation value was gained; it shows the string
        // resource followed by the number.
        if (cultivationValue != 0) {
            ToastUtils.show(AppUtils.getIdString(R.string.practice_task_success_tip) + cultivationValue);
        }
    }


    /**
     * Cells for the image grid used when a post has two or more images.
     */
    private class ImgAdapter extends BaseQuickAdapter<ClassCircleBean.DataBean.TopicImageBean> {
        @Override
        protected int layoutId(int viewType) {
            return R.layout.adapter_baby_album_details;
        }

        @Override
        protected void cover(BaseQuickViewHolder holder, ClassCircleBean.DataBean.TopicImageBean value, int position) {
            SquareImageView imageView = holder.findViewById(R.id.iv_adapter_baby_album_details);
            GlideUtils.loadWithActivity(value.getImage(), ClassCircleViewActivity.this, imageView);
        }
    }


    /**
     * Binds one post row: avatar, name, text, type, images, time, likers, comments and the
     * like/comment popup.
     */
    private class ClassCircleAdapter extends BaseQuickAdapter<ClassCircleBean.DataBean> {
        @Override
        protected int layoutId(int viewType) {
            return R.layout.adapter_class_circle;
        }

        @Override
        protected void cover(BaseQuickViewHolder holder, ClassCircleBean.DataBean value, int position) {
            // Uses the default_teacher drawable when there is no avatar to show.
            GlideUtils.loadWithActivity(value.getTopicAvatar(), ClassCircleViewActivity.this,
                    R.drawable.default_teacher, holder.findViewById(R.id.iv_adapter_class_circle_head_img));

            holder.setText(R.id.tv_adapter_class_circle_name,
                    value.getTopicUserName())
                    .setText(R.id.tv_adapter_class_circle_content,
                            value.getTopicName())
                    .setText(R.id.tv_adapter_class_circle_class,
                            value.getTopicTypeStr());
            BaseQuickRecyclerView recyclerView = holder.findViewById(R.id.rv_adapter_class_circle_img);
            ImageView imageView = holder.findViewById(R.id.iv_adapter_class_circle_img);

            // One image uses the single ImageView, two or more use the nested grid, and none hides
            // their shared parent container; either way a tap opens the big-image viewer at the
            // tapped index.
            if (value.getTopicImage() != null && value.getTopicImage().size() > 0) {
                if (value.getTopicImage().size() == 1) {
                    GlideUtils.loadWithActivity(value.getTopicImage().get(0).getImage(),
                            ClassCircleViewActivity.this, imageView);
                    ViewUtils.setVisible(imageView, true);
                    ViewUtils.setVisible(recyclerView, false);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArrayList<String> strings = new ArrayList<>();
                            strings.add(value.getTopicImage().get(0).getImage());
                            ViewBigImgDialog.createFactory(ClassCircleViewActivity.this,
                                    0, strings).show();
                        }
                    });
                } else {
                    // A new grid adapter is made on every bind so the grid shows this post's
                    // images.
                    ImgAdapter imgAdapter = new ImgAdapter();
                    recyclerView.setAdapter(imgAdapter);
                    imgAdapter.update(value.getTopicImage());
                    ViewUtils.setVisible(imageView, false);
                    ViewUtils.setVisible(recyclerView, true);
                    imgAdapter.setOnItemClickListener(new OnItemClickListener<ClassCircleBean.DataBean.TopicImageBean>() {
                        @Override
                        public void onItemClick(View view, ClassCircleBean.DataBean.TopicImageBean imageBean, int position) {
                            ArrayList<String> strings = new ArrayList<>();
                            for (ClassCircleBean.DataBean.TopicImageBean topicImageBean : value.getTopicImage()) {
                                strings.add(topicImageBean.getImage());
                            }
                            ViewBigImgDialog.createFactory(ClassCircleViewActivity.this,
                                    position, strings).show();
                        }
                    });
                }
                ViewUtils.setVisible((View) imageView.getParent(), true);
            } else {
                ViewUtils.setVisible((View) imageView.getParent(), false);
            }

            holder.setText(R.id.tv_adapter_class_circle_time,
                    value.getTopicTime());

            // The whole likes/comments area is hidden only when both counts are zero or less;
            // otherwise each part is shown only when its own count is positive.
            if (value.getClickCount() <= 0 && value.getCommentCount() <= 0) {
                holder.setVisible(R.id.ll_adapter_class_circle_evaluation, false);
            } else {
                TextView fabulousTv = holder.findViewById(R.id.tv_adapter_class_circle_fabluous);
                View fabulousLl = (View) fabulousTv.getParent();
                if (value.getClickCount() > 0) {
                    holder.setText(R.id.tv_adapter_class_circle_fabluous,
                            value.getClickStr());
                    ViewUtils.setVisible(fabulousLl, true);
                } else {
                    ViewUtils.setVisible(fabulousLl, false);
                }


                holder.setVisible(R.id.ll_adapter_class_circle_evaluation, true);
                if (value.getCommentCount() > 0) {
                    BaseQuickRecyclerView evaluationRv = holder.findViewById(R.id.rv_adapter_class_circle_evaluation);
                    CommentAdapter adapter = new CommentAdapter();
                    evaluationRv.setAdapter(adapter);
                    List<ClassCircleCommentBean> list = new ArrayList<>();
                    // Flattens replies into one list: each comment is followed by its teacher
                    // replies, which keep the commenter's name as parent_name and set
                    // callback_name, so CommentAdapter renders them as "T 回复 P：text".
                    for (ClassCircleBean.DataBean.CommentReplyBean bean : value.getCommentReply()) {
                        ClassCircleCommentBean commentBean = new ClassCircleCommentBean();
                        commentBean.setContent(bean.getContent());
                        commentBean.setParent_name(bean.getParent_name());
                        commentBean.setId(bean.getId());
                        list.add(commentBean);
                        if (bean.getTearchReplay() != null && bean.getTearchReplay().size() > 0) {
                            for (ClassCircleBean.DataBean.CommentReplyBean.TearchReplayBean teacherBean : bean.getTearchReplay()) {
                                ClassCircleCommentBean cBean = new ClassCircleCommentBean();
                                cBean.setId(teacherBean.getCallback_id());
                                cBean.setCallback_name(teacherBean.getCallback_name());
                                cBean.setContent(teacherBean.getCallback_content());
                                cBean.setParent_name(bean.getParent_name());
                                list.add(cBean);
                            }
                        }
                    }
                    adapter.update(list);
                    holder.setVisible(R.id.rv_adapter_class_circle_evaluation, true);
                    holder.setVisible(R.id.line_adapter_class_circle_fabluous, true);
                } else {
                    holder.setVisible(R.id.rv_adapter_class_circle_evaluation, false);
                    holder.setVisible(R.id.line_adapter_class_circle_fabluous, false);
                }
            }
            // The button opens a popup whose like title reads cancel when the post is already
            // liked, and its two actions store this bind's position for the matching presenter
            // callback.
            ViewUtils.setOnClickListener(holder.findViewById(R.id.iv_adapter_class_circle_fabulous),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String fabulousTitle = AppUtils.getIdString(R.string.fabulous);
                            if (value.getIsTopicClick() == 1) {
                                fabulousTitle = AppUtils.getIdString(R.string.cancel);
                            }
                            FabulousEvaluationDialog evaluationDialog = new FabulousEvaluationDialog(
                                    ClassCircleViewActivity.this, fabulousTitle);
                            evaluationDialog.showAtLeftVerticalCenter(v);
                            evaluationDialog.setEvaluationClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Row and topic are saved before the input opens, because the
                                    // send handler and addComment read them later.
                                    commentIndex = position;
                                    topicId = value.getTopicId();
                                    showCommentInput();
                                }
                            });
                            evaluationDialog.setFabulousClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    likedIndex = position;
                                    presenter.addLiked(Constants.SCHOOLTYPE, Constants.STUID,
                                            value.getTopicId());
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Renders each comment entry as coloured HTML: the optional prefix "callback_name 回复 " is
     * added only when a callback name is present, then the parent name, a full-width colon, and
     * the content, or nothing if the content is empty.
     */
    private static class CommentAdapter extends BaseQuickAdapter<ClassCircleCommentBean> {
        @Override
        protected int layoutId(int viewType) {
            return R.layout.adapter_class_circle_comment;
        }

        @Override
        protected void cover(BaseQuickViewHolder holder, ClassCircleCommentBean value, int position) {
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(value.getCallback_name())) {
                sb.append("<font color='#0267CF'>").append(value.getCallback_name()).append("</font>")
                        .append(" ")
                        .append("<font color='#333333'>")
                        .append("回复 ")
                        .append("</font>");
            }
            sb.append("<font color='#0267CF'>")
                    .append(value.getParent_name())
                    .append("</font>")
                    .append("：")
                    .append(!TextUtils.isEmpty(value.getContent()) ? value.getContent() : "");

            TextView tv = holder.findViewById(R.id.tv_adapter_class_circle_comment_content);
            tv.setText(Html.fromHtml(sb.toString()));
        }
    }
}
