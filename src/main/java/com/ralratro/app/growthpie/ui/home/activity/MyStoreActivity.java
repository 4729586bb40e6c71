/*
 * Shows the user's items in three tabs, paged through a pull-to-refresh layout, and lets each item
 * be selected or used. init wires the views and listeners and asks the presenter for page 1 of tab
 * type 2. The presenter answers through onStoreSuccess, onError and onExchange. refreshType and
 * page are shared by the refresh listener, the tab clicks and those callbacks, so each request
 * sets them before calling getStoreList, which decides whether the reply replaces the list or is
 * appended to it. Using an item records its adapter position, and onExchange then flips its
 * status, posts a RefreshWebViewEvent and redraws that row.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.MyStoreListBean;
import com.ralratro.app.growthpie.dialog.MyStoreDialog;
import com.ralratro.app.growthpie.event.RefreshWebViewEvent;
import com.ralratro.app.growthpie.ui.adapter.MyStoreAdapter;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.presenter.MyStoreListPresenter;
import com.ralratro.app.growthpie.ui.home.view.IMyStoreListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyStoreActivity extends BaseActivity<HomeModel, IMyStoreListView, MyStoreListPresenter> implements IMyStoreListView, View.OnClickListener {
    private TextView tv_zhuangshi, tv_daoju;
    private TextView tv_other, tv_nodata3;
    private BaseQuickRecyclerView rv_list;
    private SmartRefreshLayout refreshSrl;
    /**
     * Tab type sent to getStoreList: 1, 2 or 3 for the three tab views. It starts at 2, which is
     * the tab fetched in init.
     */
    private int mType = 2;
    /**
     * 0表示刷新，1表示加载更多
     */
    private int refreshType = 0;
    //分页页码
    private int page = 1;
    private MyStoreAdapter myStoreAdapter;
    /**
     * Adapter position of the item passed to onUse, which onExchange reads to redraw only that
     * row. There is one field, so it holds only the most recent use.
     */
    private int mCurrentPosition;

    public static void open(Context content) {
        content.startActivity(new Intent(content, MyStoreActivity.class));
    }

    @Override
    protected void init() {
        setMidTitle("我的背包");
        tv_zhuangshi = findViewById(R.id.tv_zhuangshi);
        tv_daoju = findViewById(R.id.tv_daoju);
        tv_other = findViewById(R.id.tv_other);
        //点击事件
        tv_zhuangshi.setOnClickListener(this);
        tv_daoju.setOnClickListener(this);
        tv_other.setOnClickListener(this);
        tv_nodata3 = findViewById(R.id.tv_nodata3);
        rv_list = findViewById(R.id.rv_list);
        refreshSrl = findViewById(R.id.srl_refresh);
        //刷新
        setRefreshHeader();
        myStoreAdapter = new MyStoreAdapter();
        rv_list.setAdapter(myStoreAdapter);
        // The first load uses the initial refreshType 0 and page 1, so its reply replaces the
        // list.
        presenter.getStoreList(mType, page);
        myStoreAdapter.setOnBtnClickListener(new MyStoreAdapter.OnBtnClickListener() {
            @Override
            public void onChoose(MyStoreListBean.Data data, int position) {
                // Clears the flag on every loaded item before setting it on the tapped one, so at
                // most one item is marked chosen, then shows that item's text in a dialog.
                if (myStoreAdapter.getData() != null) {
                    for (MyStoreListBean.Data chooseData : myStoreAdapter.getData()) {
                        chooseData.setChoose(false);
                    }
                    data.setChoose(true);
                    myStoreAdapter.notifyDataSetChanged();
                    showTxtDialog(data.getShowText());
                }
            }

            @Override
            public void onUse(MyStoreListBean.Data data, int position) {
                // Stored before the request because onExchange receives only the item and must
                // find its row by this position.
                mCurrentPosition = position;
                presenter.exchange(data);
            }
        });

        refreshSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshType = 0;
                page = 1;
                // A refresh turns load more back on, since onStoreSuccess turns it off once a page
                // comes back empty.
                refreshSrl.setEnableLoadMore(true);
                presenter.getStoreList(mType, page);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshType = 1;
                // Incremented before the request, and onError decrements it if the request fails,
                // so a retry asks for the same page. For example, a failed request for page 3
                // leaves page at 2.
                page++;
                presenter.getStoreList(mType, page);
            }
        });
    }

    private void setRefreshHeader() {
        // The creator is set statically on SmartRefreshLayout, so it applies to every layout that
        // builds its header from the default, not only to this screen's.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                //全局设置
                layout.setPrimaryColorsId(R.color.transparent, android.R.color.white);
                return new ClassicsHeader(context).setAccentColor(AppUtils.getIdColor(R.color.picture_color_white));
            }
        });
    }

    /**
     * 纯文本弹窗
     */
    private void showTxtDialog(String content) {
        MyStoreDialog myStoreDialog = new MyStoreDialog();
        myStoreDialog.setData(content);
        myStoreDialog.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_store;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        // refreshType tells which gesture is pending, so the matching spinner is stopped.
        if (refreshType == 0) {
            refreshSrl.finishRefresh();
        } else {
            page--;
            refreshSrl.finishLoadMore();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_zhuangshi:
                mType = 1;
                setBtnBg();
                break;
            case R.id.tv_daoju:
                mType = 2;
                setBtnBg();
                break;
            case R.id.tv_other:
                mType = 3;
                setBtnBg();
                break;
        }
    }

    private void setBtnBg() {
        // Switching tabs restarts paging at page 1 as a refresh, so the reply replaces the
        // previous tab's items.
        refreshType = 0;
        page = 1;
        presenter.getStoreList(mType, page);
        // All three tabs are reset to the plain background, then the one matching mType gets the
        // selected background. A value other than 1 to 3 would leave no tab highlighted.
        tv_zhuangshi.setBackground(getResources().getDrawable(R.drawable.ico_cangku_txt_bg));
        tv_daoju.setBackground(getResources().getDrawable(R.drawable.ico_cangku_txt_bg));
        tv_other.setBackground(getResources().getDrawable(R.drawable.ico_cangku_txt_bg));
        if (1 == mType) {
            tv_zhuangshi.setBackground(getResources().getDrawable(R.drawable.ico_ck_txt_bg2));
        } else if (2 == mType) {
            tv_daoju.setBackground(getResources().getDrawable(R.drawable.ico_ck_txt_bg2));
        } else if (3 == mType) {
            tv_other.setBackground(getResources().getDrawable(R.drawable.ico_ck_txt_bg2));
        }
    }

    @Override
    public void onStoreSuccess(List<MyStoreListBean.Data> data) {
        // With refreshType 0, a non-empty reply replaces the list, while an empty first page hides
        // the list and shows tv_nodata3. Otherwise the page is appended, and an empty or null page
        // shows a toast and disables load more. Load more then stays off until the next
        // refresh-type reply.
        if (refreshType == 0) {
            //刷新
            if (data.size() > 0) {
                myStoreAdapter.clear();
                myStoreAdapter.update(data);
                refreshSrl.setVisibility(View.VISIBLE);
                tv_nodata3.setVisibility(View.GONE);
            } else {
                refreshSrl.setVisibility(View.GONE);
                tv_nodata3.setVisibility(View.VISIBLE);
            }
            refreshSrl.setEnableLoadMore(true);
            refreshSrl.finishRefresh();
        } else {
            myStoreAdapter.add(data);
            refreshSrl.finishLoadMore();
            if (data == null || data.size() == 0) {
                ToastUtils.show(R.string.no_more_data);
                refreshSrl.setEnableLoadMore(false);
            }
        }
    }

    @Override
    public void onExchange(MyStoreListBean.Data data,String propInfo) {
        // Flips the use status between 1 and 2 and shows the matching toast. Any other value is
        // left unchanged, but the event is still posted and the row is still redrawn.
        if (1 == data.getUseStatus()) {
            data.setUseStatus(2);
            ToastUtils.show("使用成功");
        } else if (2 == data.getUseStatus()) {
            data.setUseStatus(1);
            ToastUtils.show("取消成功");
        }
        // Carries propInfo from the exchange reply to every EventBus subscriber of
        // RefreshWebViewEvent.
        RefreshWebViewEvent myOrderEvent = new RefreshWebViewEvent();
        myOrderEvent.setPropInfo(propInfo);
        EventBus.getDefault().post(myOrderEvent);
        myStoreAdapter.notifyItemChanged(mCurrentPosition);
    }
}
