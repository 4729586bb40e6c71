/*
 * Shows the user's family adviser group and its membership rights. init sets the title bar, adds a
 * right-hand text button, and requests the group data. Tapping that button shows a loading dialog
 * and requests the service-legal data. Both replies arrive in onSuccess, which tells them apart by
 * type: the legal reply becomes a rights dialog, and the group reply fills names and avatars and
 * wires the chat, renewal and advisory buttons. onError only closes the loading dialog.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.view.ISuccessView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.FamilyAdviserGroupBean;
import com.ralratro.app.growthpie.bean.ServiceLegalBean;
import com.ralratro.app.growthpie.dialog.TipSingleButtonDialog;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.presenter.HomeManualPresenter;

import java.util.List;

public class HaveFamilyAdviserTeamActivity extends BaseActivity<HomeModel, ISuccessView, HomeManualPresenter> implements ISuccessView {
    public static void open(Context context) {
        Intent intent = new Intent(context, HaveFamilyAdviserTeamActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_have_family_adviser_team;
    }

    @Override
    protected void init() {
        setMidTitle(AppUtils.getIdString(R.string.members_of_the_advisory_board));
        setRightText(R.string.rights_and_interests);
        showRightText(true);
        setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This loading dialog is closed in onSuccess, when a ServiceLegalBean
                // arrives, or in onError.
                showLoadingDialog();
                presenter.getServiceLegal();
            }
        });
        // The group request carries no loading dialog, so onError closing it only matters for the
        // rights request.
        presenter.getFamilyGroup();
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable throwable) {
        closeLoadingDialog();
    }

    @Override
    public void onSuccess(Object data) {
        // The loading dialog is closed before the size check, so a reply with too few entries ends
        // the wait without showing anything.
        if (data instanceof ServiceLegalBean) {
            ServiceLegalBean serviceLegalBean = (ServiceLegalBean) data;
            closeLoadingDialog();
            List<ServiceLegalBean.DataBean> dataBeans = serviceLegalBean.getData();
            // Index 1 is read below, so at least two entries are required; with zero or one entry
            // no dialog appears.
            if (dataBeans.size() > 1) {
                StringBuilder stringBuilder = new StringBuilder();
                List<String> dataList = dataBeans.get(1).getList();
                // Joins the entries with a newline between them but not after the last; for
                // example ["a","b","c"] becomes "a\nb\nc".
                for (int i = 0; i < dataList.size(); i++) {
                    stringBuilder.append(dataList.get(i));
                    if (i < dataList.size() - 1) {
                        stringBuilder.append("\n");
                    }
                }
                TipSingleButtonDialog dialog = new TipSingleButtonDialog(stringBuilder.toString());
                dialog.setDialogTitle(R.string.family_advisory_group_rights);
                dialog.setOnConfirmClickListener(new TipSingleButtonDialog.OnConfirmClickListener() {
                    @Override
                    public void confirm() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        } else if (data instanceof FamilyAdviserGroupBean) {
            FamilyAdviserGroupBean familyAdviserGroupBean = (FamilyAdviserGroupBean) data;
            FamilyAdviserGroupBean.DataBean.MedicalInfoBean medicalInfo = familyAdviserGroupBean.getData().getMedicalInfo();
            FamilyAdviserGroupBean.DataBean.MedicalInfoBean educationInfo = familyAdviserGroupBean.getData().getEducationInfo();
            FamilyAdviserGroupBean.DataBean.MedicalInfoBean helperInfo = familyAdviserGroupBean.getData().getHelperInfo();
            FamilyAdviserGroupBean.DataBean.MedicalInfoBean systemInfo = familyAdviserGroupBean.getData().getSystemInfo();
            String groupId = familyAdviserGroupBean.getData().getGroupId();
            // Medical and education info and a non-empty groupId are required. Without them the
            // method returns before touching any view, so the screen keeps its layout defaults and
            // no buttons are wired.
            if (medicalInfo == null || educationInfo == null || TextUtils.isEmpty(groupId)) {
                return;
            }
            setText(R.id.tv_have_family_medical_name, medicalInfo.getName());
            // The helper is optional; when it is absent the assistant name view keeps whatever the
            // layout shows.
            if (helperInfo != null) {
                // The name is prefixed with the assistant_ string resource.
                setText(R.id.tv_have_family_medical_assistant_name, AppUtils.getIdString(R.string.assistant_) + helperInfo.getName());
            }
            ImageView iv_have_family_medical_avatar = findViewById(R.id.iv_have_family_medical_avatar);
            GlideUtils.loadWithActivity(medicalInfo.getAvator(), this, iv_have_family_medical_avatar);
            setText(R.id.tv_have_family_educate_name, educationInfo.getName());
            ImageView iv_have_family_educate_avatar = findViewById(R.id.iv_have_family_educate_avatar);
            GlideUtils.loadWithActivity(educationInfo.getAvator(), this, iv_have_family_educate_avatar);
            ViewUtils.setOnClickListener(findViewById(R.id.rtv_have_family_enter_group_chat), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the group-chat form of ChatActivity.open. groupId must be a numeric
                    // string, since Long.parseLong throws on anything else.
                    ChatActivity.open(mContext, Long.parseLong(groupId), 1);
                }
            });
            ViewUtils.setOnClickListener(findViewById(R.id.rtv_have_family_membership_renewal), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //续费
                    FamilyAdviserTeamMembershipActivity.open(mContext);
                }
            });
            ViewUtils.setOnClickListener(findViewById(R.id.tv_have_family_advisory_service), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the one-to-one form of ChatActivity.open with the system contact's id
                    // and name. systemInfo is read only when the button is tapped.
                    ChatActivity.open(mContext, systemInfo.getJiGuangId(), systemInfo.getName());
                }
            });
        }
    }
}
