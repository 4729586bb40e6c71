/*
 * Shows one health questionnaire, chosen by an integer type, and submits the user's answers. init
 * reads the type, then initData asks the presenter for the question list. When that list arrives,
 * ongetQuestionSuccess builds the list adapter, starts collecting one answer per question in
 * mAnswerList, and calls initTopView. For types 3, 5 and 6, initTopView adds a header whose radio
 * groups fill the integer fields. commit checks these fields and the answers, serializes both with
 * Gson and sends them through surveySave; a successful save opens a result dialog, and every path
 * through that dialog ends the activity.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.widget.ClearEditText;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.BasicInfoData;
import com.ralratro.app.growthpie.bean.HealthyBean;
import com.ralratro.app.growthpie.bean.HealthyQuestion;
import com.ralratro.app.growthpie.bean.SelectAnswerBean;
import com.ralratro.app.growthpie.bean.SurveySaveBean;
import com.ralratro.app.growthpie.dialog.HealthyTestDialog;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.adapter.HealthyTestAdapter2;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.presenter.QuestionListPresenter;
import com.ralratro.app.growthpie.ui.home.view.IQuestionListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements IQuestionListView, so the presenter reports the loaded questions, a saved survey or
 * an error back through the callbacks below.
 */
public class HealthyTestDetailActivity2 extends BaseActivity<HomeModel, IQuestionListView, QuestionListPresenter> implements IQuestionListView {

    private BaseQuickRecyclerView rv_test;
    private HealthyTestAdapter2 mHealthyTestAdapter;
    private TextView tv_commit;
    /**
     * Selects both the questionnaire and the header layout. It is -1 when the intent carried no
     * type, and then no header is added.
     */
    private int type;
    /**
     * Stays null until the question request succeeds; commit treats null as "not loaded".
     */
    private List<HealthyQuestion> questionList;
    /**
     * Holds at most one answer per question id, because the adapter callback removes an older
     * answer for the same question before adding the new one.
     */
    private List<SelectAnswerBean> mAnswerList = new ArrayList<>();
    /**
     * These are the header answers. Each stays 0 until its radio group fires; the listeners store
     * 1 to 4 for the eye questions and 1 or 2 for the others, and commit sends whatever value is
     * present.
     */
    private int mChildEyeDisease, mFatherEyeDisease, mMotherEyeDisease, mPrematureBirth, mSpontaneousLabor, mMedicationHistory, mSurgicalHistory, mCurrentDiseaseHistory;
    /**
     * Only assigned when type is 6, which is also the only branch of commit that reads them.
     */
    private ClearEditText et_yongyao, et_shoushu, et_now;
    /**
     * Scratch lists used by commit to find the first unanswered question id.
     */
    private List<Integer> mQuestionIdList = new ArrayList<>(), mAnswerIdList = new ArrayList<>();

    /**
     * Starts this screen with the title shown in the header bar and the questionnaire type; init
     * reads both extras under the same keys.
     */
    public static void open(Context context, String title, int type) {
        Intent intent = new Intent(context, HealthyTestDetailActivity2.class);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_healthy_test_detail2;
    }

    @Override
    protected int setStatusBarColor() {
        return AppUtils.getIdColor(R.color.color00000000);
    }

    @Override
    protected void init() {
        String title = getIntent().getStringExtra("title");
        // The default of -1 matches none of the type branches below, so the screen shows only the
        // plain question list.
        type = getIntent().getIntExtra("type", -1);
        setMidTitle(title);
        rv_test = findViewById(R.id.rv_test);
        tv_commit = findViewById(R.id.tv_commit);
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
        initData();
    }

