/*
 * Lets the user pick a family relation through a dialog and share an invite link that carries it.
 * getShareRoleRelation turns the dialog's chosen role and relation indexes into one relation code.
 * Codes already in the list passed by the opener are rejected both when the dialog is confirmed
 * and when sharing. Sharing appends the inviter's stored phone and the relation code to the given
 * URL and hands it to ShareUtils.
 */
package com.ralratro.app.growthpie.ui.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ralratro.app.common.App;
import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.dialog.InviteFamilyRelationDialog;
import com.ralratro.app.growthpie.utils.ShareUtils;

import java.util.ArrayList;

public class InviteFamilyActivity extends BaseActivity {
  /**
   * Holds the user's current choice; its role and relation indexes are read again when sharing.
   */
  private InviteFamilyRelationDialog relationDialog;

  /**
   * @param shareUrl         分享链接
   * @param roleRelationList 已经邀请的亲人关系信息
   */
  public static void open(Context context, String shareUrl,
      ArrayList<Integer> roleRelationList) {
    Intent intent = new Intent(context, InviteFamilyActivity.class);
    intent.putExtra("shareUrl", shareUrl);
    intent.putIntegerArrayListExtra("roleRelationList", roleRelationList);
    context.startActivity(intent);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Every result is passed on to the share API held by App so it can handle results of the share
    // started below.
    App.getInstance().getUMShareApi().onActivityResult(requestCode, resultCode, data);
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_invite_family;
  }

  @Override protected int setStatusBarColor() {
    return AppUtils.getIdColor(R.color.color00000000);
  }

  @Override protected void init() {
    setMidTitle(R.string.invite_family);
    Intent intent = getIntent();
    // May be null when the opener passed none, which is why the checks below test for null.
    final ArrayList<Integer> roleRelationList = intent.getIntegerArrayListExtra("roleRelationList");
    relationDialog = new InviteFamilyRelationDialog();
    relationDialog.setOnConfirmClickListener(new InviteFamilyRelationDialog.OnConfirmClickListener() {
      @Override public void onConfirm(String showRelation) {
        // A code that is already taken shows a toast and leaves the shown relation label
        // unchanged.
        int roleRelation = getShareRoleRelation(relationDialog.getRelationIndex());
        if (roleRelationList != null) {
          for (int i = 0; i < roleRelationList.size(); i++) {
            if (roleRelation == roleRelationList.get(i)) {
              ToastUtils.show(R.string.homeGroup_already_member);
              return;
            }
          }
        }
        setText(R.id.tv_invite_family_relation, showRelation);
      }
    });
    ViewUtils.setOnClickListener(findViewById(R.id.ll_invite_family_relation),
        new View.OnClickListener() {
          @Override public void onClick(View v) {
            relationDialog.show();
          }
        });
    ViewUtils.setOnClickListener(findViewById(R.id.tv_invite_family_confirm),
        new View.OnClickListener() {
          @Override public void onClick(View v) {
            int relationIndex = relationDialog.getRelationIndex();
            // A relation index of -1 means no relation has been chosen yet.
            if (-1 == relationIndex) {
              ToastUtils.show(AppUtils.getIdString(R.string.please_select)
                  + AppUtils.getIdString(R.string.relation_of_children));
              return;
            }
            int roleRelation = getShareRoleRelation(relationIndex);
            // The dialog keeps its indexes even when onConfirm rejected them, so the duplicate
            // check is repeated before sharing.
            if (roleRelationList != null && roleRelationList.contains(roleRelation)) {
              ToastUtils.show(R.string.homeGroup_already_member);
              return;
            }
            // Parameters are joined with '&', so shareUrl is expected to carry a query string
            // already; with no stored phone, inviterPhone is empty.
            String url = getIntent().getStringExtra("shareUrl") + "&inviterPhone=" + SpUtils
                .getInstance()
                .get("PHONE", "")
                + "&roleRelation="
                + roleRelation;
            ShareUtils.newInstance()
                .shareUrlToWxQQ(R.string.invite_family_share_title,
                    R.string.invite_family_share_desc, url);
          }
        });
  }

  /**
   * The code is relationIndex plus an offset picked by the role index: 0 adds 1, 1 adds 3, 2 adds
   * 5, 3 adds 7, and any other adds 11. For example, role 2 with relation 1 gives 6.
   */
  private int getShareRoleRelation(int relationIndex) {
    int roleIndex = relationDialog.getRoleIndex();
    int roleRelation;
    if (roleIndex == 0) {
      roleRelation = relationIndex + 1;
    } else if (roleIndex == 1) {
      roleRelation = relationIndex + 3;
    } else if (roleIndex == 2) {
      roleRelation = relationIndex + 5;
    } else if (roleIndex == 3) {
      roleRelation = relationIndex + 7;
    } else {
      roleRelation = relationIndex + 11;
    }
    return roleRelation;
  }
}
