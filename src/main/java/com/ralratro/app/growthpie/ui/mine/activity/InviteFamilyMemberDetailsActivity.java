/*
 * Shows one family member's details and lets the signed-in user edit their own role-specific
 * fields. The header comes from intent extras and from the family group cached in SpUtils. The
 * member is then loaded through the presenter, and getInviteFamilyMemberDetails fills in and shows
 * the rows that belong to that role. Each picker updates its row text straight away, shows the
 * loading dialog and calls a presenter modify method; onSuccess and onError only close the dialog.
 * The family name is edited in ModifyFamilyNameActivity, and its result comes back through
 * onActivityResult.
 */
package com.ralratro.app.growthpie.ui.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.DateUtils;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.CircleCornerImageView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.InviteFamilyMemberDetailsBean;
import com.ralratro.app.growthpie.bean.LoginBean;
import com.ralratro.app.growthpie.dialog.RoleGuardianshipTimeDialog;
import com.ralratro.app.growthpie.dialog.RoleOccupationDialog;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.mine.model.InviteModel;
import com.ralratro.app.growthpie.ui.mine.presenter.InviteFamilyMemberDetailsPresenter;
import com.ralratro.app.growthpie.ui.mine.view.IInviteFamilyMemberDetailsView;
import com.ralratro.app.growthpie.utils.DateSelectedUtils;

