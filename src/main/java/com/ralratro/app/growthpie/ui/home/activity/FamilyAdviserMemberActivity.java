/*
 * Shows a picker of medical experts and education experts for one order, then builds an IM group
 * and registers it with the backend. The presenter loads the experts into onSuccess. There they
 * are merged into one list tagged type 1 (medical) or type 2 (education), and the order info is
 * stored for later. Confirming starts an asynchronous chain of four steps: toCreateGroup, then
 * toAddMedicalMembers, then toAddEducationMembers, then presenter.addFamilyGroup. The backend
 * reply comes back into onSuccess as a non-member-list BaseBean, which opens
 * HaveFamilyAdviserTeamActivity and finishes this screen.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.CreateGroupCallback;
import cn.jpush.im.api.BasicCallback;

import com.google.gson.Gson;
import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.LogUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.bean.ChatGroupDescBean;
import com.ralratro.app.growthpie.bean.FamilyAdviserTeamDredgeBean;
import com.ralratro.app.growthpie.bean.FamilyAdviserTeamMemberBean;
import com.ralratro.app.growthpie.bean.OrderInfo;
import com.ralratro.app.growthpie.bean.WxPayBean;
import com.ralratro.app.growthpie.dialog.TipWithTitleDialog;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.presenter.FamilyAdviserTeamMembershipPresenter;
import com.ralratro.app.growthpie.ui.home.view.IFamilyAdviserTeamMembershipView;
import com.ralratro.app.growthpie.utils.JMessageUtils;
import com.ruffian.library.widget.RTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加顾问团成员
 */