    /**
     * Validates in this order: data loaded, header texts (type 6), answer count. The first failed
     * check shows a toast and returns without sending anything.
     */
    private void commit() {
        // The list is still null if loading failed in onError or has not finished, so there is
        // nothing to check the answers against.
        if (questionList == null) {
            ToastUtils.show("网络异常，请稍后重试");
            return;
        }
        BasicInfoData data = new BasicInfoData();
        data.setType(type);
        data.setUserId(Constants.UserId);
        data.setStudentId(Constants.STUID);
        data.setSchoolType(Constants.SCHOOLTYPE);
        if (type == 3) { //儿童眼病史
            data.setChildEyeDisease(mChildEyeDisease);
            data.setFatherEyeDisease(mFatherEyeDisease);
            data.setMotherEyeDisease(mMotherEyeDisease);
        } else if (type == 5) { //发育史
            data.setPrematureBirth(mPrematureBirth);
            data.setSpontaneousLabor(mSpontaneousLabor);
        } else if (type == 6) { //既往病史
            data.setMedicationHistory(mMedicationHistory);
            // A value of 1 means the "has" option is checked and its text box is shown; the text
            // is then required, and it is only sent in that case.
            if (1 == mMedicationHistory) {
                if (et_yongyao.getText().toString().isEmpty()) {
                    ToastUtils.show("请填写用药史");
                    return;
                }
                data.setMedicationHistoryText(et_yongyao.getText().toString());
            }
            data.setSurgicalHistory(mSurgicalHistory);
            if (1 == mSurgicalHistory) {
                if (et_shoushu.getText().toString().isEmpty()) {
                    ToastUtils.show("请填写手术史");
                    return;
                }
                data.setSurgicalHistoryText(et_shoushu.getText().toString());
            }
            data.setCurrentDiseaseHistory(mCurrentDiseaseHistory);
            if (1 == mCurrentDiseaseHistory) {
                if (et_now.getText().toString().isEmpty()) {
                    ToastUtils.show("请填写现病史");
                    return;
                }
                data.setCurrentDiseaseHistoryText(et_now.getText().toString());
            }

        }
        // Type 7 accepts a partial survey with at least one answer; every other type needs an
        // answer for each question.
        if (7 == type) {
            if (mAnswerList.size() < 1) {
                ToastUtils.show("请至少填写一个问题再提交");
                rv_test.scrollToPosition(0);
                return;
            }
        } else {
            // The count check works because mAnswerList keeps one entry per question. Example:
            // questions 11 to 15 with answers to 11 and 12 leave 2 < 5; removing the answered ids
            // leaves [13, 14, 15]; id 13 sits at index 2.
            if (mAnswerList.size() < questionList.size()) {  //校验提交数量
                ToastUtils.show("请填写剩余问题再提交");
                for (int i = 0; i < questionList.size(); i++) {
                    mQuestionIdList.add(questionList.get(i).getId());
                }
                for (int i = 0; i < mAnswerList.size(); i++) {
                    mAnswerIdList.add(mAnswerList.get(i).getQuestionId());
                }
                // removeAll drops every copy of each answered id, so element 0 is the first
                // unanswered question in list order.
                mQuestionIdList.removeAll(mAnswerIdList);
                for (int i = 0; i < questionList.size(); i++) {
                    if (mQuestionIdList.get(0) == questionList.get(i).getId()) {
                        // These types have a header view at adapter position 0, which shifts each
                        // question down by one. In the example, question 13 scrolls to position 3
                        // with a header and to position 2 without one.
                        if (type == 3 || type == 5 || type == 6) {
                            rv_test.scrollToPosition(i + 1);
                        } else {
                            rv_test.scrollToPosition(i);
                        }
                    }
                }
                return;
            }
        }
        // The header fields and the per-question answers are sent as two separate JSON strings.
        String commitData1 = new Gson().toJson(data);
        String commitData2 = new Gson().toJson(mAnswerList);
        presenter.surveySave(commitData1, commitData2);
    }