public class InviteFamilyMemberDetailsActivity extends BaseActivity<InviteModel, IInviteFamilyMemberDetailsView, InviteFamilyMemberDetailsPresenter>
        implements IInviteFamilyMemberDetailsView, View.OnClickListener {
    /**
     * roleENArray is indexed by the raw role value, and an entry of "-1" means there are no
     * details for that role. roleCNArray is indexed by role - 1.
     */
    private final String[] roleENArray = AppUtils.getIdArray(R.array.role);
    private final String[] roleCNArray = AppUtils.getIdArray(R.array.role_chinese);
    /**
     * Chooses which row a picked date belongs to: 0 is the birthday, 1 is the expected date and -1
     * means none. It is set by onClick and by the details callback, and reset after each pick.
     */
    private int dateSelectedType = -1;

    private String memberId;
    private LoginBean.DataBean.FamilyGroupBean familyGroup;
    private DateSelectedUtils mDateSelectedUtils;
    private RoleGuardianshipTimeDialog guardianshipTimeDialog;
    private RoleOccupationDialog occupationDialog;
    /**
     * Kept as an Integer so non-managers can have it set to null in init. Only managers get a
     * click listener on the family-name row, so the unboxing in onClick never sees null.
     */
    private Integer isManager;
    private String avatar;
    private InviteFamilyMemberDetailsBean.DataBean member;

    public static void open(Context context, String memberId, int isManager, String avatar, String visitTime) {
        Intent intent = new Intent(context, InviteFamilyMemberDetailsActivity.class);
        intent.putExtra("memberId", memberId);
        intent.putExtra("isManager", isManager);
        intent.putExtra("avatar", avatar);
        intent.putExtra("visitTime", visitTime);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled results and results that carry no intent.
        if (resultCode != RESULT_OK || data == null) return;
        if (requestCode == ModifyFamilyNameActivity.REQUEST_MODIFY_FAMILY_NAME) {
            familyGroup.setGroupName(data.getStringExtra("familyName"));
            setMidTitle(familyGroup.getGroupName());
            setText(R.id.tv_invite_family_member_details_family_name, familyGroup.getGroupName());
            // Writes the renamed group back to SpUtils, where init reads it from.
            SpUtils.getInstance().putObject(familyGroup);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_family_member_details;
    }

    @Override
    protected int setStatusBarColor() {
        return AppUtils.getIdColor(R.color.color00000000);
    }

    @Override
    protected void init() {
        memberId = getIntent().getStringExtra("memberId");
        // The cached group is used without a null check, so it must be stored before this screen
        // opens.
        familyGroup = SpUtils.getInstance().getObject(LoginBean.DataBean.FamilyGroupBean.class);
        setMidTitle(familyGroup.getGroupName());

        setText(R.id.tv_invite_family_member_details_family_name, familyGroup.getGroupName());

        isManager = getIntent().getIntExtra("isManager", 0);
        // Only a value of exactly 1 shows the permission row.
        setPermissionVisible(isManager == 1);

        avatar = getIntent().getStringExtra("avatar");
        GlideUtils.loadWithActivity(avatar, this, (CircleCornerImageView) findViewById(R.id.iv_invite_family_member_details_avatar));
        setText(R.id.tv_invite_family_member_details_time, AppUtils.getIdString(R.string.recent_visit_time, getIntent().getStringExtra("visitTime")));

        // Non-managers get the arrow hidden and the row disabled. Managers can rename only when
        // viewing their own record. Integer.parseInt throws NumberFormatException if memberId is
        // not numeric.
        if (isManager == 0) {
            ViewUtils.setVisible(findViewById(R.id.iv_invite_family_member_details_family_name), false);
            findViewById(R.id.ll_invite_family_member_details_family_name).setEnabled(false);
            isManager = null;
        } else {
            if (Integer.parseInt(memberId) == Constants.UserId) {
                ViewUtils.setOnClickListener(findViewById(R.id.ll_invite_family_member_details_family_name), this);
            } else {
                ViewUtils.setVisible(findViewById(R.id.iv_invite_family_member_details_family_name), false);
                findViewById(R.id.ll_invite_family_member_details_family_name).setEnabled(false);
            }
        }

        mDateSelectedUtils = new DateSelectedUtils();
        mDateSelectedUtils.setOnSelectedListener(new DateSelectedUtils.OnSelectedListener() {
            @Override
            public void onSelected(long time) {
                showLoadingDialog();
                String text = DateUtils.convertToPatter(time, "yyyy年MM月dd日");
                String yyyyMMdd = DateUtils.covertToYYYYMMDD(time);
                if (dateSelectedType == 0) {
                    setText(R.id.tv_invite_family_member_details_birthday, text);
                    presenter.modifyBirthday(yyyyMMdd);
                } else {
                    setText(R.id.tv_invite_family_member_details_expected, text);
                    presenter.modifyExpectedDate(yyyyMMdd);
                }
                dateSelectedType = -1;
            }
        });

        guardianshipTimeDialog = new RoleGuardianshipTimeDialog();
        guardianshipTimeDialog.setOwnerActivity(this);
        guardianshipTimeDialog.setOnTimeSelectListener(new RoleGuardianshipTimeDialog.OnTimeSelectListener() {
            @Override
            public void onSelect(String time) {
                setText(R.id.tv_invite_family_member_details_guardianship, time);
                showLoadingDialog();
                presenter.modifyCustodyTime(time);
            }
        });

        occupationDialog = new RoleOccupationDialog();
        occupationDialog.setOnOccupationSelectedListener(new RoleOccupationDialog.OnOccupationSelectedListener() {
            @Override
            public void onSelect(String text, int position) {
                setText(R.id.tv_invite_family_member_details_occupation, text);
                showLoadingDialog();
                // The dialog position is zero-based, but occupation codes start at 1. For example,
                // position 0 is sent as 1, which matches the -1 applied when the value is read
                // back.
                presenter.modifyOccupation(position + 1);
            }
        });

        ViewUtils.setOnClickListener(findViewById(R.id.ll_invite_family_member_details_expected), this);
        ViewUtils.setOnClickListener(findViewById(R.id.ll_invite_family_member_details_birthday), this);
        ViewUtils.setOnClickListener(findViewById(R.id.ll_invite_family_member_details_occupation), this);
        ViewUtils.setOnClickListener(findViewById(R.id.ll_invite_family_member_details_guardianship), this);

        // The reply arrives in getInviteFamilyMemberDetails.
        presenter.getInviteFamilyMemberDetails(familyGroup.getGroupsId(), memberId);
    }

    /**
     * Roles 1 to 5 each show a fixed set of rows, and role 4 hides all four. Any other role leaves
     * visibility as it is.
     */
    private void modifyBottomMenu() {
        switch (member.getRole()) {
            case 1:
                setChildbirthVisible(true);
                setBirthdayVisible(false);
                setOccupationVisible(false);
                setEverydayGuardianshipTimeVisible(false);
                break;
            case 2:
                setChildbirthVisible(false);
                setBirthdayVisible(true);
                setOccupationVisible(false);
                setEverydayGuardianshipTimeVisible(false);
                break;
            case 3:
                setChildbirthVisible(false);
                setBirthdayVisible(true);
                setOccupationVisible(true);
                setEverydayGuardianshipTimeVisible(false);
                break;
            case 4:
                setChildbirthVisible(false);
                setBirthdayVisible(false);
                setOccupationVisible(false);
                setEverydayGuardianshipTimeVisible(false);
                break;
            case 5:
                setChildbirthVisible(false);
                setBirthdayVisible(false);
                setOccupationVisible(false);
                setEverydayGuardianshipTimeVisible(true);
                break;
        }
    }

    /**
     * Shows or hides the row and its divider. When the row is shown, the arrow and the enabled
     * state depend on whether the member is the current user. A hidden row keeps its previous
     * enabled state.
     */
    private void setChildbirthVisible(boolean visible) {
        ViewUtils.setVisible(findViewById(R.id.ll_invite_family_member_details_expected), visible);
        ViewUtils.setVisible(findViewById(R.id.line_invite_family_member_details_expected), visible);
        if (visible) {
            boolean enable = Integer.parseInt(memberId) == Constants.UserId;
            ViewUtils.setVisible(findViewById(R.id.iv_invite_family_member_details_expected), enable);
            findViewById(R.id.ll_invite_family_member_details_expected).setEnabled(enable);
        }
    }

    /**
     * Same pattern as setChildbirthVisible, for the birthday row.
     */
    private void setBirthdayVisible(boolean visible) {
        ViewUtils.setVisible(findViewById(R.id.ll_invite_family_member_details_birthday), visible);
        ViewUtils.setVisible(findViewById(R.id.line_invite_family_member_details_birthday), visible);
        if (visible) {
            boolean enable = Integer.parseInt(memberId) == Constants.UserId;
            ViewUtils.setVisible(findViewById(R.id.iv_invite_family_member_details_birthday), enable);
            findViewById(R.id.ll_invite_family_member_details_birthday).setEnabled(enable);
        }
    }

    /**
     * Same pattern, for the occupation row.
     */
    private void setOccupationVisible(boolean visible) {
        ViewUtils.setVisible(findViewById(R.id.ll_invite_family_member_details_occupation), visible);
        ViewUtils.setVisible(findViewById(R.id.line_invite_family_member_details_occupation), visible);
        if (visible) {
            boolean enable = Integer.parseInt(memberId) == Constants.UserId;
            ViewUtils.setVisible(findViewById(R.id.iv_invite_family_member_details_occupation), enable);
            findViewById(R.id.ll_invite_family_member_details_occupation).setEnabled(enable);
        }
    }

    /**
     * Same pattern, for the daily guardianship row.
     */
    private void setEverydayGuardianshipTimeVisible(boolean visible) {
        ViewUtils.setVisible(findViewById(R.id.ll_invite_family_member_details_guardianship), visible);
        ViewUtils.setVisible(findViewById(R.id.line_invite_family_member_details_guardianship), visible);
        if (visible) {
            boolean enable = Integer.parseInt(memberId) == Constants.UserId;
            ViewUtils.setVisible(findViewById(R.id.iv_invite_family_member_details_guardianship), enable);
            findViewById(R.id.ll_invite_family_member_details_guardianship).setEnabled(enable);
        }
    }

    /**
     * Changes only visibility; the permission row gets no click handling here.
     */
    private void setPermissionVisible(boolean visible) {
        ViewUtils.setVisible(findViewById(R.id.ll_invite_family_member_details_permission), visible);
        ViewUtils.setVisible(findViewById(R.id.line_invite_family_member_details_permission), visible);
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onSuccess(LoginBean.DataBean.FamilyGroupBean familyGroup) {
        closeLoadingDialog();
    }

    @Override
    public void onError(Throwable e) {
        closeLoadingDialog();
    }

    @Override
    public void getInviteFamilyMemberDetails(InviteFamilyMemberDetailsBean.DataBean member) {
        this.member = member;
        showRightText(false);
        String indexEN = roleENArray[this.member.getRole()];
        if ("-1".equals(indexEN)) return;
        String[] array = AppUtils.getIdArray(AppUtils.getArrayIdByName(String.format("role_details_%s_chinese", indexEN)));

        StringBuilder sb = new StringBuilder();
        int index = 0;
        // Each role's roleRelation values start at their own offset: 1 for role 1, 3 for role 2, 5
        // for role 3, 7 for role 4 and 11 for role 5. For example, role 3 with relation 6 gives
        // index 1. Any other role keeps index 0.
        switch (this.member.getRole()) {
            case 1:
                index = this.member.getRoleRelation() - 1;
                dateSelectedType = 1;
                break;
            case 2:
                index = this.member.getRoleRelation() - 3;

                setText(R.id.tv_invite_family_member_details_birthday, this.member.getBirthday());
                dateSelectedType = 0;
                break;
            case 3:
                index = this.member.getRoleRelation() - 5;
                dateSelectedType = 0;

                // Clamps an occupation of 0 or less to the first entry. For example, 0 gives index
                // 0 and 3 gives index 2.
                int occupationIndex = Math.max(this.member.getOccupation() - 1, 0);
                occupationDialog.setSelectedItem(occupationIndex);
                setText(R.id.tv_invite_family_member_details_birthday, this.member.getBirthday());
                setText(R.id.tv_invite_family_member_details_occupation,
                        AppUtils.getIdArray(R.array.role_job)[occupationIndex]);
                break;
            case 4:
                index = this.member.getRoleRelation() - 7;
                break;
            case 5:
                index = this.member.getRoleRelation() - 11;
                // Relation 12 (index 1) is the only role-5 case that shows the assessment action.
                if (index == 1) {
                    showRightText(true);
                    setRightText(AppUtils.getIdString(R.string.assessment));
                    setRightTextOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NurseAssessmentActivity.open(mContext, avatar, memberId);
                        }
                    });
                }
                // The custody value is both the dialog's preselected item and the displayed count
                // of hours.
                guardianshipTimeDialog.setSelectedItem(this.member.getCustody());
                setText(R.id.tv_invite_family_member_details_guardianship, this.member.getCustody() + "小时");
                break;
        }
        sb.append(array[index]);

        // For roles 2 and 3, the role name in brackets follows the relation. For example, role 2
        // appends roleCNArray[1].
        if (this.member.getRole() == 2 || this.member.getRole() == 3) {
            sb.append("(");
            sb.append(roleCNArray[this.member.getRole() - 1]);
            sb.append(")");
        }
        setText(R.id.tv_invite_family_member_details_name, sb.toString());
        setText(R.id.tv_invite_family_member_details_relation, array[index]);


        modifyBottomMenu();

        // Only roles 1 to 3 set a date type. The server date is parsed as yyyy-MM-dd and shown in
        // the display pattern, which overwrites the raw birthday set above. The picker is then
        // preset to that date.
        if (dateSelectedType != -1) {
            long time;
            if (dateSelectedType == 0) {
                time = DateUtils.convertToLong(this.member.getBirthday(), "yyyy-MM-dd");
                setText(R.id.tv_invite_family_member_details_birthday, DateUtils.convertToPatter(time, "yyyy年MM月dd日"));
            } else {
                time = DateUtils.convertToLong(this.member.getExpectedDate(), "yyyy-MM-dd");
                setText(R.id.tv_invite_family_member_details_expected, DateUtils.convertToPatter(time, "yyyy年MM月dd日"));
            }
            mDateSelectedUtils.setSelectedDate(time);
        }
    }

    /**
     * The date type is set before the picker opens, so its callback writes to the row that was
     * tapped.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_invite_family_member_details_expected) {
            dateSelectedType = 1;
            mDateSelectedUtils.showDialog(mContext);
        } else if (id == R.id.ll_invite_family_member_details_birthday) {
            dateSelectedType = 0;
            mDateSelectedUtils.showDialog(mContext);
        } else if (id == R.id.ll_invite_family_member_details_occupation) {
            occupationDialog.show();
        } else if (id == R.id.ll_invite_family_member_details_guardianship) {
            guardianshipTimeDialog.show();
        } else if (id == R.id.ll_invite_family_member_details_family_name) {
            ModifyFamilyNameActivity.open(this, isManager, familyGroup.getGroupName());
        }
    }
}
