/*
 * Hosts the feeding-record screen. A pager at the top holds one avatar per baby. Below it, a
 * container shows either a list fragment or an account fragment, chosen by two icons and tracked
 * in swapMenu, and a "next page" layer covers it when a FeedRecordSwapEvent arrives. The
 * presenter's getBabyList call fills babyList through getUserList, which also creates both menu
 * fragments for the middle baby. Until then, the icon clicks and the back handling fall back to
 * defaults. currentFragment always points at whatever is visible in the container, so baby
 * changes, back presses and close events know which fragment to notify or remove.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.CircleCornerImageView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.FeedRecordMenuBean;
import com.ralratro.app.growthpie.bean.HomeBean;
import com.ralratro.app.growthpie.event.FeedRecordCloseFragmentEvent;
import com.ralratro.app.growthpie.event.FeedRecordSwapEvent;
import com.ralratro.app.growthpie.service.IFeedRecordBaby;
import com.ralratro.app.growthpie.ui.home.fragment.ExpressingMilkFragment;
import com.ralratro.app.growthpie.ui.home.fragment.FeedMilkFragment;
import com.ralratro.app.growthpie.ui.home.fragment.FeedRecordAccountFragment;
import com.ralratro.app.growthpie.ui.home.fragment.FeedRecordListFragment;
import com.ralratro.app.growthpie.ui.home.fragment.PotbelliedFragment;
import com.ralratro.app.growthpie.ui.home.fragment.SleepFragment;
import com.ralratro.app.growthpie.ui.home.model.FeedRecordModel;
import com.ralratro.app.growthpie.ui.home.presenter.FeedRecordPresenter;
import com.ralratro.app.growthpie.ui.home.view.IFeedRecordView;
import com.ralratro.app.growthpie.utils.FeedRecordChildrenScrollTransformer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 喂奶记录
 */
public class FeedRecordActivity extends BaseActivity<FeedRecordModel, IFeedRecordView, FeedRecordPresenter> implements IFeedRecordView {
    private BabyViewPagerAdapter babyAdapter;
    private ViewPager childrenVp;
    private TextView childrenNameTv, nextTitleTv;
    private ImageView listIv, accountIv;
    private FeedRecordListFragment listFragment;
    private FeedRecordAccountFragment accountFragment;
    /**
     * This is the fragment visible in the container: the list fragment, the account fragment, or a
     * detail page added by swapFragment. It stays null until the baby list arrives.
     */
    private Fragment currentFragment;
    /**
     * 0 means the list tab is selected and 1 means the account tab is selected. When a detail page
     * closes, this value picks which menu fragment comes back.
     */
    private int swapMenu = 0;
    /**
     * This list is filled only by getUserList, and pager positions index straight into it.
     */
    private List<HomeBean.DataBean.UserInfoBean> babyList = new ArrayList<>();