    /**
     * Must run after ongetQuestionSuccess has created mHealthyTestAdapter, because each branch
     * adds its layout as that adapter's header.
     */
    private void initTopView() {
        if (type == 3) {
            LinearLayout layout = (LinearLayout) View.inflate(mContext, R.layout.view_test_topeye, null);
            RadioGroup rg_menu_child = layout.findViewById(R.id.rg_menu_child);
            RadioGroup rg_menu_father = layout.findViewById(R.id.rg_menu_father);
            RadioGroup rg_menu_mother = layout.findViewById(R.id.rg_menu_mother);
            rg_menu_child.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Checking another button in the same group overwrites the stored code, so
                    // only the latest choice is submitted.
                    if (checkedId == R.id.rb_jinshi) {
                        mChildEyeDisease = 1;
                    } else if (checkedId == R.id.rb_yuanshi) {
                        mChildEyeDisease = 2;
                    } else if (checkedId == R.id.rb_sanguang) {
                        mChildEyeDisease = 3;
                    } else if (checkedId == R.id.rb_wu) {
                        mChildEyeDisease = 4;
                    }
                }
            });
            rg_menu_father.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.rb_father_jinshi) {
                        mFatherEyeDisease = 1;
                    } else if (checkedId == R.id.rb_father_yuanshi) {
                        mFatherEyeDisease = 2;
                    } else if (checkedId == R.id.rb_father_sanguang) {
                        mFatherEyeDisease = 3;
                    } else if (checkedId == R.id.rb_father_wu) {
                        mFatherEyeDisease = 4;
                    }
                }
            });
            rg_menu_mother.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.rb_mother_jinshi) {
                        mMotherEyeDisease = 1;
                    } else if (checkedId == R.id.rb_mother_yuanshi) {
                        mMotherEyeDisease = 2;
                    } else if (checkedId == R.id.rb_mother_sanguang) {
                        mMotherEyeDisease = 3;
                    } else if (checkedId == R.id.rb_mother_wu) {
                        mMotherEyeDisease = 4;
                    }
                }
            });
            // Adding a header moves the question rows down one position, which commit compensates
            // for when scrolling.
            mHealthyTestAdapter.addHeaderView(layout);
        } else if (type == 5) {
            LinearLayout layout = (LinearLayout) View.inflate(mContext, R.layout.view_test_topfayu, null);
            RadioGroup rg_menu_fayuzaochan = layout.findViewById(R.id.rg_menu_fayuzaochan);
            RadioGroup rg_menu_fayushunchan = layout.findViewById(R.id.rg_menu_fayushunchan);
            rg_menu_fayuzaochan.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Choosing yes stores 1 and choosing no stores 2; until the user picks, the
                    // field stays 0.
                    if (checkedId == R.id.rb_fayuzaochan_yes) {
                        mPrematureBirth = 1;
                    } else if (checkedId == R.id.rb_fayuzaochan_no) {
                        mPrematureBirth = 2;
                    }
                }
            });
            rg_menu_fayushunchan.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.rb_fayushunchan_yes) {
                        mSpontaneousLabor = 1;
                    } else if (checkedId == R.id.rb_fayushunchan_no) {
                        mSpontaneousLabor = 2;
                    }
                }
            });
            mHealthyTestAdapter.addHeaderView(layout);
        } else if (type == 6) {
            LinearLayout layout = (LinearLayout) View.inflate(mContext, R.layout.view_test_topjibing, null);
            RadioGroup rg_menu_yongyao = layout.findViewById(R.id.rg_menu_yongyao);
            et_yongyao = layout.findViewById(R.id.et_yongyao);
            RadioGroup rg_menu_shoushu = layout.findViewById(R.id.rg_menu_shoushu);
            et_shoushu = layout.findViewById(R.id.et_shoushu);
            RadioGroup rg_menu_xianbing = layout.findViewById(R.id.rg_menu_xianbing);
            et_now = layout.findViewById(R.id.et_now);
            rg_menu_yongyao.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Any checked id other than the "has" button, including the id reported when
                    // the check is cleared, hides the text box and stores 2. The text is then
                    // neither validated nor sent.
                    if (checkedId == R.id.rb_yongyao_has) {
                        et_yongyao.setVisibility(View.VISIBLE);
                        mMedicationHistory = 1;
                    } else {
                        et_yongyao.setVisibility(View.GONE);
                        mMedicationHistory = 2;
                    }
                }
            });
            rg_menu_shoushu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.rb_shoushu_has) {
                        et_shoushu.setVisibility(View.VISIBLE);
                        mSurgicalHistory = 1;
                    } else {
                        et_shoushu.setVisibility(View.GONE);
                        mSurgicalHistory = 2;
                    }
                }
            });
            rg_menu_xianbing.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.rb_xianbing_has) {
                        et_now.setVisibility(View.VISIBLE);
                        mCurrentDiseaseHistory = 1;
                    } else {
                        mCurrentDiseaseHistory = 2;
                        et_now.setVisibility(View.GONE);
                    }
                }
            });
            mHealthyTestAdapter.addHeaderView(layout);
        }
    }

    /**
     * The loading dialog is closed in ongetQuestionSuccess or in onError.
     */
    private void initData() {
        // Starts the asynchronous load that ends in ongetQuestionSuccess or onError.
        showLoadingDialog();
        presenter.getQuestionList(type, Constants.STUID, Constants.SCHOOLTYPE);
    }

    /**
     * Runs when the questions arrive. It stores the list, attaches a new adapter and answer
     * listener, and only then builds the header, which needs that adapter.
     */
    @Override
    public void ongetQuestionSuccess(HealthyBean.Data data) {
        closeLoadingDialog();
        questionList = data.getList();
        mHealthyTestAdapter = new HealthyTestAdapter2(R.layout.adapter_test_item, questionList);
        rv_test.setAdapter(mHealthyTestAdapter);
        mHealthyTestAdapter.setOnCheckClickListener(new HealthyTestAdapter2.OnCheckClickListener() {
            @Override
            public void onCheckChange(HealthyQuestion bean, SelectAnswerBean selectAnswerBean) {
                // Removing through the Iterator lets the loop delete entries while walking the
                // list, so an earlier answer to the same question is replaced rather than kept
                // alongside the new one.
                if (mAnswerList.size() > 0) {
                    Iterator<SelectAnswerBean> it = mAnswerList.iterator();
                    while (it.hasNext()) {
                        int questionId = it.next().getQuestionId();
                        if (questionId == bean.getId()) {
                            it.remove();
                        }
                    }
                }
                // After this, every question that has been answered has exactly one entry, the
                // latest answer.
                mAnswerList.add(selectAnswerBean);
                // Clears every option's chosen flag and then sets only the one matching the new
                // answer, so a later bind shows a single choice per question. The row is not redrawn
                // now: a redraw hid the first option's child list and dropped its selections.
                for (int i = 0; i < bean.getOptionList().size(); i++) {
                    bean.getOptionList().get(i).setChoosed(false);
                    if (bean.getOptionList().get(i).getOptionId() == selectAnswerBean.getOptionId()) {
                        bean.getOptionList().get(i).setChoosed(true);
                    }
                }
            }
        });
        initTopView();
    }

    /**
     * Left empty; loading and saving results arrive through the other callbacks.
     */
    @Override
    public void onComplete() {

    }

    /**
     * Any failed presenter request lands here. If loading failed, questionList stays null, so
     * commit refuses to submit.
     */
    @Override
    public void onError(Throwable e) {
        closeLoadingDialog();
        ToastUtils.show("网络异常，请稍后重试");
    }

    /**
     * A saved survey does not close the screen directly; the result dialog decides what happens
     * next.
     */
    @Override
    public void onSaveDataSuccess(SurveySaveBean.DataBean data) {
        showTxtDialog(data);
    }

    /**
     * Finishes the activity whatever the value; only a value of 1 also shows a toast first.
     */
    @Override
    public void onDoSuccess(int isAuthorization) {
        if (isAuthorization == 1) {
            ToastUtils.show("授权成功，在线转诊查看信息！");
        }
        finish();
    }


    /**
     * Shows the result of the saved survey. Dismissing it, confirming or refusing each finish the
     * activity, and confirming also opens ApplyListActivity first.
     */
    private void showTxtDialog(SurveySaveBean.DataBean data) {
        HealthyTestDialog dialog = new HealthyTestDialog();
        dialog.setData(data);
        // Covers closing the dialog without pressing either button, so the user never returns to
        // an already submitted form.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        dialog.setOnClickListener(new HealthyTestDialog.OnBtnClickListener() {
            @Override
            public void onConfirm(String tag) {
                ApplyListActivity.open(mContext);
                finish();
            }

            @Override
            public void onRefuse(String tag) {
                finish();
            }
        });
        dialog.show();
    }
}
