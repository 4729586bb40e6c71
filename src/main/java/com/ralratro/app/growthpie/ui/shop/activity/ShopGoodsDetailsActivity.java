/*
 * Shows one shop product: init asks the presenter for the details of the goodsId extra, and the
 * presenter pushes back banner images, a default address, goods info and comments through the
 * IShopDetailsView callbacks. Banner images drive a hand-built indicator row whose wide bar
 * follows page changes. The address can be replaced by a result from ReceiptGoodsAddressActivity,
 * and buy now wraps the loaded goods info in a one-item cart list that it passes with that address
 * to SubmitOrderActivity. Adding to the cart shows a loading dialog that onSuccess or onError
 * closes.
 */
package com.ralratro.app.growthpie.ui.shop.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.GoodsDetailsBean;
import com.ralratro.app.growthpie.bean.ReceiptGoodsAddressBean;
import com.ralratro.app.growthpie.bean.ShoppingCartBean;
import com.ralratro.app.growthpie.ui.adapter.ShopEvaluationAdapter;
import com.ralratro.app.growthpie.ui.shop.model.ShopModel;
import com.ralratro.app.growthpie.ui.shop.presenter.ShopDetailsPresenter;
import com.ralratro.app.growthpie.ui.shop.view.IShopDetailsView;
import com.ralratro.app.growthpie.utils.BannerCornerImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * @description : 商城 - 商品详情
 */
public class ShopGoodsDetailsActivity extends BaseActivity<ShopModel, IShopDetailsView, ShopDetailsPresenter> implements IShopDetailsView, View.OnClickListener {


    private Banner bannerFl;
    private LinearLayout bannerIndicatorLl;
    /**
     * Number of banner images, set in getBanner; onStart and onStop toggle autoplay only when it
     * is above 1.
     */
    private int bannerSize = 0;
    /**
     * Subscription that builds the indicator views; onDestroy disposes it if it is still running.
     */
    private Disposable bannerDisposable;
    /**
     * Child index of the indicator that is currently drawn as the wide bar; onPageSelected shrinks
     * this one before moving on.
     */
    private int bannerCurrentIndex = 0;
    private TextView tv_change_price;
    private TextView addressTv, campaignTv;
    private ShopEvaluationAdapter evaluationAdapter;
    /**
     * Null until getGoodsInfo runs, and while it is null a tap on buy now is ignored.
     */
    private GoodsDetailsBean.DataBean.GoodsInfoBean mGoodsInfo;

    /**
     * Set by getAddress or onActivityResult; it may stay null and is passed to SubmitOrderActivity
     * as is.
     */
    private ReceiptGoodsAddressBean.DataBean address;

    /**
     * Falls back to -1 when the extra is absent and is sent to the presenter unchanged.
     */
    private int goodsId;