    public static void open(Context context) {
        context.startActivity(new Intent(context, FeedRecordActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed_record;
    }

    @Override
    protected int setStatusBarColor() {
        return AppUtils.getIdColor(R.color.color00000000);
    }

    /**
     * This unregister pairs with the register in init, so the bus stops delivering events to a
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected boolean isDealLeftClick() {
        onBackPressed();
        return false;
    }

    @Override
    public void onBackPressed() {
        // The list and account fragments both exist but neither is visible only while a detail
        // page covers them. In that case, back closes the detail page instead of leaving the
        // screen.
        if (listFragment != null && !listFragment.isVisible()) {
            if (accountFragment != null && !accountFragment.isVisible()) {
                closeCurrentFragment();
                return;
            }
        }
        super.onBackPressed();
    }

    /**
     * 关闭下一级目录
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeCurrentFragment(FeedRecordCloseFragmentEvent event) {
        closeCurrentFragment();
    }

    /**
     * 切换到下一级目录
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void swapFragment(FeedRecordSwapEvent event) {
        nextTitleTv.setText(event.getTitle());
        ViewUtils.setVisible(findViewById(R.id.ll_feed_record_list_account_title), false);
        ViewUtils.setVisible(findViewById(R.id.fl_feed_record_next_page), true);
        int index = event.getIndex();
        // This assumes babyList is not empty. With no babies loaded, get throws
        // IndexOutOfBoundsException.
        HomeBean.DataBean.UserInfoBean baby = babyList.get(childrenVp.getCurrentItem());
        switch (index) {
            case 0:
                //喂奶
                FeedMilkFragment feedMilkFragment = FeedMilkFragment.newInstance(baby.getId(), baby.getSchool_type());
                addFragment(feedMilkFragment);
                currentFragment = feedMilkFragment;
                break;
            case 1:
                PotbelliedFragment potbelliedFragment = PotbelliedFragment.newInstance(baby.getId(), baby.getSchool_type());
                addFragment(potbelliedFragment);
                currentFragment = potbelliedFragment;
                break;
            case 2:
                //睡觉
                SleepFragment sleepFragment = SleepFragment.newInstance(baby.getId(), baby.getSchool_type());
                addFragment(sleepFragment);
                currentFragment = sleepFragment;
                break;
            case 3:
                //吸奶
                ExpressingMilkFragment expressingMilkFragment = ExpressingMilkFragment.newInstance(baby.getId(), baby.getSchool_type());
                addFragment(expressingMilkFragment);
                currentFragment = expressingMilkFragment;
                break;
            default:
                break;
        }
        // This runs as a separate transaction after the add, and it hides the selected tab's
        // fragment behind the new page.
        hideShowFragment(currentFragment, swapMenu == 1 ? accountFragment : listFragment);
    }

    @Override
    protected void init() {
        // The activity registers here so that the two @Subscribe methods receive swap and close
        // events for its whole life, until onDestroy.
        EventBus.getDefault().register(this);
        setMidTitleColor(AppUtils.getIdColor(R.color.colorFFFFFF));
        setLeftDrawable(R.drawable.arrow_left_white);
        setMidTitle(R.string.feed_record);
        childrenVp = findViewById(R.id.vp_feed_record_children);
        babyAdapter = new BabyViewPagerAdapter();
        childrenVp.setAdapter(babyAdapter);
        childrenVp.setPageTransformer(false, new FeedRecordChildrenScrollTransformer());
        childrenVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                childrenNameTv.setText(babyList.get(position).getStudent_name());
                // A detail or menu fragment that implements IFeedRecordBaby is told which baby is
                // now selected, so it can reload for that baby without being recreated.
                if (currentFragment != null && currentFragment instanceof IFeedRecordBaby) {
                    ((IFeedRecordBaby) currentFragment).getBaby(babyList.get(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        ((View) childrenVp.getParent()).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return childrenVp.dispatchTouchEvent(event);
            }
        });
        childrenNameTv = findViewById(R.id.tv_feed_record_children_name);
        nextTitleTv = findViewById(R.id.tv_feed_record_next_title);
        listIv = findViewById(R.id.iv_feed_record_list);
        accountIv = findViewById(R.id.iv_feed_record_account);
        ViewUtils.setOnClickListener(listIv, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click does nothing when the list tab is already selected, or before
                // getUserList has created both fragments.
                if (swapMenu != 0) {
                    if (listFragment != null && accountFragment != null) {
                        swapMenu = 0;
                        listIv.setImageResource(R.drawable.feed_record_list_selected);
                        accountIv.setImageResource(R.drawable.feed_record_account_normal);
                        hideShowFragment(listFragment, accountFragment);
                        currentFragment = listFragment;
                    }
                }
            }
        });
        ViewUtils.setOnClickListener(accountIv, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This mirrors the list icon. It switches to the account fragment only if the
                // account tab is not already selected and both fragments exist.
                if (swapMenu != 1) {
                    if (listFragment != null && accountFragment != null) {
                        swapMenu = 1;
                        listIv.setImageResource(R.drawable.feed_record_list_normal);
                        accountIv.setImageResource(R.drawable.feed_record_account_selected);
                        hideShowFragment(accountFragment, listFragment);
                        currentFragment = accountFragment;
                    }
                }
            }
        });
        ViewUtils.setOnClickListener(findViewById(R.id.iv_feed_record_close), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeCurrentFragment();
            }
        });
        // The baby list arrives later through getUserList, which is also what creates the menu
        // fragments.
        presenter.getBabyList();
    }

    /**
     * 关闭下一级目录
     */
    private void closeCurrentFragment() {
        // The title row is restored and the detail layer hidden even when there is no current
        // fragment. Fragment work happens only when currentFragment is set.
        ViewUtils.setVisible(findViewById(R.id.ll_feed_record_list_account_title), true);
        ViewUtils.setVisible(findViewById(R.id.fl_feed_record_next_page), false);
        if (currentFragment != null) {
            Fragment menuFragment = swapMenu == 1 ? accountFragment : listFragment;
            // The detail fragment is removed first, then a second transaction shows the menu
            // fragment chosen by swapMenu. After that, currentFragment points back at the menu
            // fragment.
            removeFragment(currentFragment);
            hideShowFragment(menuFragment, currentFragment);
            currentFragment = menuFragment;
        }
    }

    /**
     * Both changes go into one transaction. commit schedules it, so the fragment manager applies
     * it asynchronously.
     */
    private void hideShowFragment(Fragment showFragment, Fragment hideFragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.show(showFragment).hide(hideFragment).commit();
    }

    private void addFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fl_feed_record_container, fragment).commit();
    }

