/*
 * Runs a multiple-choice assessment for one student, one question at a time, and submits every
 * answer with a remark through the presenter. init wires the views and asks the presenter for the
 * questions, which arrive in getStudentAgeMonth. Picking an option, or using the arrows, saves the
 * current choice into answerMap under its question position and moves to another question.
 * Revisited questions get their choice back through checkAnswerIndex and mHandler. The submit
 * action and the remark row are enabled only once an option is chosen on the last question; a
 * successful submit opens a details screen and closes this one.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.KeyBoardUtils;
import com.ralratro.app.common.utils.LogUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.MilestoneBean;
import com.ralratro.app.growthpie.bean.MilestoneSubmitBean;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.home.model.MilestoneModel;
import com.ralratro.app.growthpie.ui.home.presenter.MilestoneTestPresenter;
import com.ralratro.app.growthpie.ui.home.view.IMilestoneTestView;
import com.ralratro.app.growthpie.widget.MilestoneTestProgressBar;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件说明:里程碑测评
 */

public class MilestoneTestActivity extends BaseActivity<MilestoneModel, IMilestoneTestView, MilestoneTestPresenter> implements IMilestoneTestView {
    /**
     * Filled once by getStudentAgeMonth and empty before then; every method that indexes it with
     * questionIndex assumes the questions have arrived.
     */
    private final List<MilestoneBean.DataBean.QuestionsListBean> questionList = new ArrayList<>();
    private NestedScrollView containerSv;
    private LinearLayout llMilestoneTestRemark;
    private MilestoneTestProgressBar progressPb;
    private TextView progressTv;
    private ImageView lastIv;
    private ImageView tagIv;
    private TextView currentTitleTv;
    private TextView tv_question;
    private ImageView nextIv;
    private BaseQuickRecyclerView answerRv;
    private EditText remarkEt;
    /**
     * Position of the shown question in questionList, from 0 to size - 1.
     */
    private int questionIndex = 0;
    /**
     * One saved answer per question position; saving the same position again replaces its entry,
     * and submit sends the values in HashMap order rather than by position.
     */
    private final Map<Integer, MilestoneSubmitBean> answerMap = new HashMap<>();
    /**
     * Position of the chosen option in the current question's answer list, or -1 when none is
     * chosen; it is reset to -1 on every change of question.
     */
    private int answerIndex = -1;
    private final AnswerAdapter answerAdapter = new AnswerAdapter();
    private int stuId;
    /**
     * Age value from the presenter callback, sent back unchanged on submit; it stays 0 until the
     * questions arrive.
     */
    private int submitAge = 0;
    private int schoolType;
    /**
     * Redraws the current question on the main looper, so checkAnswerIndex can trigger a redraw
     * from its subscriber.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            LogUtils.e(msg.what + "");
            resetCurrentQuestion();
            checkRightTextIsEnable();
        }
    };
    private int questionsType;
    //题干展示
    private ImageView iv_question;
    private FrameLayout fl_video;
    private VideoView video_question;
    private ImageView iv_play;
    private ImageView iv_placeholder;


    /**
     * Uses the default student and school from Constants and no questionsType, so init reads 0.
     */
    public static void open(Context context) {
        open(context, Constants.STUID, Constants.SCHOOLTYPE);
    }

    /**
     * Leaves questionsType out, so it defaults to 0: the title matches type 1, but a successful
     * submit opens MilestoneTestDetailsActivity, because only type 1 goes to
     * MilestoneDetailsActivity.
     */
    public static void open(Context context, int stuId, int schoolType) {
        Intent intent = new Intent(context, MilestoneTestActivity.class);
        intent.putExtra("stuId", stuId);
        intent.putExtra("schoolType", schoolType);
        context.startActivity(intent);
    }

    public static void open(Context context, int stuId, int schoolType, int questionsType) {
        Intent intent = new Intent(context, MilestoneTestActivity.class);
        intent.putExtra("stuId", stuId);
        intent.putExtra("schoolType", schoolType);
        intent.putExtra("questionsType", questionsType);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Removes the keyboard listener that init may have registered on this window.
        KeyBoardUtils.unregisterSoftInputChangedListener(getWindow());
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_milestone_test;
    }

