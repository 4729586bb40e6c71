/*
 * Collects feedback text of 5 to 200 characters, shows a live character count, sends the text
 * through the presenter and closes the screen on success.
 */
package com.ralratro.app.growthpie.ui.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.EditTextUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.view.ISuccessView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.ui.mine.model.MineModel;
import com.ralratro.app.growthpie.ui.mine.presenter.FeedBackPresenter;

/**
 *
 *   意见反馈页面
 *
 *
 */

public class FeedBackActivity extends BaseActivity<MineModel, ISuccessView<Integer>, FeedBackPresenter>
        implements ISuccessView<Integer> {

    public static void open(Context context) {
        context.startActivity(new Intent(context, FeedBackActivity.class));
    }

    private TextView wordNumberTv;
    private TextView confirmTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected int setStatusBarColor() {
        return AppUtils.getIdColor(R.color.color00000000);
    }

    @Override
    protected void init() {
        setMidTitle(R.string.mine_feedback);
        EditText contentEt = findViewById(R.id.et_feed_back_content);
        wordNumberTv = findViewById(R.id.tv_feed_back_word_number);
        confirmTv = findViewById(R.id.tv_feed_back_confirm);
        // The filter caps input at 200 characters, which matches the counter's fixed limit.
        contentEt.setFilters(new InputFilter[]{EditTextUtils.getLengthFilter(200)});
        // Shows 0/200 before any typing, because the watcher runs only when the text changes.
        setWordNumber(0);
        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For example, 4 characters show 4/200 and keep the button disabled and grey; the
                // fifth character enables it with the ripple background.
                setWordNumber(s.length());
                if (s.length() < 5) {
                    confirmTv.setEnabled(false);
                    confirmTv.setBackgroundResource(R.drawable.shape_dp22_cccccc);
                } else {
                    confirmTv.setEnabled(true);
                    confirmTv.setBackgroundResource(R.drawable.ripple_cccccc_bg_shape_dp22_eda900);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ViewUtils.setOnClickListener(confirmTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed again in onSuccess or onError.
                showLoadingDialog();
                presenter.feedback(contentEt.getText().toString());
            }
        });
    }

    private void setWordNumber(int length) {
        // Formats the count against the fixed limit of 200.
        wordNumberTv.setText(String.format("%d/200", length));
    }

    @Override
    public void onSuccess(Integer feature) {
        // Success closes the screen; onError only hides the dialog, so the text stays for another
        // try.
        closeLoadingDialog();
        finish();
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        closeLoadingDialog();
    }

    @Override
    public ISuccessView<Integer> createView() {
        return this;
    }
}
