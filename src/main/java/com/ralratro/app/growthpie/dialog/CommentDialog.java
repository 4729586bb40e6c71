/*
 * Collects a review of the person shown in the header: an overall rating, three detailed ratings
 * and up to 200 characters of text, then passes them to the caller on confirm. initView binds the
 * views and wires listeners that copy each rating bar's value into its float field, so those
 * fields hold the latest ratings. setData fills the header through the bound views, so it must
 * follow initView. The confirm handler reads the fields and the text when it is tapped.
 */
package com.ralratro.app.growthpie.dialog;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseDialog;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.EditTextUtils;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.CircleCornerImageView;
import com.ralratro.app.common.widget.RatingBar;
import com.ralratro.app.growthpie.R;

/**
 * <p>Description: 评价 Dialog <p>
 */
public class CommentDialog extends BaseDialog {

    private CircleCornerImageView iv_img;
    private TextView tv_name;
    private TextView tv_technical;
    private TextView tv_hospital;
    private RatingBar rb_score;
    private RatingBar rb_qualityStar;
    private RatingBar rb_attitudeStar;
    private RatingBar rb_recoveryStar;
    private EditText et_content;
    private TextView tv_word_number;

    /**
     * 整体满意度评分
     */
    private final String[] scoreArray = AppUtils.getIdArray(R.array.overall_score_array);
    /**
     * 整体满意度评分
     */
    private float satisfiedStar = 5;
    /**
     * 治疗技术评分
     */
    private float qualityStar = 5;
    /**
     * 医生态度评分
     */
    private float attitudeStar = 5;
    /**
     * 护理恢复评分
     */
    private float recoveryStar = 5;

    private OnConfirmClickListener onConfirmClickListener;

    /**
     * Returns the dialog so that registering the listener can be chained after construction.
     */
    public CommentDialog setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
        return this;
    }

    @Override
    protected void initView() {

        iv_img = (CircleCornerImageView) findViewById(R.id.iv_img);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_technical = (TextView) findViewById(R.id.tv_technical);
        tv_hospital = (TextView) findViewById(R.id.tv_hospital);
        rb_score = (RatingBar) findViewById(R.id.rb_score);
        rb_qualityStar = (RatingBar) findViewById(R.id.rb_qualityStar);
        rb_attitudeStar = (RatingBar) findViewById(R.id.rb_attitudeStar);
        rb_recoveryStar = (RatingBar) findViewById(R.id.rb_recoveryStar);
        et_content = (EditText) findViewById(R.id.et_content);
        tv_word_number = (TextView) findViewById(R.id.tv_word_number);

        // Caps the text at 200 characters, the same limit the counter below displays, and rejects
        // emoji with the given toast message.
        et_content.setFilters(new InputFilter[]{
                EditTextUtils.getLengthFilter(200),
                EditTextUtils.getEmojiFilter("暂不支持Emoji表情")
        });

        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the counter in the form length/200. Typing 12 characters shows 12/200, and
                // clearing the field falls back to the fixed 0/200.
                if (!TextUtils.isEmpty(s)) {
                    tv_word_number.setText(String.format("%d/200", s.length()));
                } else {
                    tv_word_number.setText("0/200");
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void afterTextChanged(Editable s) {}
        });

        // The overall bar is the only one that also refreshes a label; its value goes to
        // satisfiedStar for the confirm callback.
        rb_score.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                // The label array is indexed from the top score down and the rating is truncated.
                // For example, 5 stars reads index 0, and 3.5 stars truncates to 3 and reads index
                // 2.
                setText(R.id.tv_score, scoreArray[5 - (int) RatingCount]);
                satisfiedStar = RatingCount;
            }
        });

        rb_qualityStar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                // Only records the value; unlike the overall bar, these detail bars have no label
                // to refresh.
                qualityStar = RatingCount;
            }
        });

        rb_attitudeStar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                attitudeStar = RatingCount;
            }
        });

        rb_recoveryStar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                recoveryStar = RatingCount;
            }
        });

        ViewUtils.setOnClickListener(findViewById(R.id.iv_close), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        ViewUtils.setOnClickListener(findViewById(R.id.tv_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != onConfirmClickListener) {
                    // Without a listener the dialog simply closes. With one, empty text shows a
                    // toast and returns before dismiss, so the user can keep typing.
                    if (TextUtils.isEmpty(et_content.getText().toString())) {
                        ToastUtils.show("请输入评价内容");
                        return;
                    }
                    // Ratings the user never changed still hold their initial value of 5 here,
                    // because the fields change only through the bar listeners.
                    onConfirmClickListener.click(satisfiedStar, qualityStar, attitudeStar, recoveryStar, et_content.getText().toString());
                }
                dismiss();
            }
        });
    }

    public void setData(String avatar, String name, String technical, String hospital) {
        // Loads the avatar into the circular image, with default_img as the placeholder.
        GlideUtils.loadCircleImage(avatar, R.drawable.default_img, iv_img);
        tv_name.setText(name);
        tv_technical.setText(technical);
        tv_hospital.setText(hospital);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_comment;
    }

    /**
     * Fills the screen in both directions, anchored to the bottom with a 0.8 dim behind it.
     */
    @Override
    protected boolean isHeightMatchParent() {
        return true;
    }

    @Override
    protected boolean isWidthMatchParent() {
        return true;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public float getDimAmount() {
        return 0.8f;
    }

    public interface OnConfirmClickListener {
        void click(float satisfiedStar, float qualityStar, float attitudeStar, float recoveryStar, String content);
    }
}
