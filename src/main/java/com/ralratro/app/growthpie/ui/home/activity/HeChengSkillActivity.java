/*
 * Skill-synthesis screen. init wires the clicks and asks the presenter for the fragment list,
 * which onFragmentListSuccess stores in mFragmentList. Tapping any of the five slots opens a
 * chooser over that list; the pick goes into mChooseItem, and its image is shown in all five
 * slots. Tapping synthesize needs a pick and asks for confirmation with the energy cost.
 * Confirming shows the luzi image and calls contactRecord with the goods id. onHeChengSuccess
 * restores the image after a delay and shows the result dialog, whose dismissal finishes the
 * activity.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.FragmentListBean;
import com.ralratro.app.growthpie.bean.PropHeChengBean;
import com.ralratro.app.growthpie.dialog.BlindRulerDialog;
import com.ralratro.app.growthpie.dialog.ChooseSkillDialog;
import com.ralratro.app.growthpie.dialog.HeChengSuccessDialog;
import com.ralratro.app.growthpie.dialog.TipNoTitleDialog;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.presenter.HeChengSkillPresenter;
import com.ralratro.app.growthpie.ui.home.view.IHeChengSkillView;

import java.util.List;

public class HeChengSkillActivity extends BaseActivity<HomeModel, IHeChengSkillView, HeChengSkillPresenter> implements IHeChengSkillView, View.OnClickListener {

    private ImageView iv_skill_mes, iv_hecheng, iv_center_lu, iv_skill, iv_skill2, iv_skill3, iv_skill4, iv_skill5;
    /**
     * Null until the presenter reply arrives; the slot taps check it before opening the chooser.
     */
    private List<FragmentListBean.FragmentListData> mFragmentList;
    /**
     * The single current pick shared by all five slots; it stays null until the chooser reports a
     * choice.
     */
    private FragmentListBean.FragmentListData mChooseItem;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_skill;
    }

    public static void open(Context context) {
        Intent intent = new Intent(context, HeChengSkillActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        setMidTitle("技能合成");
        iv_skill_mes = findViewById(R.id.iv_skill_mes);
        iv_hecheng = findViewById(R.id.iv_hecheng);
        iv_center_lu = findViewById(R.id.iv_center_lu);
        iv_skill = findViewById(R.id.iv_skill);
        iv_skill2 = findViewById(R.id.iv_skill2);
        iv_skill3 = findViewById(R.id.iv_skill3);
        iv_skill4 = findViewById(R.id.iv_skill4);
        iv_skill5 = findViewById(R.id.iv_skill5);

        iv_skill_mes.setOnClickListener(this);
        iv_hecheng.setOnClickListener(this);
        iv_skill.setOnClickListener(this);
        iv_skill2.setOnClickListener(this);
        iv_skill3.setOnClickListener(this);
        iv_skill4.setOnClickListener(this);
        iv_skill5.setOnClickListener(this);

        presenter.fragmentList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_skill_mes:
                BlindRulerDialog rulerDialog = new BlindRulerDialog();
                rulerDialog.setData(AppUtils.getIdString(R.string.activity_ruler_hechegn));
                rulerDialog.show();
                break;
            case R.id.iv_hecheng:
                // Synthesis cannot start without a pick; the toast asks the user to choose a skill
                // or fragment first.
                if (mChooseItem != null) {
                    showConfirmDialog(mChooseItem.getGoodsId());
                } else {
                    ToastUtils.show("请选择技能或碎片");
                }
                break;
            case R.id.iv_skill:
            case R.id.iv_skill2:
            case R.id.iv_skill3:
            case R.id.iv_skill4:
            case R.id.iv_skill5:
                // Before the list arrives, or when it is empty, slot taps do nothing.
                if (mFragmentList == null || mFragmentList.size() <= 0) {
                    return;
                }
                ChooseSkillDialog chooseSkillDialog = new ChooseSkillDialog();
                chooseSkillDialog.setData(mFragmentList);
                chooseSkillDialog.setOnBtnClickListener(new ChooseSkillDialog.OnBtnClickListener() {
                    @Override
                    public void onChoose(FragmentListBean.FragmentListData bean) {
                        mChooseItem = bean;
                        // All five slots show the same chosen image, whichever slot was tapped,
                        // because only one item is held.
                        GlideUtils.load(bean.getImage(), iv_skill);
                        GlideUtils.load(bean.getImage(), iv_skill2);
                        GlideUtils.load(bean.getImage(), iv_skill3);
                        GlideUtils.load(bean.getImage(), iv_skill4);
                        GlideUtils.load(bean.getImage(), iv_skill5);
                    }
                });
                chooseSkillDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * The tip reads the energy cost from mChooseItem while the id comes in as goodsId. Both come
     * from the same item at call time, but a later pick would change the tip's source, not the id.
     */
    private void showConfirmDialog(int goodsId) {
        new TipNoTitleDialog().setTip("本次合成需要消耗" + mChooseItem.getUseEnergy() + "能量\n 确定继续合成吗？").setOnConfirmClickListener(new TipNoTitleDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick() {
                // The luzi image stays in the center until onHeChengSuccess swaps ico_center_lu
                // back.
                Glide.with(mContext).load(R.drawable.luzi).into(iv_center_lu);
                presenter.contactRecord(goodsId);
            }
        }).show();
    }

    @Override
    public void onHeChengSuccess(PropHeChengBean.DataBean bean) {
        // The 3000 ms delay lets the luzi image stay on screen before it is restored and the
        // result is shown. Dismissing the result dialog finishes this activity. A screen left in
        // the meantime shows nothing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                Glide.with(mContext).load(R.drawable.ico_center_lu).into(iv_center_lu);
                HeChengSuccessDialog heChengSuccessDialog = new HeChengSuccessDialog();
                heChengSuccessDialog.setData(bean.getSkillName(), bean.getSkillImage());
                heChengSuccessDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
                heChengSuccessDialog.show();
            }
        }, 3000);

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable throwable) {

    }

    @Override
    public void onFragmentListSuccess(List<FragmentListBean.FragmentListData> list) {
        // Stores the list as received; a null or empty list leaves the slot taps inert.
        mFragmentList = list;
    }
}