public class FamilyAdviserMemberActivity
    extends BaseActivity<HomeModel, IFamilyAdviserTeamMembershipView, FamilyAdviserTeamMembershipPresenter>
    implements IFamilyAdviserTeamMembershipView {
  private BaseQuickRecyclerView mRvHaveFamilyAdviserTeam;
  /**
   * Display list, with medical experts first and education experts after them. It is rebuilt on
   * each member-list response and changed in place by item clicks.
   */
  List<FamilyAdviserTeamMemberBean.DataBean.MedicalListBean> list = new ArrayList<>();
  /**
   * Entries of list that are currently chosen, recomputed after every click. The confirm button is
   * enabled only when this holds exactly two entries.
   */
  private final List<FamilyAdviserTeamMemberBean.DataBean.MedicalListBean> choseList =
      new ArrayList<>();
  /**
   * Loaded from the member-list response and read by toCreateGroup, so that response must arrive
   * before confirm is pressed.
   */
  private OrderInfo orderInfo;
  private RTextView mRtvFamilyAdviserConfirm;

  public static void open(Context context) {
    context.startActivity(new Intent(context, FamilyAdviserMemberActivity.class));
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_family_adviser_member;
  }

  @Override protected void init() {
    setMidTitle(
        AppUtils.getIdString(R.string.add) + AppUtils.getIdString(R.string.members_of_the_advisory_board));
    showRightText(true);
    setRightText(R.string.quick_match);
    setRightTextOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {

      }
    });
    mRvHaveFamilyAdviserTeam = (BaseQuickRecyclerView) findViewById(R.id.rv_have_family_adviser_team);
    mRtvFamilyAdviserConfirm = (RTextView) findViewById(R.id.rtv_family_adviser_confirm);
    // The result arrives asynchronously in onSuccess, which also creates and binds the adapter.
    presenter.getMedicalEducationList();
    mRtvFamilyAdviserConfirm.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        String jMMedicalId = "";
        String jMHelperId = "";
        String jMEducationId = "";
        // Collects IM user names from the selection. A type-1 entry gives the medical id, plus the
        // assistant id when it has helper info. A type-2 entry gives the education id. If two
        // entries share a type, the later one in the list wins.
        for (int i = 0; i < choseList.size(); i++) {
          FamilyAdviserTeamMemberBean.DataBean.MedicalListBean medicalListBean = choseList.get(i);
          if (medicalListBean.getType() == 1) {
            jMMedicalId = medicalListBean.getJiGuangId();
            if (medicalListBean.getHelperInfo() != null) {
              jMHelperId = medicalListBean.getHelperInfo().getJiGuangId();
            }
          }

          if (medicalListBean.getType() == 2) {
            jMEducationId = medicalListBean.getJiGuangId();
          }
        }
        LogUtils.e(jMMedicalId + ";" + jMEducationId);
        // A medical id and an education id are both required, while the assistant id is optional;
        // without them the tap does nothing.
        if (TextUtils.isEmpty(jMMedicalId) || TextUtils.isEmpty(jMEducationId)) {
          return;
        }
        // Final copies let the anonymous dialog listener capture the values.
        final String finaljMMedicalId = jMMedicalId;
        final String finaljMHelperId = jMHelperId;
        final String finaljMEducationId = jMEducationId;
        final TipWithTitleDialog dialog = new TipWithTitleDialog();
        dialog.setTitle("温馨提示")
            .setTip("确定添加为顾问团成员吗？")
            .setOnCancelClickListener(new TipWithTitleDialog.OnCancelClickListener() {
              @Override public void onCancelClick() {
                dialog.dismiss();
              }
            })
            .setOnConfirmClickListener(new TipWithTitleDialog.OnConfirmClickListener() {
              @Override public void onConfirmClick() {
                // The loading dialog stays up across the whole asynchronous chain; each failure
                // callback, onError and the final BaseBean result close it.
                showLoadingDialog();
                toCreateGroup(finaljMMedicalId, finaljMHelperId, finaljMEducationId);
              }
            })
            .show();
      }
    });
  }

  /**
   * First step of the chain: creates the group, then splits the user names into a medical batch
   * (the expert plus an optional assistant) and an education batch.
   */
  private void toCreateGroup(final String finaljMMedicalId, final String finaljMHelperId,
      final String finaljMEducationId) {
    // 构建ChatGroupDescBean对象，填充信息
    ChatGroupDescBean chatGroupDescBean = new ChatGroupDescBean();
    // The group description is these order fields plus Constants.STUID, serialized to JSON with
    // Gson.
    chatGroupDescBean.setOrderFrom(orderInfo.getOrderFrom());
    chatGroupDescBean.setOrderId(orderInfo.getOrderId());
    chatGroupDescBean.setOrderStatus(orderInfo.getOrderStatus());
    chatGroupDescBean.setStudentId(Constants.STUID);
    chatGroupDescBean.setServiceType(orderInfo.getServiceType());
    Gson gson = new Gson();

    JMessageClient.createGroup(AppUtils.getIdString(R.string.home_manual_menu_family_adviser_team),
        gson.toJson(chatGroupDescBean), new CreateGroupCallback() {
          @Override public void gotResult(final int status, String desc, long groupId) {
            // Status 0 is treated as success, and any other status shows desc as a toast and ends
            // the chain.
            if (status == 0) {
              final List<String> medicalUserNames = new ArrayList<>();
              medicalUserNames.add(finaljMMedicalId);
              // An expert without helper info leaves the assistant id as "", so the medical batch
              // is just the expert's own id.
              if (!TextUtils.isEmpty(finaljMHelperId)) {
                medicalUserNames.add(finaljMHelperId);
              }
              final List<String> educationUserNames = new ArrayList<>();
              educationUserNames.add(finaljMEducationId);

              toAddMedicalMembers(groupId, medicalUserNames, educationUserNames);
            } else {
              closeLoadingDialog();
              ToastUtils.show(desc);
            }
          }
        });
  }

  /**
   * Third step, reached only after both member batches were added. It maps the selection to
   * backend user ids and reports them with the new group id.
   */
  private void toAddEducationMembers(long groupId, List<String> educationUserNames) {
    JMessageClient.addGroupMembers(groupId, JMessageUtils.EXPERT_KEY, educationUserNames,
        new BasicCallback() {
          @Override public void gotResult(int status, String desc) {
            if (status == 0) {
              // Zero means no entry of that kind was chosen.
              int medicalUserId = 0, helperUserId = 0, eduUserId = 0;
              for (int i = 0; i < choseList.size(); i++) {
                FamilyAdviserTeamMemberBean.DataBean.MedicalListBean medicalListBean =
                    choseList.get(i);
                if (medicalListBean.getType() == 1) {
                  medicalUserId = medicalListBean.getUserId();
                  if (medicalListBean.getHelperInfo() != null) {
                    helperUserId = medicalListBean.getHelperInfo().getUserId();
                  }
                }

                if (medicalListBean.getType() == 2) {
                  eduUserId = medicalListBean.getUserId();
                }
              }
              // An assistant id of 0 is sent as an empty string. For example, medical 12, no
              // helper, education 34 and group 5678 give addFamilyGroup(12, "", 34, "5678").
              presenter.addFamilyGroup(medicalUserId, helperUserId == 0 ? "" : helperUserId + "",
                  eduUserId, groupId + "");
            } else {
              closeLoadingDialog();
              ToastUtils.show(desc);
            }
          }
        });
  }

  /**
   * Second step: groupId and educationUserNames are only passed on to the education step.
   */
  private void toAddMedicalMembers(final long groupId, List<String> medicalUserNames,
      final List<String> educationUserNames) {
    JMessageClient.addGroupMembers(groupId, "YOUR_JMESSAGE_APP_KEY", medicalUserNames,
        new BasicCallback() {
          // Education members are added only when adding the medical members succeeds.
          @Override public void gotResult(int status, String desc) {
            if (status == 0) {
              toAddEducationMembers(groupId, educationUserNames);
            } else {
              closeLoadingDialog();
              ToastUtils.show(desc);
            }
          }
        });
  }

  @Override public void getPackageMeal(
      List<FamilyAdviserTeamDredgeBean.DataBean.ServiceInfoBean.GrowthAppBean> nutritionGroupList,
      List<FamilyAdviserTeamDredgeBean.DataBean.ServiceInfoBean.GrowthAppBean> advantageGroupList,
      List<FamilyAdviserTeamDredgeBean.DataBean.ServiceInfoBean.GrowthAppBean> advisoryGroupList) {

  }

  @Override public void getTeamDredgeUserInfo(FamilyAdviserTeamDredgeBean.DataBean.UserInfoBean userInfoBean) {

  }

  /**
   * Handles two kinds of results: the member list, which builds the picker, and any other
   * BaseBean, which is the reply to addFamilyGroup.
   */
  @Override public void onSuccess(Object data) {
    if (data instanceof FamilyAdviserTeamMemberBean) {
      FamilyAdviserTeamMemberBean familyAdviserTeamMemberBean = (FamilyAdviserTeamMemberBean) data;
      orderInfo = familyAdviserTeamMemberBean.getData().getOrderInfo();
      final List<FamilyAdviserTeamMemberBean.DataBean.MedicalListBean.HelperInfoBean> educationList =
          familyAdviserTeamMemberBean.getData().getEducationList();
      final List<FamilyAdviserTeamMemberBean.DataBean.MedicalListBean> medicalList =
          familyAdviserTeamMemberBean.getData().getMedicalList();
      // Cleared first so that a repeated response does not append duplicates.
      list.clear();
      for (int i = 0; i < medicalList.size(); i++) {
        FamilyAdviserTeamMemberBean.DataBean.MedicalListBean medicalListBean = medicalList.get(i);
        // Fresh beans carry the type tag. Each education HelperInfoBean is turned into a type-2
        // MedicalListBean that has no helper info.
        FamilyAdviserTeamMemberBean.DataBean.MedicalListBean listBean =
            new FamilyAdviserTeamMemberBean.DataBean.MedicalListBean();
        listBean.setUserId(medicalListBean.getUserId());
        listBean.setType(1);
        listBean.setJiGuangId(medicalListBean.getJiGuangId());
        listBean.setAvator(medicalListBean.getAvator());
        listBean.setName(medicalListBean.getName());
        listBean.setHelperInfo(medicalListBean.getHelperInfo());
        list.add(listBean);
      }
      for (int i = 0; i < educationList.size(); i++) {
        FamilyAdviserTeamMemberBean.DataBean.MedicalListBean.HelperInfoBean educationListBean =
            educationList.get(i);
        FamilyAdviserTeamMemberBean.DataBean.MedicalListBean listBean =
            new FamilyAdviserTeamMemberBean.DataBean.MedicalListBean();
        listBean.setName(educationListBean.getName());
        listBean.setUserId(educationListBean.getUserId());
        listBean.setType(2);
        listBean.setAvator(educationListBean.getAvator());
        listBean.setJiGuangId(educationListBean.getJiGuangId());
        list.add(listBean);
      }

      // The medical count marks where the education section starts. For example, 3 medical and 2
      // education experts put medical rows at positions 0–2 and education rows at 3–4, with
      // headers at 0 and 3.
      final FamilyAdviserMemberAdapter adapter =
          new FamilyAdviserMemberAdapter(medicalList.size());
      mRvHaveFamilyAdviserTeam.setAdapter(adapter);
      adapter.update(list);
      adapter.setOnItemClickListener(
          new BaseQuickAdapter.OnItemClickListener<FamilyAdviserTeamMemberBean.DataBean.MedicalListBean>() {
            @Override public void onItemClick(View v,
                FamilyAdviserTeamMemberBean.DataBean.MedicalListBean clickObj, int position) {
              // Clears every other entry of the same type with a different user id, so each type
              // keeps a single choice.
              for (int i = 0; i < list.size(); i++) {
                FamilyAdviserTeamMemberBean.DataBean.MedicalListBean medicalListBean = list.get(i);
                if (medicalListBean.getType() == clickObj.getType()) {
                  if (medicalListBean.getUserId() != clickObj.getUserId()) {
                    medicalListBean.setChose(false);
                  }
                }
              }
              // The new state is the opposite of the row's checkbox, which cover set from isChose,
              // so tapping a chosen row unchecks it.
              CheckBox checkBox = v.findViewById(R.id.cb_family_adviser_member);
              clickObj.setChose(!checkBox.isChecked());
              list.set(position, clickObj);
              adapter.update(list);

              // Rebuilt from scratch after each click, so it always matches the chose flags in
              // list.
              choseList.clear();
              for (int i = 0; i < list.size(); i++) {
                FamilyAdviserTeamMemberBean.DataBean.MedicalListBean medicalListBean = list.get(i);
                if (medicalListBean.isChose()) {
                  LogUtils.e(medicalListBean.getUserId() + "");
                  choseList.add(medicalListBean);
                }
              }
              mRtvFamilyAdviserConfirm.setEnabled(choseList.size() == 2);
            }
          });
    } else if (data instanceof BaseBean) {
      closeLoadingDialog();
      ToastUtils.show("添加成员成功");
      HaveFamilyAdviserTeamActivity.open(mContext);
      finish();
    }
  }

  /**
   * Only closes the loading dialog; no message is shown.
   */
  @Override public void onError(Throwable error) {
    closeLoadingDialog();
  }

  @Override public void onComplete() {

  }

  @Override public void getPaySign(WxPayBean.DataBean payBean) {

  }

  /**
   * Renders each row with its avatar, name, optional assistant name and checkbox. A section title
   * is shown only on the first row of each type.
   */
  private static class FamilyAdviserMemberAdapter
      extends BaseQuickAdapter<FamilyAdviserTeamMemberBean.DataBean.MedicalListBean> {
    /**
     * Adapter position of the first education row.
     */
    private final int medicalSize;

    public FamilyAdviserMemberAdapter(int medicalSize) {
      this.medicalSize = medicalSize;
    }

    @Override protected int layoutId(int viewType) {
      return R.layout.adapter_family_adviser_member;
    }

    @Override protected void cover(BaseQuickViewHolder holder,
        FamilyAdviserTeamMemberBean.DataBean.MedicalListBean baseBean, int position) {
      FamilyAdviserTeamMemberBean.DataBean.MedicalListBean.HelperInfoBean helperInfoBean =
          baseBean.getHelperInfo();
      // The title is visible only for a type-1 row at position 0 or a type-2 row at position
      // medicalSize. The title text set here is replaced by the branch below.
      holder.setText(R.id.tv_family_adviser_member_title, R.string.medical_expert)
          .loadImg(R.id.iv_family_adviser_member_avatar, baseBean.getAvator())
          .setVisible(R.id.tv_family_adviser_member_title,
              ((baseBean.getType() == 1 && position == 0) || baseBean.getType() == 2 && position == medicalSize))
          .setText(R.id.tv_family_adviser_member_name, baseBean.getName())
          .setVisible(R.id.tv_family_adviser_member_assistant_name,
              helperInfoBean != null)
          .setText(R.id.tv_family_adviser_member_assistant_name,
              helperInfoBean == null ? "" : AppUtils.getIdString(R.string.assistant_) + helperInfoBean.getName());
      // Only row 0 of type 1 gets the medical title. Every other row gets the education title,
      // which stays hidden except at the start of the education section.
      if (baseBean.getType() == 1 && position == 0) {
        holder.setText(R.id.tv_family_adviser_member_title, R.string.medical_expert);
      } else {
        holder.setText(R.id.tv_family_adviser_member_title, R.string.education_expert);
      }
      // The checked state mirrors isChose, and the click handler reads it back to decide the new
      // state.
      CheckBox checkBox = holder.itemView.findViewById(R.id.cb_family_adviser_member);
      checkBox.setChecked(baseBean.isChose());
    }
  }
}
