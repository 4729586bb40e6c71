/*
 * Shows one member's profile. Views are bound in init, which then asks the presenter for details
 * using the int id passed in the launching Intent. onSuccessDetail fills the avatar, name and
 * value line. It then rebuilds two lists by inflating one row per item into plain LinearLayouts,
 * and shows a placeholder text instead when a list is empty. onComplete and onError do nothing, so
 * after a failure the screen keeps its layout defaults.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.widget.CircleCornerImageView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.SkillInfoBean;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.presenter.MyInformationPresenter;
import com.ralratro.app.growthpie.ui.home.view.IMyInformationView;

public class MyInformationActivity extends BaseActivity<HomeModel, IMyInformationView, MyInformationPresenter> implements IMyInformationView {

    private LinearLayout ll_skill_view;
    private HorizontalScrollView hs_view;
    private TextView tv_none_skill;
    private LinearLayout ll_fragment_view;
    private TextView tv_none_fragment;
    private CircleCornerImageView iv_header;
    private TextView tv_username;
    private TextView tv_value;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_information;
    }

    /**
     * The id goes under the key "id", which init reads back with -1 as the default when the extra
     * is absent.
     */
    public static void open(Context context, int id) {
        Intent intent = new Intent(context, MyInformationActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        setMidTitle("资料");
        iv_header = findViewById(R.id.iv_header);
        tv_username = findViewById(R.id.tv_username);
        tv_value = findViewById(R.id.tv_value);
        ll_skill_view = findViewById(R.id.ll_skill_view);
        tv_none_skill = findViewById(R.id.tv_none_skill);
        ll_fragment_view = findViewById(R.id.ll_fragment_view);
        tv_none_fragment = findViewById(R.id.tv_none_fragment);
        hs_view = findViewById(R.id.hs_view);

        // This request is sent only after every view is bound, because the success callback writes
        // into those views; without an "id" extra the presenter receives -1.
        presenter.userSkillDetail(getIntent().getIntExtra("id", -1));
    }


    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onSuccessDetail(SkillInfoBean.DataBean d) {

        SkillInfoBean.MemberInfo memberInfo = d.getMemberInfo();
        GlideUtils.load(memberInfo.getAvator(), iv_header);
        tv_username.setText(memberInfo.getUsername());
        // The label and the value are joined by string concatenation, so a cultivation value of
        // 120 shows as the label followed by "120".
        tv_value.setText("修为值：" + memberInfo.getCultivationValue());

        // When the skill list has items, the horizontal scroller is shown and its placeholder
        // hidden. The container is cleared before rows are added, so a repeated callback does not
        // duplicate rows.
        if (d.getSkill().size() > 0) {

            hs_view.setVisibility(View.VISIBLE);
            tv_none_skill.setVisibility(View.GONE);
            ll_skill_view.removeAllViews();
            for (SkillInfoBean.SkillData skillData : d.getSkill()) {
                // The row is inflated with a null parent, so the root layout params from the row
                // XML are not kept and addView gives it the LinearLayout's default params.
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_info_skill, null);
                ImageView iv_image = view.findViewById(R.id.iv_image);
                TextView tv_xiaohao = view.findViewById(R.id.tv_xiaohao);
                GlideUtils.load(skillData.getImage(), iv_image);
                tv_xiaohao.setText(skillData.getName());
                ll_skill_view.addView(view);
            }


        } else {
            hs_view.setVisibility(View.GONE);
            tv_none_skill.setVisibility(View.VISIBLE);
        }

        // The fragment rows use the same item type as skills, but here only the placeholder's
        // visibility is switched; the container's own visibility is left as it is.
        if (d.getFragment().size() > 0) {

            tv_none_fragment.setVisibility(View.GONE);

            ll_fragment_view.removeAllViews();
            for (SkillInfoBean.SkillData skillData : d.getFragment()) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_info_skill_fragment, null);
                ImageView iv_icon = view.findViewById(R.id.iv_icon);
                TextView tv_txt = view.findViewById(R.id.tv_txt);
                GlideUtils.load(skillData.getImage(), iv_icon);
                tv_txt.setText(skillData.getName());
                ll_fragment_view.addView(view);
            }

        } else {

            tv_none_fragment.setVisibility(View.VISIBLE);
        }
    }
}
