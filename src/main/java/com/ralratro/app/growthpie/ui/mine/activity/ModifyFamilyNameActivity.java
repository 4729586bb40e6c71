/*
 * Edits the family name. The name is prefilled from the "familyName" extra and limited to 8
 * characters, and the confirm button is enabled and restyled only while the field has text.
 * Confirm sends the name and the "isManager" extra to the presenter. On success the name is
 * returned as a RESULT_OK "familyName" extra, which InviteFamilyMemberDetailsActivity reads. The
 * details view callbacks it has to implement are left empty.
 */
package com.ralratro.app.growthpie.ui.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.EditTextUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.ClearEditText;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.InviteFamilyMemberDetailsBean;
import com.ralratro.app.growthpie.bean.LoginBean;
import com.ralratro.app.growthpie.ui.mine.model.InviteModel;
import com.ralratro.app.growthpie.ui.mine.presenter.InviteFamilyMemberDetailsPresenter;
import com.ralratro.app.growthpie.ui.mine.view.IInviteFamilyMemberDetailsView;

public class ModifyFamilyNameActivity extends BaseActivity<InviteModel, IInviteFamilyMemberDetailsView, InviteFamilyMemberDetailsPresenter>
        implements IInviteFamilyMemberDetailsView, View.OnClickListener {
    /**
     * The request code the caller matches in onActivityResult.
     */
    public static final int REQUEST_MODIFY_FAMILY_NAME = 0x111;

    private ClearEditText nameEt;
    private TextView confirmTv;

    public static void open(Activity activity, int isManager, String familyName) {
        Intent intent = new Intent(activity, ModifyFamilyNameActivity.class);
        intent.putExtra("isManager", isManager);
        intent.putExtra("familyName", familyName);
        activity.startActivityForResult(intent, REQUEST_MODIFY_FAMILY_NAME);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_nickname;
    }

    @Override
    protected void init() {
        setMidTitle(R.string.family_name);
        nameEt = findViewById(R.id.et_modify_nickname);
        nameEt.setFilters(EditTextUtils.getLengthFilter(8));
        nameEt.setHint(AppUtils.getIdString(R.string.please_input) + AppUtils.getIdString(R.string.family_name));
        confirmTv = findViewById(R.id.tv_modify_nickname_confirm);

        String familyName = getIntent().getStringExtra("familyName");
        // checkName runs here only when a name was passed. Otherwise the button keeps its layout
        // state until the first text change.
        if (!TextUtils.isEmpty(familyName)) {
            nameEt.setText(familyName);
            checkName();
        }

        nameEt.setOnTextChangedListener(new ClearEditText.OnTextChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkName();
            }
        });

        ViewUtils.setOnClickListener(confirmTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingDialog();
                // Falls back to 1 if the "isManager" extra is missing.
                presenter.modifyFamilyName(getIntent().getIntExtra("isManager", 1), nameEt.getText().toString());
            }
        });
    }

    /**
     * Keeps the background and the enabled state in step, so an empty field looks disabled and is
     * disabled.
     */
    private void checkName() {
        boolean enable = !TextUtils.isEmpty(nameEt.getText());
        if (enable) {
            confirmTv.setBackgroundResource(R.drawable.ripple_cccccc_bg_shape_dp22_eda900);
        } else {
            confirmTv.setBackgroundResource(R.drawable.shape_dp22_cccccc);
        }
        confirmTv.setEnabled(enable);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onSuccess(LoginBean.DataBean.FamilyGroupBean familyGroup) {
        closeLoadingDialog();
        Intent data = new Intent();
        // Returns the field's text as it is when success arrives.
        data.putExtra("familyName", nameEt.getText().toString());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onError(Throwable e) {
        closeLoadingDialog();
    }

    @Override
    public void getInviteFamilyMemberDetails(InviteFamilyMemberDetailsBean.DataBean data) {

    }
}
