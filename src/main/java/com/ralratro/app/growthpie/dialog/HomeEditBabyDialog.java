/*
 * Presents a top-anchored, full-width list of baby profiles for switching the current one, with
 * entry points to manage or add profiles. Data flows in through updateBabyList, modifyBaby and
 * removeBaby, which act on the inner adapter. The check mark in each row comes from comparing the
 * row id with Constants.STUID. show draws the dialog behind a transparent status bar and pads the
 * list's parent by the bar's height so the content stays below it.
 */
package com.ralratro.app.growthpie.dialog;

import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.ralratro.app.common.base.BaseDialog;
import com.ralratro.app.common.utils.StatusBarUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.HomeBean;
import com.ralratro.app.growthpie.keys.Constants;

import java.lang.reflect.Field;
import java.util.List;

public class HomeEditBabyDialog extends BaseDialog {
    private BaseQuickRecyclerView babyListRv;
    private BabyListAdapter babyListAdapter;

    @Override
    protected void initView() {
        babyListRv = findViewById(R.id.rv_dialog_home_edit_baby_list);
        babyListAdapter = new BabyListAdapter();
        babyListRv.setAdapter(babyListAdapter);
        ViewUtils.setOnClickListener(findViewById(R.id.ll_dialog_home_edit_baby_close), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected boolean isWidthMatchParent() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_home_edit_baby;
    }

    @Override
    public int getGravity() {
        return Gravity.TOP;
    }

    @Override
    public float getDimAmount() {
        return 0.65f;
    }

    /**
     * Redraws every row, for example after Constants.STUID changes, so that the check mark moves.
     */
    public void refreshList() {
        babyListAdapter.notifyDataSetChanged();
    }

    /**
     * index is an adapter position, as is the one removeBaby takes.
     */
    public void modifyBaby(int index, HomeBean.DataBean.UserInfoBean babyBean) {
        babyListAdapter.setItem(index, babyBean);
    }

    public void removeBaby(int index) {
        babyListAdapter.remove(index);
    }

    @Override
    public void show() {
        super.show();
        // Padding is applied after super.show so the window and views exist; the list's parent
        // must be a LinearLayout or the cast fails.
        int statusBarHeight = StatusBarUtils.newInstance(getOwnerActivity()).getStatusBarHeight();
        LinearLayout parent = (LinearLayout) babyListRv.getParent();
        parent.setPadding(0, statusBarHeight, 0, 0);

        // These flags and the transparent color let the dialog's content extend under the status
        // bar, which is why the padding above is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            if (window != null) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(Color.TRANSPARENT);
                // On API 24 and up, the DecorView keeps its own semi-transparent tint in a
                // non-public field. Setting it to transparent through reflection removes that
                // tint, and any failure is swallowed, so the dialog still shows with the default
                // tint.
                if (Build.VERSION.SDK_INT >= 24) {
                    try {
                        // Get the mSemiTransparentStatusBarColor field.
                        Class<?> decorViewClazz = Class.forName("com.android.internal.policy.DecorView");
                        Field field = decorViewClazz.getDeclaredField("mSemiTransparentStatusBarColor");
                        field.setAccessible(true);
                        field.setInt(getWindow().getDecorView(), Color.TRANSPARENT);

                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * These setters look up their views on each call, so they need the layout to be in place.
     */
    public void setOnManageBabyListener(View.OnClickListener onClickListener) {
        ViewUtils.setOnClickListener(findViewById(R.id.ll_dialog_home_edit_baby_manage), onClickListener);
    }

    public void setOnAddBabyListener(View.OnClickListener onClickListener) {
        ViewUtils.setOnClickListener(findViewById(R.id.ll_dialog_home_edit_baby_add), onClickListener);
    }

    /**
     * Choosing the baby already marked by Constants.STUID only closes the dialog. Any other choice
     * calls the listener first and then redraws the list, so the check mark reflects whatever
     * STUID holds after the callback.
     */
    public void setOnCheckedBabyListener(final OnCheckedBabyListener onCheckedBabyListener) {
        babyListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<HomeBean.DataBean.UserInfoBean>() {
            @Override
            public void onItemClick(View view, HomeBean.DataBean.UserInfoBean item, int position) {
                if (Constants.STUID != item.getId()) {
                    if (onCheckedBabyListener != null) {
                        onCheckedBabyListener.onChecked(item, position);
                    }
                    babyListAdapter.notifyDataSetChanged();
                }
                dismiss();
            }
        });
    }

    public void updateBabyList(List<HomeBean.DataBean.UserInfoBean> userInfoList) {
        babyListAdapter.update(userInfoList);
    }

    public interface OnCheckedBabyListener {
        void onChecked(HomeBean.DataBean.UserInfoBean baby, int position);
    }

    private class BabyListAdapter extends BaseQuickAdapter<HomeBean.DataBean.UserInfoBean> {

        @Override
        protected int layoutId(int viewType) {
            return R.layout.adapter_home_manage_baby_dialog;
        }

        /**
         * Binds the avatar with default_img as a fallback, the name, the check mark for the
         * current id, and a sex icon where 1 selects the man drawable and any other value the
         * woman drawable.
         */
        @Override
        protected void cover(BaseQuickViewHolder holder, HomeBean.DataBean.UserInfoBean item, int position) {
            holder
                    .loadImg(R.id.iv_adapter_home_manage_baby_dialog_header, item.getAvator(), R.drawable.default_img)
                    .setText(R.id.tv_adapter_home_manage_baby_dialog_name, item.getStudent_name())
                    .setVisible(R.id.iv_adapter_home_manage_baby_dialog_is_checked, Constants.STUID == item.getId())
                    .loadImg(R.id.iv_adapter_home_manage_baby_dialog_sex, Integer.valueOf(item.getSex() == 1 ?
                            R.drawable.man :
                            R.drawable.woman));
        }
    }
}
