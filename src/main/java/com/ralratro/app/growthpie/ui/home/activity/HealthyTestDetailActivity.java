/*
 * Shows one health questionnaire for a student, chosen by the integer type passed to open(), and
 * submits the answers. init wires the views, initTopView adds a header specific to the type (3:
 * eye disease of child and parents, 5: premature and natural birth, 6: medication, surgery and
 * current illness with free-text fields), and initData requests the question list while adapter
 * callbacks collect answers in mAnswerList. commit packs the header values into a BasicInfoData,
 * checks the answer count against questionList, serialises both with Gson and calls
 * presenter.surveySave. The IQuestionListView callbacks fill the screen, show the save result
 * dialog or report errors.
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
import com.ralratro.app.growthpie.ui.adapter.HealthyTestAdapter;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.presenter.QuestionListPresenter;
import com.ralratro.app.growthpie.ui.home.view.IQuestionListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 健康测评
 */
public class HealthyTestDetailActivity extends BaseActivity<HomeModel, IQuestionListView, QuestionListPresenter> implements IQuestionListView {
    private TextView tv_commit;
    /**
     * Read from the "type" extra, defaulting to -1; only 3, 5 and 6 get a header and extra fields
     * in commit.
     */
    private int type;
    private TextView tv_name;
    private TextView tv_sex;
    private TextView tv_year;
    private BaseQuickRecyclerView rv_test;
    private LinearLayout ll_top_view;
    private HealthyTestAdapter mHealthyTestAdapter;
    private List<HealthyQuestion> questionList;
    /**
     * Holds at most one answer per question id, because onCheckChange replaces earlier ones;
     * commit compares its size with questionList.
     */
    private List<SelectAnswerBean> mAnswerList = new ArrayList<>();

    /**
     * These int fields start at 0 and change only when the matching radio group fires, so an
     * unanswered header question is sent as 0.
     */
    private int mChildEyeDisease;//孩子眼疾病史(1:近视，2:远视，3:散光，4:无)
    private int mFatherEyeDisease;//父亲眼疾病史(1:近视，2:远视，3:散光，4:无)
    private int mMotherEyeDisease;//母亲眼疾病史(1:近视，2:远视，3:散光，4:无)

    /**
     * These three fields are assigned only in the type 6 branch of initTopView; for other types
     * they stay null, and commit reads them only when type is 6.
     */
    private ClearEditText et_yongyao;//用药史
    private ClearEditText et_shoushu;//手术史
    private ClearEditText et_now;//现病史
    private int mPrematureBirth;//是否早产儿(1:是,2:否)
    private int mSpontaneousLabor;//是否顺产(1:是,2:否)
    private int mMedicationHistory;//用药史(1:有,2:否)
    /**
     * Set by the listeners to 1 for "has" and 2 for anything else.
     */
    private int mSurgicalHistory;//手术史
    private int mCurrentDiseaseHistory;//现病史

