/*
 * Runs a shop screen made of a banner carousel with a hand-built dot indicator, a row of category
 * tabs, four sort buttons and a paged goods list inside a pull-to-refresh layout. Loading starts
 * in onLazyLoad, which asks the presenter for categories. The getShopType callback fills
 * shopTypeList, builds the tabs and requests goods for the selected tab, and getShopList then
 * replaces or appends adapter data depending on refreshType. The sort fields (sortType, sort) and
 * the paging fields (page, refreshType) are shared by the sort clicks, the tab listener, the
 * refresh listener and the presenter callbacks. Every reload goes through showTab or the refresh
 * listener with page reset to 1.
 */
package com.ralratro.app.growthpie.ui.shop.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.ralratro.app.common.adapter.BaseViewPagerAdapter;
import com.ralratro.app.common.base.BaseFragment;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.LogUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.ShopBean;
import com.ralratro.app.growthpie.bean.ShopTypeBean;
import com.ralratro.app.growthpie.ui.adapter.ShopAdapter;
import com.ralratro.app.growthpie.ui.home.activity.WebViewActivity;
import com.ralratro.app.growthpie.ui.shop.activity.JDGoodsDetailsActivity;
import com.ralratro.app.growthpie.ui.shop.activity.ShopGoodsDetailsActivity;
import com.ralratro.app.growthpie.ui.shop.activity.ShopSearchActivity;
import com.ralratro.app.growthpie.ui.shop.model.ShopModel;
import com.ralratro.app.growthpie.ui.shop.presenter.ShopPresenter;
import com.ralratro.app.growthpie.ui.shop.view.IShopView;
import com.ralratro.app.growthpie.utils.BannerCornerImageLoader;
import com.ralratro.app.growthpie.utils.JDUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Shop Fragment
 */
