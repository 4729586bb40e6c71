/*
 * Edits the user's nickname. The nickname is prefilled from the "nickname" extra and limited to 8
 * characters, and confirm is enabled only while the field is not empty. Confirm sends the text
 * through the presenter's modifyName. On success it posts a ModifyPersonalInfoEvent with the
 * server's Integer reply and the nickname, then returns the nickname as a RESULT_OK result. The
 * personal-info and image-upload callbacks required by IEditDataView do nothing here.
 */
package com.ralratro.app.growthpie.ui.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.bean.UploadBean;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.EditTextUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.ClearEditText;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.PersonalInfoBean;
import com.ralratro.app.growthpie.event.ModifyPersonalInfoEvent;
import com.ralratro.app.growthpie.ui.mine.model.MineModel;
import com.ralratro.app.growthpie.ui.mine.presenter.EditDataPresenter;
import com.ralratro.app.growthpie.ui.mine.view.IEditDataView;

import org.greenrobot.eventbus.EventBus;

public class ModifyNicknameActivity extends BaseActivity<MineModel, IEditDataView, EditDataPresenter>
        implements IEditDataView {
    /**
     * The request code the opener matches when the result comes back.
     */
    public static final int REQUEST_EDIT_NICKNAME = 0x110;

    private ClearEditText nicknameEt;
    private TextView confirmTv;

    public static void open(Activity activity, String nickname) {
        Intent intent = new Intent(activity, ModifyNicknameActivity.class);
        intent.putExtra("nickname", nickname);
        activity.startActivityForResult(intent, REQUEST_EDIT_NICKNAME);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_nickname;
    }

    @Override
    protected int setStatusBarColor() {
        return AppUtils.getIdColor(R.color.color00000000);
    }

    @Override
    protected void init() {
        setMidTitle(R.string.nickname);
        nicknameEt = findViewById(R.id.et_modify_nickname);
        nicknameEt.setFilters(EditTextUtils.getLengthFilter(8));
        confirmTv = findViewById(R.id.tv_modify_nickname_confirm);

        String nickname = getIntent().getStringExtra("nickname");
        if (!TextUtils.isEmpty(nickname)) {
            nicknameEt.setText(nickname);
            checkNickname();
        }

        nicknameEt.setOnTextChangedListener(new ClearEditText.OnTextChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkNickname();
            }
        });

        ViewUtils.setOnClickListener(confirmTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingDialog();
                presenter.modifyName(nicknameEt.getText().toString());
            }
        });
    }

    /**
     * Unlike the family-name screen, this only toggles the enabled state and leaves the background
     * unchanged.
     */
    private void checkNickname() {
        boolean enable = !TextUtils.isEmpty(nicknameEt.getText());
        confirmTv.setEnabled(enable);
    }

    @Override
    public void getPersonalInfo(PersonalInfoBean.DataBean dataBean) {

    }

    @Override
    public void uploadImgSuccess(UploadBean uploadBean) {

    }

    @Override
    public void uploadImgFail(UploadBean uploadBean) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public IEditDataView createView() {
        return this;
    }

    @Override
    public void onSuccess(Integer baseResponse) {
        // The event is posted before the result is set, so listeners on EventBus also receive the
        // new name, not only the activity that opened this screen.
        String nickname = nicknameEt.getText().toString();
        EventBus.getDefault().post(new ModifyPersonalInfoEvent(baseResponse, nickname));
        closeLoadingDialog();
        Intent data = new Intent();
        data.putExtra("nickname", nickname);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onError(Throwable e) {
        closeLoadingDialog();
    }
}