    public static void open(Context context, int goodsId) {
        Intent intent = new Intent(context, ShopGoodsDetailsActivity.class);
        intent.putExtra("goodsId", goodsId);
        context.startActivity(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (bannerSize > 1) {
            bannerFl.startAutoPlay();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (bannerSize > 1) {
            bannerFl.stopAutoPlay();
        }
    }

    @Override
    public void onDestroy() {
        // Stops any indicator views still being emitted so that none are added after the screen is
        // gone.
        if (null != bannerDisposable && !bannerDisposable.isDisposed()) {
            bannerDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply with request code
        // ReceiptGoodsAddressActivity.REQUEST_SELECTED_ADDRESS is treated as a picked address. It
        // replaces the stored address that buy now passes on.
        if (resultCode == Activity.RESULT_OK && requestCode == ReceiptGoodsAddressActivity.REQUEST_SELECTED_ADDRESS) {
            address = data.getParcelableExtra("address");
            // Joins province, city, county and detailed address with no separator, while
            // getAddress uses getProvinceCityAreaConcat for the first part instead.
            addressTv.setText(address.getProvince() + address.getCity() + address.getCounty() + address.getDetailedAddress());
            ViewUtils.setVisible(findViewById(R.id.tv_shop_details_send_to), true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_goods_details;
    }

    @Override
    protected void init() {
        setMidTitle(R.string.details);
        goodsId = getIntent().getIntExtra("goodsId", -1);

        bannerFl = findViewById(R.id.fl_shop_details_banner);
        bannerIndicatorLl = findViewById(R.id.ll_shop_details_banner_indicator);

        bannerFl.setImageLoader(new BannerCornerImageLoader());
        // Turns off the banner's built-in indicator because bannerIndicatorLl draws its own.
        bannerFl.setBannerStyle(BannerConfig.NOT_INDICATOR);
        addressTv = findViewById(R.id.tv_shop_details_address);
        tv_change_price = findViewById(R.id.tv_change_price);
        BaseQuickRecyclerView evaluationRv = findViewById(R.id.rv_shop_details_evaluation);

        evaluationRv.setAdapter(evaluationAdapter = new ShopEvaluationAdapter());

        ViewUtils.setOnClickListener(findViewById(R.id.ll_shop_details_address), this);
        ViewUtils.setOnClickListener(findViewById(R.id.tv_shop_details_evaluate_more), this);

        ViewUtils.setOnClickListener(findViewById(R.id.ll_shop_details_shopping_cart), this);
        ViewUtils.setOnClickListener(findViewById(R.id.tv_shop_details_add_shopping_cart), this);
        ViewUtils.setOnClickListener(findViewById(R.id.tv_shop_details_buy_now), this);

        // This one request fills the screen; the results arrive through getBanner, getAddress,
        // getGoodsInfo and getEvaluation.
        presenter.getGoodsDetails(goodsId);
    }

    private void initBanner() {
        // Keeps a single wide bar: on each page change the old child shrinks back to a dp3 dot and
        // the new position widens to dp11_5. For example, moving from page 0 to page 2 shrinks
        // child 0 and widens child 2.
        bannerFl.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // getChildAt gives null when that index has no child, for example before the
                // indicators, which are built asynchronously, have been added.
                View indicatorView = bannerIndicatorLl.getChildAt(bannerCurrentIndex);
                if (null != indicatorView) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) indicatorView.getLayoutParams();
                    modifyLayoutParams(indicatorView, layoutParams, R.dimen.dp3, R.drawable.shape_oval_66000000_size_dp3_dp3);
                }
                bannerCurrentIndex = position;
                indicatorView = bannerIndicatorLl.getChildAt(bannerCurrentIndex);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) indicatorView.getLayoutParams();
                modifyLayoutParams(indicatorView, layoutParams, R.dimen.dp11_5, R.drawable.shape_dp1_5_66000000_size_dp_11_5_dp3);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }


    private void initBannerIndicator() {
        // Clears the old indicators so that a repeated getBanner call does not append a second
        // row.
        bannerIndicatorLl.removeAllViews();
        // Emits indices 0 to bannerSize - 1, one per millisecond and starting at once, then builds
        // each view on the main thread. With three images this gives one wide bar with no margin
        // followed by two dots, each with a dp3 left margin.
        bannerDisposable = Flowable.intervalRange(0, bannerSize, 0, 1, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Long, View>() {
                    @Override
                    public View apply(Long index) throws Exception {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppUtils.getIdDimenOfPx(R.dimen.dp11_5), AppUtils.getIdDimenOfPx(R.dimen.dp3));
                        View indicatorView = new View(mContext);
                        if (index == 0) {
                            layoutParams.setMargins(0, 0, 0, 0);
                            modifyLayoutParams(indicatorView, layoutParams, R.dimen.dp11_5, R.drawable.shape_dp1_5_66000000_size_dp_11_5_dp3);
                        } else {
                            layoutParams.setMargins(AppUtils.getIdDimenOfPx(R.dimen.dp3), 0, 0, 0);
                            modifyLayoutParams(indicatorView, layoutParams, R.dimen.dp3, R.drawable.shape_oval_66000000_size_dp3_dp3);
                        }
                        return indicatorView;
                    }
                }).subscribe(new Consumer<View>() {
                    @Override
                    public void accept(View view) throws Exception {
                        bannerIndicatorLl.addView(view);
                    }
                });
    }

    /**
     * Sets only the width from the dimension id, so the dp3 height given at creation stays, and
     * applies the params after the background so the new width takes effect.
     */
    private void modifyLayoutParams(View indicatorView, LinearLayout.LayoutParams layoutParams, int id, int drawableId) {
        layoutParams.width = AppUtils.getIdDimenOfPx(id);
        indicatorView.setBackgroundResource(drawableId);
        indicatorView.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_shop_details_address:
                ReceiptGoodsAddressActivity.open(this);
                break;

            case R.id.tv_shop_details_evaluate_more:
                ShopGoodsDetailsMoreCommentActivity.open(mContext, goodsId);
                break;
            case R.id.ll_shop_details_shopping_cart:
                ShoppingCartActivity.open(mContext);
                break;
            case R.id.tv_shop_details_add_shopping_cart:
                showLoadingDialog();
                // The dialog opened here is closed by onSuccess or onError when the presenter
                // replies.
                presenter.addShoppingCart(goodsId);
                break;

            case R.id.tv_shop_details_buy_now:
                // Buy now works only once goods info has loaded.
                if (null != mGoodsInfo) {
                    // Builds one cart entry from the loaded goods info with count 1 and status 1,
                    // and toList turns the single emission into a one-element list.
                    Observable.just(mGoodsInfo).subscribeOn(Schedulers.io()).map(new Function<GoodsDetailsBean.DataBean.GoodsInfoBean, ShoppingCartBean.DataBean>() {
                        @Override
                        public ShoppingCartBean.DataBean apply(GoodsDetailsBean.DataBean.GoodsInfoBean goodsInfoBean) throws Exception {
                            ShoppingCartBean.DataBean data = new ShoppingCartBean.DataBean();
                            data.setGoodsId(goodsId);
                            data.setCount(1);
                            data.setImageUrl(goodsInfoBean.getImage());
                            data.setGoodsName(goodsInfoBean.getGoodsName());
                            data.setExchangeCount(goodsInfoBean.getExchangeCount());
                            data.setDiscountPrice(goodsInfoBean.getDiscountPrice());
                            data.setStatus(1);
                            return data;
                        }
                    }).observeOn(AndroidSchedulers.mainThread()).toList().subscribe(new Consumer<List<ShoppingCartBean.DataBean>>() {
                        @Override
                        public void accept(List<ShoppingCartBean.DataBean> data) throws Exception {
                            // Passes 2 and a copy of the one-item list together with the current
                            // address, which may be null.
                            SubmitOrderActivity.open(mContext, goodsId, 2, new ArrayList<>(data), address);
                        }
                    });

                }
                break;
        }

    }

