/*
 * Shows two swipeable pages, a game list and an audio list, under a two-button radio menu with a
 * sliding underline, and lets the user send an upload request from the title bar. The radio group
 * and the ViewPager drive each other: checking a button moves the pager, and selecting a page
 * checks the matching button. While the pager scrolls, the indicator's translation is recomputed
 * from the scroll position. The upload dialog hands its fields to the presenter, whose success or
 * error callback closes the loading dialog.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ralratro.app.common.adapter.LazyViewPagerAdapter;
import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.view.ISuccessView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.dialog.WantUploadDialog;
import com.ralratro.app.growthpie.ui.home.fragment.AudioStoreFragment;
import com.ralratro.app.growthpie.ui.home.fragment.ParentingGameFragment;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.presenter.ParentingEducationPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 亲子教育的游戏和播客
 */
public class ParentingEducationActivity extends BaseActivity<HomeModel, ISuccessView<BaseBean>, ParentingEducationPresenter>
        implements  ISuccessView<BaseBean> {
    private WantUploadDialog dialog;
    private ViewPager containerVp;
    private RadioGroup menuRg;
    private View indicator;
    /**
     * Each tab takes half the screen width, so the indicator moves this many pixels per page.
     */
    private final int halfScreenWidth = AppUtils.getScreenWidth() / 2;
    /**
     * Centres the 16dp indicator under the first tab: a quarter of the screen minus half the
     * indicator width, e.g. on a 1080px screen with dp16 = 48px, 270 - 24 = 246px.
     */
    private final int indicatorStartX = (AppUtils.getScreenWidth() / 4) - (AppUtils.getIdDimenOfPx(R.dimen.dp16) / 2);

    public static void open(Context context) {
        context.startActivity(new Intent(context, ParentingEducationActivity.class));
    }

    @Override
    protected void init() {
        setMidTitle(R.string.home_jdss_menu_parent_child_education);
        showRightText(true);
        setRightTextColor(AppUtils.getIdColor(R.color.color0267CF));
        setRightText(AppUtils.getIdString(R.string.i_want_to_upload));
        setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is made on each click and kept in the field so that onSuccess can
                // dismiss the one that was submitted.
                dialog = new WantUploadDialog();
                dialog.setOnSubmitClickListener(new WantUploadDialog.OnSubmitClickListener() {
                    @Override
                    public void onSubmit(String type, String name, String resource) {
                        // The loading dialog shown here is closed in onSuccess or onError.
                        showLoadingDialog();
                        // The presenter takes name before type, the reverse of the order the
                        // dialog callback supplies them in.
                        presenter.schoolJoin(name, type, resource);
                    }
                });
                dialog.show();
            }
        });
        containerVp = findViewById(R.id.vp_parenting_education_container);
        menuRg = findViewById(R.id.rg_parenting_education_menu);
        indicator = findViewById(R.id.parenting_education_indicator);
        // Places the indicator under the first tab before any scroll callback has fired.
        indicator.setTranslationX(indicatorStartX);
        ((RadioButton) menuRg.getChildAt(0)).setChecked(true);
        // Page order must match the radio buttons' child order, since both listeners map between
        // them by index.
        List<Fragment> data = new ArrayList<Fragment>() {{
            add(ParentingGameFragment.newInstance());
            add(AudioStoreFragment.newInstance());
        }};
        containerVp.setAdapter(new LazyViewPagerAdapter<>(getSupportFragmentManager(), data));
        menuRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Turns the checked button id into its child position, which is used directly as
                // the page index.
                int index = group.indexOfChild(group.findViewById(checkedId));
                // The resulting onPageSelected re-checks the button that is already checked, so no
                // further change event follows and the two listeners do not loop.
                containerVp.setCurrentItem(index);
            }
        });
        containerVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Last scroll state reported by the pager; it starts non-zero so scroll offsets move
            // the indicator before any state change arrives.
            int state = 1;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // State 0 is idle, so offsets reported while the pager is not being dragged or
                // settling are ignored.
                if (state != 0) {
                    // Example on a 1080px screen: position 0 with offset 0.5 gives 270 + 0 + 246 =
                    // 516px, halfway between the tabs, and position 1 with offset 0 gives 540 +
                    // 246 = 786px.
                    float translationX = positionOffset * halfScreenWidth + position * halfScreenWidth + indicatorStartX;
                    indicator.setTranslationX(translationX);
                }
            }

            @Override
            public void onPageSelected(int position) {
                ((RadioButton) menuRg.getChildAt(position)).setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int mState) {
                state = mState;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_parenting_education;
    }

    @Override
    public void onError(Throwable e) {
        closeLoadingDialog();
        // A null throwable or a null message only closes the loading dialog, with no toast.
        if (e != null && e.getMessage() != null) {
            ToastUtils.show(e.getMessage());
        }
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onSuccess(BaseBean baseBean) {
        closeLoadingDialog();
        // The dialog is dismissed and success shown only when a response body arrived and a dialog
        // was opened in this activity; otherwise only the loading dialog closes.
        if (baseBean != null && dialog != null) {
            dialog.dismiss();
            ToastUtils.show(AppUtils.getIdString(R.string.submitted_successfully));
        }
    }
}