    /**
     * The "title" and "type" keys must match the keys read back in init.
     */
    public static void open(Context mContext, String title, int type) {
        Intent intent = new Intent(mContext, HealthyTestDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        mContext.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_healthy_test_detail;
    }

    @Override
    protected int setStatusBarColor() {
        return AppUtils.getIdColor(R.color.color00000000);
    }

    @Override
    protected void init() {
        String title = getIntent().getStringExtra("title");
        type = getIntent().getIntExtra("type", -1);
        setMidTitle(title);
        tv_name = findViewById(R.id.tv_name);
        tv_sex = findViewById(R.id.tv_sex);
        tv_year = findViewById(R.id.tv_year);
        ll_top_view = findViewById(R.id.ll_top_view);
        rv_test = findViewById(R.id.rv_test);
        tv_commit = findViewById(R.id.tv_commit);
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
        // initTopView runs after type and ll_top_view are set, because it branches on type and
        // adds its header into ll_top_view.
        initTopView();
        initData();
    }

    /**
     * 提交
     */
    private void commit() {
        // Common ids come from Constants; type-specific fields are added only for types 3, 5 and
        // 6.
        BasicInfoData b = new BasicInfoData();
        b.setType(type);
        b.setUserId(Constants.UserId);
        b.setStudentId(Constants.STUID);
        b.setSchoolType(Constants.SCHOOLTYPE);
        if (type == 3) {
            b.setChildEyeDisease(mChildEyeDisease);
            b.setFatherEyeDisease(mFatherEyeDisease);
            b.setMotherEyeDisease(mMotherEyeDisease);
        } else if (type == 5) {
            b.setPrematureBirth(mPrematureBirth);
            b.setSpontaneousLabor(mSpontaneousLabor);
        } else if (type == 6) {
            b.setMedicationHistory(mMedicationHistory);
            // Text is required only when "has" was chosen; with 0 or 2 the text field is neither
            // checked nor sent.
            if (1 == mMedicationHistory) {
                if (et_yongyao.getText().toString().isEmpty()) {
                    ToastUtils.show("请填写用药史");
                    return;
                }
                b.setMedicationHistoryText(et_yongyao.getText().toString());
            }
            b.setSurgicalHistory(mSurgicalHistory);
            if (1 == mSurgicalHistory) {
                if (et_shoushu.getText().toString().isEmpty()) {
                    ToastUtils.show("请填写手术史");
                    return;
                }
                b.setSurgicalHistoryText(et_shoushu.getText().toString());
            }
            b.setCurrentDiseaseHistory(mCurrentDiseaseHistory);
            if (1 == mCurrentDiseaseHistory) {
                if (et_now.getText().toString().isEmpty()) {
                    ToastUtils.show("请填写现病史");
                    return;
                }
                b.setCurrentDiseaseHistoryText(et_now.getText().toString());
            }
        }
        // Header checks above run first, so a missing text field is reported before a missing
        // answer.
        if (mAnswerList.size() < 1) {
            ToastUtils.show("请至少填写一个问题再提交");
            return;
        }
        // Works because each list entry answers a distinct question: with 5 questions and 4
        // answers submission stops here.
        if (mAnswerList.size() < questionList.size()) {
            ToastUtils.show("请填写剩余问题再提交");
            return;
        }
        // Basic info and answers go to the presenter as two separate JSON strings.
        String b_Text = new Gson().toJson(b);
        String q_Text = new Gson().toJson(mAnswerList);

        presenter.surveySave(b_Text, q_Text);
    }

    /**
     * 根据类型 填充第一个 问题
     */
    private void initTopView() {
        // Each branch inflates its own header layout and maps the radio button ids to the numeric
        // codes in the field comments.
        if (type == 3) {
            LinearLayout ll = (LinearLayout) View.inflate(mContext, R.layout.view_test_topeye, null);
            RadioGroup rg_menu_child = ll.findViewById(R.id.rg_menu_child);
            RadioGroup rg_menu_father = ll.findViewById(R.id.rg_menu_father);
            RadioGroup rg_menu_mother = ll.findViewById(R.id.rg_menu_mother);
            rg_menu_child.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    // Only the four listed ids change the value; any other id, including -1 from a
                    // cleared group, leaves the last code in place.
                    if (i == R.id.rb_jinshi) {
                        mChildEyeDisease = 1;
                    } else if (i == R.id.rb_yuanshi) {
                        mChildEyeDisease = 2;
                    } else if (i == R.id.rb_sanguang) {
                        mChildEyeDisease = 3;
                    } else if (i == R.id.rb_wu) {
                        mChildEyeDisease = 4;
                    }
                }
            });