    @Override
    public void onError(Throwable e) {
        closeLoadingDialog();
    }

    @Override
    public void onComplete() {

    }

    /**
     * Closes the dialog opened by add to cart; no other feedback is given here.
     */
    @Override
    public void onSuccess(Object o) {
        closeLoadingDialog();
    }

    @Override
    public IShopDetailsView createView() {
        return this;
    }

    @Override
    public void getBanner(List<String> imageUrl) {
        // The assignment inside the condition records the size even when it is 0, and an empty
        // list leaves the banner and indicators untouched.
        if ((bannerSize = imageUrl.size()) > 0) {
            bannerFl.update(imageUrl);
            initBanner();
            bannerFl.startAutoPlay();
            initBannerIndicator();
        }
    }

    @Override
    public void getAddress(ReceiptGoodsAddressBean.DataBean addressBean) {
        // A null address or one with an empty detailed address is ignored, so address keeps
        // whatever value it already had.
        if (null != addressBean && !TextUtils.isEmpty(addressBean.getDetailedAddress())) {
            address = addressBean;
            addressTv.setText(address.getProvinceCityAreaConcat() + address.getDetailedAddress());
            ViewUtils.setVisible(findViewById(R.id.tv_shop_details_send_to), true);
        }
    }

    @Override
    public void getGoodsInfo(GoodsDetailsBean.DataBean.GoodsInfoBean mGoodsInfo) {
        this.mGoodsInfo = mGoodsInfo;
        // Shows the discount price with a ￥ prefix and the exchange count followed by the 能量
        // suffix, both joined as raw values.
        setText(R.id.tv_shop_details_current_price, "￥" + mGoodsInfo.getDiscountPrice());
        setText(R.id.tv_shop_details_title, mGoodsInfo.getGoodsName());
        setText(R.id.tv_change_price, mGoodsInfo.getExchangeCount() + "能量");
    }

    @Override
    public void getEvaluation(List<GoodsDetailsBean.DataBean.CommentBean> commentBeans) {
        evaluationAdapter.update(commentBeans);
    }
}
