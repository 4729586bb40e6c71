/*
 * Edits a consultation question (up to 100 characters) and an illness description (up to 200) and
 * returns both to the caller as an activity result. open starts the screen for result with
 * ACTION_INPUT_DESC and passes the current texts under "question" and "illness". Two text watchers
 * update the counters and keep the submit button enabled only while both fields are non-empty.
 * Submit sends the texts back under the same keys and finishes with RESULT_OK.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.EditTextUtils;
import com.ralratro.app.growthpie.R;

public class OrderConsultDescActivity extends BaseActivity  {

    /**
     * Request code used by open; the caller matches it in its own onActivityResult.
     */
    public static final int ACTION_INPUT_DESC = 0x111;

    private EditText questionEt;
    private TextView questionCountTv;

    private EditText illnessEt;
    private TextView illnessCountTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_consult_desc;
    }

    /**
     * Requires a BaseActivity rather than a plain Context because startActivityForResult is called
     * on it.
     */
    public static <T extends BaseActivity> void open(T context, String question, String describe) {
        Intent intent = new Intent(context, OrderConsultDescActivity.class);
        intent.putExtra("question", question);
        intent.putExtra("illness", describe);
        context.startActivityForResult(intent, ACTION_INPUT_DESC);
    }

    @Override
    protected void init() {
        setMidTitle(R.string.consult_desc_tip);
        setRightText(R.string.submit);
        // Starts disabled; the prefill further down fires the watchers, which enable submit if
        // both texts are supplied.
        setSubmitDisable();
        showRightText(true);

        questionEt = findViewById(R.id.et_order_consult_desc_question);
        // The 100-character limit matches the counter's "/100" denominator; emoji input is refused
        // with the given toast text.
        questionEt.setFilters(new InputFilter[]{EditTextUtils.getLengthFilter(100), EditTextUtils.getEmojiFilter("暂不支持表情")});
        questionCountTv = findViewById(R.id.tv_order_consult_desc_question_count);
        illnessEt = findViewById(R.id.et_order_consult_desc_describe_illness);
        illnessEt.setFilters(new InputFilter[]{EditTextUtils.getLengthFilter(200), EditTextUtils.getEmojiFilter("暂不支持表情")});
        illnessCountTv = findViewById(R.id.tv_order_consult_desc_describe_illness_count);

        questionEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each watcher checks its own new text and the other field, so clearing either
                // field disables submit.
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(illnessEt.getText())) {
                    setSubmitEnable();
                } else {
                    setSubmitDisable();
                }
                // Shows the current length against the limit, e.g. 37 characters gives "37/100".
                questionCountTv.setText(String.format("%d/100", s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        illnessEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(questionEt.getText())) {
                    setSubmitEnable();
                } else {
                    setSubmitDisable();
                }
                // Same counter for the description against its 200-character limit.
                illnessCountTv.setText(String.format("%d/200", s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        String question = getIntent().getStringExtra("question");
        if (!TextUtils.isEmpty(question)) {
            questionEt.setText(question);
        }
        String illness = getIntent().getStringExtra("illness");
        if (!TextUtils.isEmpty(illness)) {
            illnessEt.setText(illness);
        }

        setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Uses the same keys as open, so the caller can read the values back and pass them
                // in again next time.
                intent.putExtra("question", questionEt.getText().toString());
                intent.putExtra("illness", illnessEt.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Grey style and clicks turned off.
     */
    private void setSubmitDisable() {
        setRightTextColor(AppUtils.getIdColor(R.color.colorCCCCCC));
        setRightTextBg(R.drawable.shape_dp1_f6f6f6);
        setRightTextClickEnable(false);
    }

    /**
     * Blue style and clicks turned on again.
     */
    private void setSubmitEnable() {
        setRightTextColor(AppUtils.getIdColor(R.color.colorFFFFFF));
        setRightTextBg(R.drawable.shape_dp1_108ee9);
        setRightTextClickEnable(true);
    }

    @Override
    public IView createView() {
        return null;
    }
}