            rg_menu_father.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    if (i == R.id.rb_father_jinshi) {
                        mFatherEyeDisease = 1;
                    } else if (i == R.id.rb_father_yuanshi) {
                        mFatherEyeDisease = 2;
                    } else if (i == R.id.rb_father_sanguang) {
                        mFatherEyeDisease = 3;
                    } else if (i == R.id.rb_father_wu) {
                        mFatherEyeDisease = 4;
                    }
                }
            });

            rg_menu_mother.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    if (i == R.id.rb_mother_jinshi) {
                        mMotherEyeDisease = 1;
                    } else if (i == R.id.rb_mother_yuanshi) {
                        mMotherEyeDisease = 2;
                    } else if (i == R.id.rb_mother_sanguang) {
                        mMotherEyeDisease = 3;
                    } else if (i == R.id.rb_mother_wu) {
                        mMotherEyeDisease = 4;
                    }
                }
            });
            ll_top_view.addView(ll);
        } else if (type == 5) {
            LinearLayout ll = (LinearLayout) View.inflate(mContext, R.layout.view_test_topfayu, null);
            RadioGroup rg_menu_fayuzaochan = ll.findViewById(R.id.rg_menu_fayuzaochan);
            RadioGroup rg_menu_fayushunchan = ll.findViewById(R.id.rg_menu_fayushunchan);
            rg_menu_fayuzaochan.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    // Codes are 1 for yes and 2 for no; any other id keeps the previous value.
                    if (i == R.id.rb_fayuzaochan_yes) {
                        mPrematureBirth = 1;
                    } else if (i == R.id.rb_fayuzaochan_no) {
                        mPrematureBirth = 2;
                    }
                }
            });

            rg_menu_fayushunchan.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    if (i == R.id.rb_fayushunchan_yes) {
                        mSpontaneousLabor = 1;
                    } else if (i == R.id.rb_fayushunchan_no) {
                        mSpontaneousLabor = 2;
                    }
                }
            });
            ll_top_view.addView(ll);
        } else if (type == 6) {
            LinearLayout ll = (LinearLayout) View.inflate(mContext, R.layout.view_test_topjibing, null);
            RadioGroup rg_menu_yongyao = ll.findViewById(R.id.rg_menu_yongyao);
            et_yongyao = ll.findViewById(R.id.et_yongyao);
            RadioGroup rg_menu_shoushu = ll.findViewById(R.id.rg_menu_shoushu);
            et_shoushu = ll.findViewById(R.id.et_shoushu);
            RadioGroup rg_menu_xianbing = ll.findViewById(R.id.rg_menu_xianbing);
            et_now = ll.findViewById(R.id.et_now);

            rg_menu_yongyao.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    // Any id other than "has", including -1 when the group is cleared, counts as 2
                    // and hides the text field, so its text is not sent.
                    if (i == R.id.rb_yongyao_has) {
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
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    // Same scheme as medication history: "has" shows the field and sets 1,
                    // anything else hides it and sets 2.
                    if (i == R.id.rb_shoushu_has) {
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
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    // Same scheme as the other two: "has" shows et_now and sets 1, anything else
                    // sets 2 and hides it.
                    if (i == R.id.rb_xianbing_has) {
                        et_now.setVisibility(View.VISIBLE);
                        mCurrentDiseaseHistory = 1;
                    } else {
                        mCurrentDiseaseHistory = 2;
                        et_now.setVisibility(View.GONE);
                    }
                }
            });


            ll_top_view.addView(ll);
        }
    }

    private void initData() {
        // The loading dialog stays up until ongetQuestionSuccess or onError closes it.
        showLoadingDialog();
        presenter.getQuestionList(type, Constants.STUID, Constants.SCHOOLTYPE);
        // ongetQuestionSuccess calls update on this adapter, so it is created here in initData.
        mHealthyTestAdapter = new HealthyTestAdapter();
        rv_test.setAdapter(mHealthyTestAdapter);
        mHealthyTestAdapter.setOnCheckClickListener(new HealthyTestAdapter.OnCheckClickListener() {
            @Override
            public void onCheckChange(HealthyQuestion q, SelectAnswerBean b) {
                // replace any earlier answer to the same question
                if (mAnswerList.size() > 0) {
                    // The iterator allows removal during the loop; removing through the list in a
                    // for-each would throw ConcurrentModificationException. Example: answers for
                    // questions 7 and 9 exist and question 7 is changed, so the old entry is
                    // removed, the new one appended, and the size stays 2.
                    Iterator<SelectAnswerBean> it = mAnswerList.iterator();
                    while (it.hasNext()) {
                        SelectAnswerBean next = it.next();
                        if (next.getQuestionId() == q.getId()) {
                            it.remove();
                        }
                    }
                }
                mAnswerList.add(b);

            }
        });
    }

    @Override
    public void ongetQuestionSuccess(HealthyBean.Data data) {
        closeLoadingDialog();
        // Stored for commit's count check; the list itself goes to the adapter below.
        questionList = data.getList();
        // Name, sex and birthday come from the basicInfo part of the response and are shown with
        // fixed labels.
        tv_name.setText("宝宝姓名：" + data.getBasicInfo().getUsername());
        tv_sex.setText("宝宝性别：" + data.getBasicInfo().getSex());
        tv_year.setText("出生年月：" + data.getBasicInfo().getBirthday());
        mHealthyTestAdapter.update(data.getList());
    }

    @Override
    public void onSaveDataSuccess(SurveySaveBean.DataBean data) {
        // The save result goes to a dialog, which decides whether the screen closes.
        showTxtDialog(data);
    }

    @Override
    public void onDoSuccess(int type) {
        // This parameter hides the type field; only 1 shows a toast, and the screen closes for
        // every value.
        if (type == 1) {
            ToastUtils.show("授权成功，在线转诊查看信息！");
        }
        finish();
    }

    private void showTxtDialog(SurveySaveBean.DataBean data) {
        HealthyTestDialog dialog = new HealthyTestDialog();
        dialog.setData(data);
        // Dismissing the dialog, in any way, finishes the activity.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        dialog.setOnClickListener(new HealthyTestDialog.OnBtnClickListener() {
            @Override
            public void onConfirm(String text) {
                // Confirm opens ApplyListActivity without calling finish here.
                ApplyListActivity.open(mContext);

            }

            @Override
            public void onRefuse(String text) {
                // Refuse closes the screen directly.
                finish();

            }
        });
        dialog.show();
    }

    @Override
    public void onError(Throwable e) {
        // Any failure gets the same generic toast and closes the loading dialog opened in
        // initData.
        closeLoadingDialog();
        ToastUtils.show("请求失败，请稍后重试");
    }

    @Override
    public void onComplete() {
    }
}