    private void removeFragment(Fragment fragment) {
        // The isAdded check means a fragment that is not attached is never passed to remove.
        if (fragment.isAdded()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(fragment).commit();
        }
    }

    @Override
    public void getUserList(ArrayList<HomeBean.DataBean.UserInfoBean> list) {
        // Babies are appended, not replaced, so a second call would extend the pager.
        babyList.addAll(list);
        babyAdapter.notifyDataSetChanged();
        // The offscreen limit equals the number of babies delivered, so every avatar page stays
        // alive.
        childrenVp.setOffscreenPageLimit(list.size());
        if (babyList.size() > 0) {
            // The middle baby is selected first. For example, 5 babies give index 2, 4 babies give
            // index 2, and 1 baby gives index 0.
            int index = babyList.size() / 2;
            HomeBean.DataBean.UserInfoBean baby = babyList.get(index);
            childrenVp.setCurrentItem(index);
            childrenNameTv.setText(baby.getStudent_name());
            //实例化查询类
            listFragment = FeedRecordListFragment.newInstance(baby.getId(), baby.getSchool_type());
            accountFragment = FeedRecordAccountFragment.newInstance(baby.getId(), baby.getSchool_type());
            currentFragment = listFragment;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Both menu fragments go into the same container in one transaction. Only the list
            // fragment is shown, which matches swapMenu being 0.
            transaction.add(R.id.fl_feed_record_container, listFragment).add(R.id.fl_feed_record_container, accountFragment).show(listFragment).hide(accountFragment).commit();
        }
    }

    @Override
    public void getFeedRecordHomeData(FeedRecordMenuBean.DataBean data) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {

    }

    /**
     * This adapter makes one avatar page per baby in babyList, and each page's view is its own
     * key.
     */
    private class BabyViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return babyList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the inflated view itself, so the pager matches a page by
            // identity.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_feed_record_children, null);
            final CircleCornerImageView iv = view.findViewById(R.id.iv_adapter_feed_record_children);
            GlideUtils.loadWithActivity(babyList.get(position).getAvator(), FeedRecordActivity.this, iv);
            container.addView(view);
            // Tapping a side avatar scrolls the pager to that baby, which then triggers
            // onPageSelected.
            ViewUtils.setOnClickListener(view, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    childrenVp.setCurrentItem(position);
                }
            });
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // This removes the view that instantiateItem added, keeping the container in step with
            // the pages the pager holds.
            container.removeView((View) object);
        }
    }
}
