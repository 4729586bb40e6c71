/*
 * Steps through a list of baby behaviour questions one at a time, keeps one chosen option per
 * question, and submits all choices together. The presenter fills the question list through
 * getQuestion. It fills a single option list, shown for every question, through getAnswer. Picking
 * an option writes answerMap; the previous and next arrows move questionIndex, restore answerIndex
 * by matching the saved answer id, and call resetCurrentQuestion to redraw. Submit is enabled only
 * on the last question with an option selected, and a successful submit posts RefreshTaskEvent and
 * closes the screen.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.BabyActionRecordBean;
import com.ralratro.app.growthpie.bean.BabyActionRecordSubmitBean;
import com.ralratro.app.growthpie.event.RefreshTaskEvent;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.presenter.BabyActionRecordPresenter;
import com.ralratro.app.growthpie.ui.home.view.IBabyActionRecordView;
import com.ralratro.app.growthpie.widget.MilestoneTestProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 宝宝行为发育记录-单项选择
 */
public class BabyActionRecordActivity extends BaseActivity<HomeModel, IBabyActionRecordView, BabyActionRecordPresenter>
        implements IBabyActionRecordView {

    private NestedScrollView containerSv;
    private MilestoneTestProgressBar progressPb;
    private TextView progressTv;
    private ImageView lastIv, tagIv, nextIv;
    private TextView currentTitleTv;
    private BaseQuickRecyclerView answerRv;

    /**
     * Filled by getQuestion; questionIndex is a position in this list.
     */
    private List<BabyActionRecordBean.DataBean.BabyActionBean> questionList = new ArrayList<>();
    private int questionIndex = 0; //题目索引
    /**
     * Keyed by question position, not question id. An entry is created the first time an option is
     * picked for that question, and all values are sent on submit.
     */
    private Map<Integer, BabyActionRecordSubmitBean> answerMap = new HashMap<>(); //答案集合
    /**
     * Position in answerAdapter of the option selected for the current question, or -1 when none;
     * it gates both the next arrow and the submit button.
     */
    private int answerIndex = -1; //答案索引
    private AnswerAdapter answerAdapter = new AnswerAdapter();
    private int submitAge = 0;  //提交宝宝月龄

    /**
     * Uses the student id and school type kept in Constants.
     */
    public static void open(Context context) {
        open(context, Constants.STUID, Constants.SCHOOLTYPE);
    }

    public static void open(Context context, int stuId, int schoolType) {
        Intent intent = new Intent(context, BabyActionRecordActivity.class);
        // saveCurrentAnswer reads stuId back as the student id of every new submit bean.
        intent.putExtra("stuId", stuId);
        intent.putExtra("schoolType", schoolType);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_baby_action_record;
    }

    @Override
    protected void init() {
        setMidTitle(R.string.baby_action_record);
        setRightText(R.string.submit);
        showRightText(true);
        // Submit starts disabled; checkRightTextIsEnable turns it on once the last question has a
        // selection.
        setRightTextIsEnable(false);
        setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading dialog is closed again in onError or onSuccess.
                showLoadingDialog();
                presenter.submitBabyActionRecord(answerMap.values());
            }
        });

        containerSv = findViewById(R.id.sv_milestone_test_container);
        progressPb = findViewById(R.id.pb_milestone_test_progress);
        progressTv = findViewById(R.id.tv_milestone_test_progress);
        lastIv = findViewById(R.id.iv_milestone_test_last);
        tagIv = findViewById(R.id.iv_milestone_test_tag);
        currentTitleTv = findViewById(R.id.tv_milestone_test_question_title);
        nextIv = findViewById(R.id.iv_milestone_test_next);
        answerRv = findViewById(R.id.rv_milestone_test_answer);
        answerRv.setAdapter(answerAdapter); //设置适配器
        // Results arrive through getQuestion and getAnswer, which fill questionList and
        // answerAdapter.
        presenter.getBabyActionRecordQuestion();

        answerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<BabyActionRecordBean.DataBean.AnswerBean>() {
            @Override
            public void onItemClick(View itemView, BabyActionRecordBean.DataBean.AnswerBean data, int position) {
                // A tap on the option that is already selected changes nothing.
                if (answerIndex != position) {
                    // The old position is kept so that both the old row and the new row are
                    // redrawn.
                    int last = answerIndex;
                    answerIndex = position;
                    // Saved before notifying, because cover reads the checked state from
                    // answerMap, not from answerIndex.
                    saveCurrentAnswer();
                    answerAdapter.notifyItemChanged(last);
                    answerAdapter.notifyItemChanged(answerIndex);
                    // Only a pick on the last question can turn submit on; on other questions its
                    // state is left as it is.
                    if (questionIndex == questionList.size() - 1) {
                        checkRightTextIsEnable();
                    }
                }
            }
        });

        ViewUtils.setOnClickListener(lastIv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (questionIndex > 0) {
                    questionIndex -= 1;
                    answerIndex = -1;
                    // Every earlier question has an entry here, because next only moves on once an
                    // option is selected, and selecting saves it.
                    BabyActionRecordSubmitBean answer = answerMap.get(questionIndex);
                    // The saved answer id is matched against the shared option list; if no row
                    // matches, answerIndex stays -1.
                    for (int i = 0; i < answerAdapter.getItemCount(); i++) {
                        if (answer.getAnswer_id() == answerAdapter.getItem(i).getAnswerId()) {
                            answerIndex = i;
                            break;
                        }
                    }
                    resetCurrentQuestion();
                    // Having left the last question, submit is disabled again.
                    checkRightTextIsEnable();
                }
            }
        });
        ViewUtils.setOnClickListener(nextIv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moving on needs a selection for the current question.
                if (answerIndex == -1) {
                    ToastUtils.show(R.string.tip_milestone_test_next);
                    return;
                }
                // On the last question, next only re-evaluates submit below.
                if (questionIndex < questionList.size() - 1) {
                    questionIndex += 1;
                    answerIndex = -1;
                    // A question visited before gets its saved choice back; a question not yet
                    // visited starts with none selected.
                    if (answerMap.containsKey(questionIndex)) {
                        BabyActionRecordSubmitBean answer = answerMap.get(questionIndex);
                        for (int i = 0; i < answerAdapter.getItemCount(); i++) {
                            if (answer.getAnswer_id() == answerAdapter.getItem(i).getAnswerId()) {
                                answerIndex = i;
                                break;
                            }
                        }
                    }
                    resetCurrentQuestion();
                }
                checkRightTextIsEnable();
            }
        });
    }

    /**
     * Enabled exactly when an option is selected and the current question is the last. Example
     * with 10 questions: questionIndex 9 with answerIndex 2 enables it, while questionIndex 8 or
     * answerIndex -1 disables it.
     */
    private void checkRightTextIsEnable() {
        setRightTextIsEnable(answerIndex != -1 ? questionIndex == questionList.size() - 1 : answerIndex != -1);
    }

    /**
     * Controls both clickability and colour: green when enabled, grey when not.
     */
    private void setRightTextIsEnable(boolean enable) {
        setRightTextClickEnable(enable);
        if (enable) {
            setRightTextColor(AppUtils.getIdColor(R.color.color1FA62B));
        } else {
            setRightTextColor(AppUtils.getIdColor(R.color.colorCCCCCC));
        }
    }

    /**
     * 重置当前题目状态
     */
    private void resetCurrentQuestion() {
        // The tag image changes every two questions. Positions 0–1 show milestone_test_big_action,
        // 2–3 nicety_motion, 4–5 language_performance, 6–7 social_perceive, and 8 and beyond
        // social_sentiments; for example, questionIndex 5 shows language_performance.
        if (questionIndex >= 8) {
            GlideUtils.loadWithActivity(R.drawable.milestone_test_social_sentiments, this, tagIv);
        } else if (questionIndex >= 6) {
            GlideUtils.loadWithActivity(R.drawable.milestone_test_social_perceive, this, tagIv);
        } else if (questionIndex >= 4) {
            GlideUtils.loadWithActivity(R.drawable.milestone_test_language_performance, this, tagIv);
        } else if (questionIndex >= 2) {
            GlideUtils.loadWithActivity(R.drawable.milestone_test_nicety_motion, this, tagIv);
        } else {
            GlideUtils.loadWithActivity(R.drawable.milestone_test_big_action, this, tagIv);
        }
        setProgress();//设置进度
        currentTitleTv.setText(questionList.get(questionIndex).getBabyAction());
        // Redraws every option row so that cover checks them against the saved answer of the new
        // question.
        answerAdapter.notifyDataSetChanged();
    }

    private void setProgress() {
        // The bar's max is the last index (set in getQuestion), so the bar is full on the last
        // question; with 10 questions, index 9 gives 9 of 9 and the text 10/10.
        progressPb.setProgress(questionIndex);
        progressTv.setText(String.format("%d/%d", questionIndex + 1, questionList.size()));
    }

    /**
     * Creates or refreshes the answerMap entry of the current question. An existing bean gets the
     * action id again and, when an option is selected, the new answer id. A new bean takes answer
     * id -1 if nothing is selected, the stuId extra (-1 if absent) and Constants.UserId. The put
     * stores the same object back for an existing key.
     */
    private void saveCurrentAnswer() {
        BabyActionRecordBean.DataBean.BabyActionBean question = questionList.get(questionIndex);
        BabyActionRecordBean.DataBean.AnswerBean answer = answerIndex != -1 ? answerAdapter.getItem(answerIndex) : null;
        BabyActionRecordSubmitBean bean;
        if (answerMap.containsKey(questionIndex)) {
            bean = answerMap.get(questionIndex);
            bean.setBaby_action_id(question.getActionId());
            if (answer != null) {
                bean.setAnswer_id(answer.getAnswerId());
            }
        } else {
            bean = new BabyActionRecordSubmitBean(question.getActionId(), answer == null ? -1 : answer.getAnswerId());
            bean.setStudent_id(getIntent().getIntExtra("stuId", -1));
            bean.setParent_id(Constants.UserId);
        }
        answerMap.put(questionIndex, bean);
    }

    @Override
    public void getQuestion(List<BabyActionRecordBean.DataBean.BabyActionBean> questionList) {
        // The list must hold at least one question, because resetCurrentQuestion then reads
        // position 0.
        progressPb.setMax(questionList.size() - 1);
        this.questionList.addAll(questionList);
        resetCurrentQuestion();
    }

    @Override
    public IBabyActionRecordView createView() {
        return this;
    }

    @Override
    public void getAnswer(List<BabyActionRecordBean.DataBean.AnswerBean> answerList) {
        // One option list serves all questions; selections are tied to questions only through
        // answerMap.
        answerAdapter.update(answerList);
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        // Only the dialog is closed; the screen stays open so the user can submit again.
        closeLoadingDialog();
    }

    @Override
    public void onSuccess(Integer integer) {
        // Listeners of RefreshTaskEvent reload their task data before this screen finishes.
        EventBus.getDefault().post(new RefreshTaskEvent());
        closeLoadingDialog();
        finish();
    }

    private class AnswerAdapter extends BaseQuickAdapter<BabyActionRecordBean.DataBean.AnswerBean> {

        @Override
        protected int layoutId(int viewType) {
            return R.layout.adapter_baby_action_record_answer;
        }

        @Override
        protected void cover(BaseQuickViewHolder baseHolder, BabyActionRecordBean.DataBean.AnswerBean data, int position) {
            RadioButton answerRb = baseHolder.findViewById(R.id.rb_adapter_milestone_test_answer);
            answerRb.setText(data.getAnswerName());
            // The checked row comes from the saved answer of the current question, so a saved
            // answer_id of 3 checks the row whose answerId is 3 and unchecks the others.
            if (answerMap.containsKey(BabyActionRecordActivity.this.questionIndex)) {
                answerRb.setChecked(data.getAnswerId().intValue() == answerMap.get(BabyActionRecordActivity.this.questionIndex).getAnswer_id());
            } else {
                answerRb.setChecked(false);
            }
        }
    }
}
