/*
 * Lets the user change the remark name shown for one friend. A caller starts it for a result with
 * the friend id and the current name. The user submits with the title bar's right-hand text, which
 * calls the presenter's friendNameRemark. The presenter answers through onModifySuccess or
 * onError. On success the entered text goes back to the caller as the "nickname" extra with
 * RESULT_OK. On error only the loading dialog closes and the screen stays open for another try.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.EditTextUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.widget.ClearEditText;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.presenter.ModifyRemarkPresenter;
import com.ralratro.app.growthpie.ui.home.view.IModifyRemarkView;

public class ModifyRemarkActivity extends BaseActivity<HomeModel, IModifyRemarkView, ModifyRemarkPresenter>
        implements IModifyRemarkView {


    private ClearEditText nicknameEt;
    /**
     * Request code that open passes to startActivityForResult, so the calling activity can tell
     * this screen's returned "nickname" apart from other results in its onActivityResult.
     */
    public static final int REQUEST_EDIT = 0x110;
    private int mFriendId;

    /**
     * The extra keys "friendId" and "nickname" must match the keys read back in init, or the
     * screen opens with friend id 0 and an empty field.
     */
    public static void open(Activity context, int friendId, String nicname) {
        Intent intent = new Intent(context, ModifyRemarkActivity.class);
        intent.putExtra("friendId", friendId);
        intent.putExtra("nickname", nicname);
        context.startActivityForResult(intent, REQUEST_EDIT);
    }

    @Override
    protected int setStatusBarColor() {
        return AppUtils.getIdColor(R.color.color00000000);
    }

    @Override
    public void onError(Throwable e) {
        closeLoadingDialog();
    }

    @Override
    public void onComplete() {

    }

    @Override
    protected void init() {
        setMidTitle("修改备注");
        setRightText("完成");
        showRightText(true);
        nicknameEt = findViewById(R.id.et_modify_nickname);
        // The length filter caps the field at 8 characters, so both the prefilled name and
        // anything typed are held to that limit.
        nicknameEt.setFilters(EditTextUtils.getLengthFilter(8));
        Intent intent = getIntent();
        // Falls back to 0 when the caller supplied no "friendId" extra.
        mFriendId = intent.getIntExtra("friendId", 0);
        String nickname = intent.getStringExtra("nickname");
        if (!TextUtils.isEmpty(nickname)) {
            nicknameEt.setText(nickname);
        }

        nicknameEt.setOnTextChangedListener(new ClearEditText.OnTextChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input stops here with a toast and sends no request. Whitespace-only text
                // passes, because isEmpty checks only the length.
                if (TextUtils.isEmpty(nicknameEt.getText().toString())) {
                    ToastUtils.show("请输入好友备注");
                    return;
                }
                showLoadingDialog();
                presenter.friendNameRemark(mFriendId, nicknameEt.getText().toString());
            }
        });

    }

    /**
     * 修改昵称的状态
     */
    @Override
    public void onModifySuccess() {
        ToastUtils.show("修改成功");
        // The name is read from the field when the success callback runs, so the caller receives
        // exactly what was sent to friendNameRemark, as long as the field was not edited
        // meanwhile.
        String nickname = nicknameEt.getText().toString();
        closeLoadingDialog();
        Intent intent = new Intent();
        intent.putExtra("nickname", nickname);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_remark;
    }


}