public class ShopFragment extends BaseFragment<ShopModel, IShopView, ShopPresenter>
        implements IShopView, View.OnClickListener {
    private SmartRefreshLayout refreshSrl;
    private Banner bannerFl;
    private LinearLayout bannerIndicatorLl;
    /**
     * Holds the last non-empty banner list passed to getShopBanner and is assigned nowhere else.
     */
    private List<ShopTypeBean.DataBean.BannerListBean> mBannerList;
    /**
     * Subscription that adds the indicator dots one by one; onDestroy disposes it so no dot is
     * added after the view is gone.
     */
    private Disposable bannerDisposable;
    /**
     * Number of banner images, set in initBanner; onStart and onStop only toggle autoplay when it
     * is above 1.
     */
    private int bannerSize = 0;
    /**
     * Child index of the indicator dot currently drawn as the wide bar; onPageSelected narrows
     * this child before moving the index.
     */
    private int bannerCurrentIndex = 0;
    private TabLayout tab_tags;
    private RelativeLayout rl_moren, rl_price, rl_sell_num, rl_good;
    private TextView tv_moren, tv_price, tv_sell_num, tv_good;
    private View view_moren, view_price, view_sell_num, view_good;
    private BaseQuickRecyclerView containerRv;
    private BaseViewPagerAdapter<View> mContainerAdapter;
    private ShopAdapter mShopAdapter;
    /**
     * Categories in tab order; the selected tab position is used as an index into this list, so
     * the tabs and this list must stay the same length and order.
     */
    private List<ShopTypeBean.DataBean.TypeListBean> shopTypeList = new ArrayList<>();

    /**
     * Becomes true once onLazyLoad has started the first category request.
     */
    public boolean isShown = false;

    //排序方式 默认"" desc 降序  asc 升序
    private String sort = "";
    //排序字段  默认""   price--价格   inOrderCount30DaysSku--销量   goodComments--好评
    private String sortType = "";
    /**
     * Read by onClick before showTab flips it, so price clicks alternate: with the flag false the
     * first click sends asc and sets it true, and the second click sends desc and sets it false.
     */
    private boolean isPriceHeigh = false;//价格是否满足高的条件
    private boolean isSellHeigh = false;//销量是否满足高的条件

    /**
     * Decides in getShopList whether results replace the list (0) or are appended (1), and in
     * onError whether page is rolled back.
     */
    private int refreshType = 0;//刷新加载类型；0刷新1加载
    /**
     * 1-based page number sent with every goods request; load-more raises it before the request
     * and onError lowers it again on failure.
     */
    private int page = 1;
    //create new instance
    public static ShopFragment newInstance() {
        ShopFragment fragment = new ShopFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop;
    }

    /**
     * Autoplay is only restarted when there is more than one image to rotate.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (bannerSize > 1) bannerFl.startAutoPlay();
    }

    /**
     * Also closes any open refresh animation so it is not left spinning while the screen is
     * stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (bannerSize > 1) bannerFl.stopAutoPlay();
        refreshSrl.finishRefresh();
    }

    /**
     * Disposes the indicator subscription before the base class tears the fragment down.
     */
    @Override
    public void onDestroy() {
        if (bannerDisposable != null && !bannerDisposable.isDisposed())
            bannerDisposable.dispose();
        super.onDestroy();
    }

    @Override
    public void initWidget() {
        setMidTitle(R.string.emporium);
        refreshSrl = findViewById(R.id.srl_shop_refresh);
        bannerFl = findViewById(R.id.fl_shop_banner);
        // This corner-rounding loader is replaced by MyLoader as soon as initBanner runs.
        bannerFl.setImageLoader(new BannerCornerImageLoader(R.dimen.dp6));
        // 轮播样式（指示器由 bannerIndicatorLl 自行绘制）
        bannerFl.setBannerStyle(0);
        bannerIndicatorLl = findViewById(R.id.ll_shop_banner_indicator);
        tab_tags = findViewById(R.id.tab_tags);
        rl_moren = findViewById(R.id.rl_moren);
        rl_price = findViewById(R.id.rl_price);
        rl_sell_num = findViewById(R.id.rl_sell_num);
        rl_good = findViewById(R.id.rl_good);

        tv_moren = findViewById(R.id.tv_moren);
        view_moren = findViewById(R.id.view_moren);
        tv_price = findViewById(R.id.tv_price);
        view_price = findViewById(R.id.view_price);
        tv_sell_num = findViewById(R.id.tv_sell_num);
        view_sell_num = findViewById(R.id.view_sell_num);
        tv_good = findViewById(R.id.tv_good);
        view_good = findViewById(R.id.view_good);

        containerRv = findViewById(R.id.rv_goods);
        mShopAdapter = new ShopAdapter();
        // Items whose goodsSource is "jd" open the JD detail screen with their images, price,
        // names and link; any other item opens the in-app detail screen, which requires goodsId to
        // be decimal integer text for Integer.parseInt.
        mShopAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<ShopBean.DataBean>() {
            @Override
            public void onItemClick(View view, ShopBean.DataBean itemData, int position) {
                if (itemData.getGoodsSource().equals("jd")) {
                    JDGoodsDetailsActivity.open(getContext(), itemData.getGoodsId(),
                            (ArrayList) itemData.getImageList(), itemData.getDiscountPrice(), itemData.getGoodsName(), itemData.getShopName(), itemData.getMaterialUrl());
                } else {
                    ShopGoodsDetailsActivity.open(getContext(), Integer.parseInt(itemData.getGoodsId()));
                }
            }
        });
        containerRv.setAdapter(mShopAdapter);

        rl_moren.setOnClickListener(this);
        rl_price.setOnClickListener(this);
        rl_sell_num.setOnClickListener(this);
        rl_good.setOnClickListener(this);
        ViewUtils.setOnClickListener(findViewById(R.id.fl_shop_search), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShopSearchActivity.open(getContext());
            }
        });

        refreshSrl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }
        });
        refreshSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // Pull-down resets to page 1 and re-enables load-more. If categories never arrived,
            // they are requested again (their callback then loads goods); otherwise the selected
            // category is reloaded with the current sort.
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshType = 0;
                page = 1;
                refreshSrl.setEnableLoadMore(true);
                if (shopTypeList.size() == 0) {
                    presenter.getShopType();
                } else {
                    presenter.getGoodsList(null, shopTypeList.get(tab_tags.getSelectedTabPosition()).getGoodsType(), sortType, sort, page);
                }
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Without categories there is no list to page, so the load-more animation is
                // closed at once.
                if (shopTypeList.size() == 0) {
                    refreshSrl.finishLoadMore();
                    return;
                }
                // Marks append mode and advances the page before requesting; if page 2 fails,
                // onError sets page back to 1, so the next pull asks for page 2 again.
                refreshType = 1;
                page++;
                presenter.getGoodsList(null, shopTypeList.get(tab_tags.getSelectedTabPosition()).getGoodsType(), sortType, sort, page);
            }
        });
        initContainerIndicator();
    }

    @Override
    public void onLazyLoad() {
        presenter.getShopType();
        isShown = true;
    }

    private void initContainerIndicator() {
        tab_tags.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                sort = "";
                sortType = "";
                showTab(0, false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Does nothing until tabs exist; poi must be below the tab count, because getTabAt returns
     * null for an out-of-range position.
     */
    public void setSelectTab(int poi) {
        if (tab_tags != null && tab_tags.getTabCount() > 0) {
            tab_tags.getTabAt(poi).select();
        }
    }

    /**
     * Records the image count, collects the image URLs, swaps in the Glide loader, rebuilds the
     * dot indicator, wires page-change and click handling, and finally calls start so the banner
     * renders with all of this in place.
     */
    private void initBanner(final List<ShopTypeBean.DataBean.BannerListBean> bannerList) {
        bannerSize = bannerList.size();
        ArrayList<String> images = new ArrayList<>();
        for (int i = 0; i < bannerList.size(); i++) {
            images.add(bannerList.get(i).getImage());
        }
        bannerFl.setImageLoader(new MyLoader());
        //设置图片集合
        bannerFl.setImages(images);
        //开始自动轮播
        bannerFl.startAutoPlay();
        initBannerIndicator();
        bannerFl.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int index) {
                // The old dot is narrowed before bannerCurrentIndex moves, and the new dot is then
                // widened, so exactly one wide bar is shown.
                View vi = bannerIndicatorLl.getChildAt(bannerCurrentIndex);
                // Dots are added asynchronously, so a page change that comes before they exist
                // returns early and leaves bannerCurrentIndex unchanged.
                if (vi == null) {
                    return;
                }
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) vi.getLayoutParams();
                modifyLayoutParams(vi, params, R.dimen.dp3, R.drawable.shape_oval_66000000_size_dp3_dp3);
                bannerCurrentIndex = index;
                vi = bannerIndicatorLl.getChildAt(bannerCurrentIndex);
                params = (LinearLayout.LayoutParams) vi.getLayoutParams();
                modifyLayoutParams(vi, params, R.dimen.dp11_5, R.drawable.shape_dp1_5_66000000_size_dp_11_5_dp3);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        //轮播点击事件
        bannerFl.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Type "3" opens the banner URL in the in-app web view and type "2" passes it to
                // JDUtil; every other type is ignored.
                switch (bannerList.get(position).getType()) {
                    case "3":
                        WebViewActivity.openWithUrl(getContext(), "", bannerList.get(position).getUrl(), true);
                        break;
                    case "2":
                        new JDUtil().openJD(getContext(), bannerList.get(position).getUrl());
                        break;
                }
            }
        });
        bannerFl.start();
    }

    private void initBannerIndicator() {
        // Clearing first keeps repeated initBanner calls from stacking a second set of dots.
        bannerIndicatorLl.removeAllViews();
        // Emits 0 to bannerSize-1, one millisecond apart. Because map runs after observeOn, each
        // view is created on the main thread. For 3 images it emits 0, 1 and 2, giving one wide
        // bar with no left margin followed by two small ovals that each have a dp3 left margin.
        bannerDisposable = Flowable.intervalRange(0, bannerSize, 0, 1, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Long, View>() {
                    @Override
                    public View apply(Long aLong) throws Exception {
                        LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(
                                AppUtils.getIdDimenOfPx(R.dimen.dp11_5), AppUtils.getIdDimenOfPx(R.dimen.dp3));
                        View view = new View(getContext());
                        if (aLong == 0) {
                            childParams.setMargins(0, 0, 0, 0);
                            modifyLayoutParams(view, childParams, R.dimen.dp11_5, R.drawable.shape_dp1_5_66000000_size_dp_11_5_dp3);
                        } else {
                            childParams.setMargins(AppUtils.getIdDimenOfPx(R.dimen.dp3), 0, 0, 0);
                            modifyLayoutParams(view, childParams, R.dimen.dp3, R.drawable.shape_oval_66000000_size_dp3_dp3);
                        }
                        return view;
                    }
                }).subscribe(new Consumer<View>() {
                    @Override
                    public void accept(View view) throws Exception {
                        bannerIndicatorLl.addView(view);
                    }
                });
    }

    /**
     * Changes only the width and the background of a dot; the height stays at the dp3 set when the
     * dot was created.
     */
    private void modifyLayoutParams(View view, LinearLayout.LayoutParams params, int widthId, int resId) {
        params.width = AppUtils.getIdDimenOfPx(widthId);
        view.setBackgroundResource(resId);
        view.setLayoutParams(params);
    }

    /**
     * A failed load-more undoes its page increment so the same page is requested next time; a
     * failed refresh only closes the animation.
     */
    @Override
    public void onError(Throwable t) {
        closeLoadingDialog();
        if (refreshType == 0) {
            refreshSrl.finishRefresh();
        } else {
            page--;
            refreshSrl.finishLoadMore();
        }
    }

    @Override
    public void onComplete() {
        refreshSrl.finishRefresh();
    }

    @Override
    public void getShopBanner(List<ShopTypeBean.DataBean.BannerListBean> bannerList) {
        // A null or empty list is ignored, so the banner keeps whatever it showed before.
        if (bannerList != null && bannerList.size() > 0) {
            this.mBannerList = bannerList;
            initBanner(bannerList);
        }
    }

    @Override
    public void getShopType(List<ShopTypeBean.DataBean.TypeListBean> shopType) {
        // Incoming categories are appended to shopTypeList and initTabData adds a tab for every
        // entry in it. The goods request indexes the incoming list with the selected tab position,
        // and an empty answer just closes the refresh animation.
        if (shopType != null && shopType.size() > 0) {
            shopTypeList.addAll(shopType);
            initTabData();
            presenter.getGoodsList(null, shopType.get(tab_tags.getSelectedTabPosition()).getGoodsType(), sortType, sort, page);//获取产品列表
        } else {
            refreshSrl.finishRefresh();
        }
    }

    private void initTabData() {
        for (int i = 0; i < shopTypeList.size(); i++) {
            tab_tags.addTab(tab_tags.newTab().setText(shopTypeList.get(i).getCategoryName()));
        }
    }

    /**
     * In refresh mode the adapter is replaced and load-more re-enabled. In append mode the page is
     * added, and an empty or null page means the end: a toast is shown and load-more is switched
     * off until the next refresh or showTab.
     */
    @Override
    public void getShopList(List<ShopBean.DataBean> shopList) {
        closeLoadingDialog();
        if (refreshType == 0) {
            refreshSrl.setEnableLoadMore(true);
            mShopAdapter.update(shopList);
            refreshSrl.finishRefresh();
        } else {
            mShopAdapter.add(shopList);
            refreshSrl.finishLoadMore();
            if (shopList == null || shopList.size() == 0) {
                ToastUtils.show(R.string.no_more_data);
                refreshSrl.setEnableLoadMore(false);
            }
        }
        mShopAdapter.notifyDataSetChanged();
    }

    /**
     * Each sort button sets the field name and direction, then showTab reloads. Price and sales
     * read their flags here, before showTab flips them, and the good-comments button sends an
     * empty direction.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_moren:
                sort = "";
                sortType = "";
                showTab(0);
                break;
            case R.id.rl_price:
                sortType = "price";
                sort = "";
                if (isPriceHeigh) {
                    sort = "desc";
                } else {
                    sort = "asc";
                }
                showTab(1);
                break;
            case R.id.rl_sell_num:
                sortType = "inOrderCount30DaysSku";
                sort = "";
                if (isSellHeigh) {
                    sort = "desc";
                } else {
                    sort = "asc";
                }
                showTab(2);
                break;
            case R.id.rl_good:
                sortType = "goodComments";
                sort = "";
                showTab(3);
                break;
        }
    }

    public void showTab(int pos) {
        showTab(pos, true);
    }

    /**
     * Goes back to page 1 in refresh mode, empties the list and requests goods for the selected
     * category, then redraws the sort bar. This needs categories to be loaded, since shopTypeList
     * is indexed by the selected tab.
     */
    public void showTab(int pos, boolean showDialog) {
        if (showDialog) showLoadingDialog();
        page = 1;
        refreshType = 0;
        refreshSrl.setEnableLoadMore(true);
        LogUtils.d("duan==sortType==" + sortType + "===sort==" + sort);
        mShopAdapter.clear();
        presenter.getGoodsList(null, shopTypeList.get(tab_tags.getSelectedTabPosition()).getGoodsType(), sortType, sort, page);
        // Both direction icons are reset first, so only the pressed price or sales button shows a
        // direction.
        setDrawableRight(tv_price, R.drawable.ico_jiage0);
        setDrawableRight(tv_sell_num, R.drawable.ico_jiage0);
        
        // Every sort label is drawn unselected here and the switch below highlights only the one
        // at pos.
        updateTabView(tv_moren, R.color.color333333, view_moren, false);
        updateTabView(tv_price, R.color.color333333, view_price, false);
        updateTabView(tv_sell_num, R.color.color333333, view_sell_num, false);
        updateTabView(tv_good, R.color.color333333, view_good, false);
        
        switch (pos) {
            case 0:
                updateTabView(tv_moren, R.color.color1677FF, view_moren, true);
                break;
            case 1:
                // Flag true means desc was just sent, shown with ico_jiage1; flag false means asc,
                // shown with ico_jiage2. The flag is then inverted for the next click.
                if (isPriceHeigh) {
                    setDrawableRight(tv_price, R.drawable.ico_jiage1);
                    isPriceHeigh = false;
                } else {
                    setDrawableRight(tv_price, R.drawable.ico_jiage2);
                    isPriceHeigh = true;
                }
                updateTabView(tv_price, R.color.color1677FF, view_price, true);
                break;
            case 2:
                if (isSellHeigh) {
                    setDrawableRight(tv_sell_num, R.drawable.ico_jiage1);
                    isSellHeigh = false;
                } else {
                    setDrawableRight(tv_sell_num, R.drawable.ico_jiage2);
                    isSellHeigh = true;
                }
                updateTabView(tv_sell_num, R.color.color1677FF, view_sell_num, true);
                break;
            case 3:
                updateTabView(tv_good, R.color.color1677FF, view_good, true);
                break;
        }
    }
    
    /**
     * Sets the label colour and shows the underline view only for the selected button, using GONE
     * rather than INVISIBLE for the others.
     */
    private void updateTabView(TextView textView, int color, View view, boolean isSelected) {
        textView.setTextColor(getResources().getColor(color));
        
        if (isSelected) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private void setDrawableRight(TextView textView, int drawableResId) {
        Drawable drawable = getResources().getDrawable(drawableResId);
        // setCompoundDrawables draws a drawable using its bounds as they are, so they are set to
        // its intrinsic minimum size first or the icon would not be drawn.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Banner loader that loads each path with Glide. The path is cast to String, which holds
     * because initBanner passes only image URL strings.
     */
    private class MyLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context).load((String) path).into(imageView);
        }
    }
}