    @Override
    protected void init() {
        setRightText(R.string.submit);
        showRightText(true);
        // Missing extras fall back to the Constants values, matching the one-argument open.
        stuId = getIntent().getIntExtra("stuId", Constants.STUID);
        schoolType = getIntent().getIntExtra("schoolType", Constants.SCHOOLTYPE);
        questionsType = getIntent().getIntExtra("questionsType", 0);

        // Types 0 and 1 share the default title; any value outside 0 to 4 leaves the mid title
        // unset.
        if (1 == questionsType || 0 == questionsType) {
            setMidTitle(R.string.milestone_test);
        } else if (2 == questionsType) {
            setMidTitle("脑发育测评");
        } else if (3 == questionsType) {
            setMidTitle("粗大运动测评");
        } else if (4 == questionsType) {
            setMidTitle("精细动作测评");
        }
        setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingDialog();
                // Saves first so the current question's choice and the remark typed into remarkEt
                // are in answerMap when its values are sent.
                saveCurrentAnswer();
                presenter.submitMilepost(stuId, schoolType, submitAge, remarkEt.getText().toString(), answerMap.values(), questionsType);
            }
        });
        containerSv = (NestedScrollView) findViewById(R.id.sv_milestone_test_container);
        llMilestoneTestRemark = (LinearLayout) findViewById(R.id.ll_milestone_test_remark);
        progressPb = (MilestoneTestProgressBar) findViewById(R.id.pb_milestone_test_progress);
        progressTv = (TextView) findViewById(R.id.tv_milestone_test_progress);
        lastIv = (ImageView) findViewById(R.id.iv_milestone_test_last);
        tagIv = (ImageView) findViewById(R.id.iv_milestone_test_tag);
        currentTitleTv = (TextView) findViewById(R.id.tv_milestone_test_question_title);
        tv_question = findViewById(R.id.tv_question);
        nextIv = (ImageView) findViewById(R.id.iv_milestone_test_next);

        iv_question = findViewById(R.id.iv_question);
        fl_video = findViewById(R.id.fl_video);
        video_question = findViewById(R.id.video_question);
        iv_play = findViewById(R.id.iv_play);
        iv_placeholder = findViewById(R.id.iv_placeholder);
        answerRv = (BaseQuickRecyclerView) findViewById(R.id.rv_milestone_test_answer);
        answerRv.setAdapter(answerAdapter);
        remarkEt = (EditText) findViewById(R.id.et_milestone_test_remark);
        // Asynchronous; the result comes back through getStudentAgeMonth, which draws the first
        // question.
        presenter.getMilestone(schoolType, stuId, questionsType);

        iv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts playback of the path set for the current video question and hides the
                // play overlay.
                video_question.start();
                iv_play.setVisibility(View.GONE);
            }
        });


        answerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<MilestoneBean.DataBean.QuestionsListBean.AnswerListBean>() {
            @Override
            public void onItemClick(View view, MilestoneBean.DataBean.QuestionsListBean.AnswerListBean o, int position) {
                // Tapping the option that is already chosen does nothing.
                if (answerIndex != position) {
                    int lastIndex = answerIndex;
                    answerIndex = position;
                    // Stores the new option at once, so the answer survives even on the last
                    // question, where nextQuestion does not advance.
                    saveCurrentAnswer();
                    // Redraws only the previous and the new row; -1 means no row was checked
                    // before.
                    if (lastIndex != -1) {
                        answerAdapter.notifyItemChanged(lastIndex);
                    }
                    answerAdapter.notifyItemChanged(answerIndex);
                    if (questionIndex == questionList.size() - 1) {
                        checkRightTextIsEnable();
                    }
                    // Advances automatically after a choice; on the last question this only
                    // refreshes progress and the submit state.
                    nextQuestion();
                }
            }
        });
        ViewUtils.setOnClickListener(lastIv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtils.hideSoftInput(remarkEt);
                // On the first question the back arrow does nothing.
                if (questionIndex > 0) {
                    // Saving before leaving keeps the current choice. Every earlier position
                    // already has an entry, because nextQuestion saves before it advances, so
                    // checkAnswerIndex can restore it.
                    saveCurrentAnswer();
                    questionIndex -= 1;
                    answerIndex = -1;
                    checkAnswerIndex();
                    setProgress();
                    checkRightTextIsEnable();
                }
            }
        });
        ViewUtils.setOnClickListener(nextIv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtils.hideSoftInput(remarkEt);
                // Forward needs a chosen option; a skipped question is refused with a toast.
                if (answerIndex == -1) {
                    ToastUtils.show(R.string.tip_milestone_test_next);
                    return;
                }
                nextQuestion();
            }
        });
        remarkEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-evaluates the submit state on each remark edit; the result depends only on
                // answerIndex and questionIndex, not on the text.
                checkRightTextIsEnable();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // This is checked only once, during init, before setRightTextIsEnable(false) below hides
        // the remark row, so the row still has the layout's visibility here.
        if (llMilestoneTestRemark.getVisibility() == View.VISIBLE) {
            KeyBoardUtils.registerSoftInputChangedListener(getWindow(), new KeyBoardUtils.OnSoftInputChangedListener() {
                @Override
                public void onSoftInputChanged(int height) {
                    ((FrameLayout) remarkEt.getParent().getParent()).setPadding(0, 0, 0, height);
                    // Posted so the scroll runs after the new padding has been applied; scrolling
                    // at once would not take the extra space into account.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            containerSv.fullScroll(NestedScrollView.FOCUS_DOWN);
                            remarkEt.requestFocus();
                        }
                    });

                }
            });
        }
        // Starts with submit disabled and the remark row hidden until the last question is
        // answered.
        setRightTextIsEnable(false);
    }

    /**
     * Beyond the last question it does not advance, but it still refreshes progress and the submit
     * state.
     */
    private void nextQuestion() {
        if (questionIndex < questionList.size() - 1) {
            saveCurrentAnswer();
            questionIndex += 1;
            answerIndex = -1;
            // A question visited before gets its saved option and remark back through
            // checkAnswerIndex. A new question is redrawn through mHandler and starts with an
            // empty remark.
            if (answerMap.containsKey(questionIndex)) {
                checkAnswerIndex();
            } else {
                mHandler.sendEmptyMessage(0);
                answerAdapter.update(questionList.get(questionIndex).getAnswerList());
                remarkEt.setText("");
            }

        }
        setProgress();
        checkRightTextIsEnable();
    }

    /**
     * Enabled only when an option is chosen and the shown question is the last one. For 10
     * questions, a choice at questionIndex 9 enables it, while a choice at 8 does not.
     */
    private void checkRightTextIsEnable() {
        boolean isEnable = answerIndex != -1;
        if (isEnable) {
            isEnable = questionIndex == questionList.size() - 1;
        }
        setRightTextIsEnable(isEnable);
    }

    private void setRightTextIsEnable(boolean enable) {
        setRightTextClickEnable(enable);
        // The remark row is tied to the same state, so the remark is only visible when submitting
        // is possible.
        ViewUtils.setVisible(llMilestoneTestRemark, enable);
        if (enable) {
            setRightTextColor(AppUtils.getIdColor(R.color.color1FA62B));
        } else {
            setRightTextColor(AppUtils.getIdColor(R.color.colorCCCCCC));
        }
    }

    /**
     * Picks the category badge from the position in bands of two: 0-1, 2-3, 4-5, 6-7, and 8 or
     * more. For example, questionIndex 5 falls in the >= 4 band.
     */
    private void resetCurrentQuestion() {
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
        String questionsName = questionList.get(questionIndex).getQuestionsName();
        String type = questionList.get(questionIndex).getType();
        String sourceUrl = questionList.get(questionIndex).getSourceUrl();
        LogUtils.e(questionsName);

        // type "0" shows a text question, "2" an image from sourceUrl, and "1" a video from
        // sourceUrl. For any other type the question views keep their previous visibility, and
        // only the title and options are refreshed.
        if ("0".equals(type)) {
            tv_question.setVisibility(View.VISIBLE);
            iv_question.setVisibility(View.GONE);
            fl_video.setVisibility(View.GONE);
            currentTitleTv.setVisibility(View.GONE);
            tv_question.setText(questionsName);
        } else if ("2".equals(type)) {
            tv_question.setVisibility(View.GONE);
            iv_question.setVisibility(View.VISIBLE);
            fl_video.setVisibility(View.GONE);
            currentTitleTv.setVisibility(View.VISIBLE);
            GlideUtils.loadWithActivity(sourceUrl, this, iv_question);
            // A video that is still playing is stopped when an image question is shown.
            if (video_question.isPlaying()) {
                video_question.stopPlayback();
            }
        } else if ("1".equals(type)) {
            tv_question.setVisibility(View.GONE);
            fl_video.setVisibility(View.VISIBLE);
            iv_question.setVisibility(View.GONE);
            currentTitleTv.setVisibility(View.VISIBLE);


            // Shows a still from the video's first frame (frame(0)) with a play button until the
            // player is prepared. Once prepared, playback starts on its own and both overlays
            // hide; when it ends, the play button returns.
            iv_placeholder.setVisibility(View.VISIBLE);
            iv_play.setVisibility(View.VISIBLE);
            video_question.setVideoPath(sourceUrl);
            Glide.with(this).setDefaultRequestOptions(new RequestOptions()
                    .frame(0)
                    .centerCrop()).load(sourceUrl).into(iv_placeholder);
            video_question.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    video_question.start();
                    iv_play.setVisibility(View.GONE);
                    iv_placeholder.setVisibility(View.GONE);
                }
            });
            video_question.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    iv_play.setVisibility(View.VISIBLE);
                }
            });


        }
        currentTitleTv.setText(questionsName);

        currentTitleTv.invalidate();
        // Reloads the option rows, which read answerIndex in cover to decide which row is checked.
        answerAdapter.update(questionList.get(questionIndex).getAnswerList());
    }

    private void setProgress() {
        // The bar's max is size - 1, so the last question fills it. With 10 questions, index 9
        // shows a full bar and "10/10".
        progressPb.setProgress(questionIndex);
        progressTv.setText(String.format("%d/%d", questionIndex + 1, questionList.size()));
    }

    private void checkAnswerIndex() {
        // Requires an entry for questionIndex; submitBean would be null otherwise.
        MilestoneSubmitBean submitBean = answerMap.get(questionIndex);
        remarkEt.setText(submitBean.getNotes());
        // The option lookup runs on an io thread and the subscriber runs on the main thread. The
        // redraw is sent through mHandler.
        final int targetIndex = questionIndex;
        final List<MilestoneBean.DataBean.QuestionsListBean.AnswerListBean> answerList = questionList.get(targetIndex).getAnswerList();
        Observable.just(submitBean).observeOn(Schedulers.io()).map(new Function<MilestoneSubmitBean, Integer>() {
            @Override
            public Integer apply(MilestoneSubmitBean milestoneSubmitBean) throws Exception {
                // Finds the option whose id matches the saved one. A question saved with no choice
                // was stored with id -1, so the loop finds no option and returns -1, and the
                // question shows unchecked.
                for (int i = 0; i < answerList.size(); i++) {
                    if (milestoneSubmitBean.getAnswerId() == answerList.get(i).getAnswerId()) {
                        return i;
                    }
                }
                return -1;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer index) {
                // The result is dropped if the user has moved to another question in the meantime,
                // so a late lookup cannot check an option on the wrong question.
                if (targetIndex == questionIndex) {
                    answerIndex = index;
                    mHandler.sendEmptyMessage(0);
                }
            }
        });
    }

    private void saveCurrentAnswer() {
        MilestoneBean.DataBean.QuestionsListBean questionsListBean = questionList.get(questionIndex);
        MilestoneBean.DataBean.QuestionsListBean.AnswerListBean answerListBean = null;
        // answerIndex must be a valid position in this question's answer list when it is not -1.
        if (answerIndex != -1) {
            answerListBean = questionsListBean.getAnswerList().get(answerIndex);
        }
        MilestoneSubmitBean milestoneSubmitBean;
        if (answerMap.containsKey(questionIndex)) {
            milestoneSubmitBean = answerMap.get(questionIndex);
            // The remark is re-read from the shared remarkEt each time, so whatever the field
            // holds is saved as this question's note.
            milestoneSubmitBean.setNotes(remarkEt.getText().toString());
            milestoneSubmitBean.setCategoryName(questionsListBean.getCategoryName());
            milestoneSubmitBean.setQuestionsId(questionsListBean.getQuestionsId());
            // With no option chosen, an existing entry keeps its earlier answer id and score, so
            // stepping away without tapping does not erase a past choice.
            if (answerListBean != null) {
                milestoneSubmitBean.setAnswerId(answerListBean.getAnswerId());
                milestoneSubmitBean.setScore(answerListBean.getScore());

            }
        } else {
            // A new entry with no choice gets -1 as its answer id and -1.0F as its score.
            milestoneSubmitBean = new MilestoneSubmitBean(questionsListBean.getQuestionsId()
                    , questionsListBean.getCategoryName()
                    , answerListBean == null ? -1 : answerListBean.getAnswerId()
                    , answerListBean == null ? -1.0F : answerListBean.getScore()
                    , remarkEt.getText().toString());
        }
        answerMap.put(questionIndex, milestoneSubmitBean);
    }

    @Override
    public void getStudentAgeMonth(int age, List<MilestoneBean.DataBean.QuestionsListBean> questionList) {
        this.submitAge = age;
        // Sets the bar's range to match setProgress, where progress equals questionIndex.
        progressPb.setMax(questionList.size() - 1);
        // Appends to the existing list, so a second callback would add the questions again after
        // the first batch.
        this.questionList.addAll(questionList);
        resetCurrentQuestion();
        setProgress();
    }

    @Override
    public void onSuccess(Integer integer) {
        closeLoadingDialog();
        // The id returned by the submit is handed to the details screen. Type 1 opens
        // MilestoneDetailsActivity, and every other type, 0 included, opens
        // MilestoneTestDetailsActivity.
        if (1 == questionsType) {
            MilestoneDetailsActivity.open(mContext, integer, stuId, schoolType);
        } else {
            MilestoneTestDetailsActivity.open(mContext, integer, stuId, schoolType, questionsType);
        }
        finish();
    }

    @Override
    public void onError(Throwable e) {
        // Only closes the dialog; answers and position stay as they were, so submit can be pressed
        // again.
        closeLoadingDialog();

    }

    @Override
    public void onComplete() {

    }

    @Override
    public IMilestoneTestView createView() {
        return this;
    }

    private class AnswerAdapter extends BaseQuickAdapter<MilestoneBean.DataBean.QuestionsListBean.AnswerListBean> {

        @Override
        protected int layoutId(int position) {
            return R.layout.adapter_baby_action_record_answer;
        }

        @Override
        protected void cover(BaseQuickViewHolder holder, MilestoneBean.DataBean.QuestionsListBean.AnswerListBean answerListBean, int position) {
            // A row's check can change only when it is rebound, which is why the click handler
            // notifies both the old and the new positions.
            RadioButton radioButton = (RadioButton) holder.findViewById(R.id.rb_adapter_milestone_test_answer);
            radioButton.setText(answerListBean.getAnswerName());
            if (answerMap.containsKey(questionIndex)) {
                radioButton.setChecked(answerListBean.getAnswerId() == answerMap.get(questionIndex).getAnswerId());
            } else {
                radioButton.setChecked(false);
            }
            // The final checked state follows answerIndex, which checkAnswerIndex restores from
            // answerMap for a revisited question.
            radioButton.setChecked(answerIndex == position);
        }
    }
}
