/*
 * Shows a JD product page. The banner images, price, title, shop name and goods id come as intent
 * extras from open and are drawn at once in initData. The id and link are then passed to the
 * presenter, which answers through getGoodsInfo with the sold count, the purchase link and the
 * detail images. The banner is paired with a row of indicator views that onPageSelected resizes as
 * pages change. The buy button depends on the materialUrl field that getGoodsInfo fills; until
 * then oppenJD only shows a wait toast.
 */
package com.ralratro.app.growthpie.ui.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.JDGoodsDetailsBean;
import com.ralratro.app.growthpie.ui.shop.model.ShopModel;
import com.ralratro.app.growthpie.ui.shop.presenter.ShopJDDetailsPresenter;
import com.ralratro.app.growthpie.ui.shop.view.IShopJDDetailsView;
import com.ralratro.app.growthpie.utils.BannerCornerImageLoader;
import com.ralratro.app.growthpie.widget.CenterAlignImageSpan;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KelperTask;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.yalantis.ucrop.util.ScreenUtils;
import com.youth.banner.Banner;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class JDGoodsDetailsActivity extends BaseActivity<ShopModel, IShopJDDetailsView, ShopJDDetailsPresenter>
        implements IShopJDDetailsView, View.OnClickListener {


    private Banner bannerFl;
    private TextView tv_price;
    private TextView tv_sellnum;
    private TextView tv_shop_details_title;
    private TextView tv_shop_name;
    private LinearLayout bannerIndicatorLl;
    private LinearLayout ll_detail;
    /**
     * Count of banner images set by getBanner; 0 when the intent carried no list, which also keeps
     * onStart and onStop from touching autoplay.
     */
    private int bannerSize = 0;
    /**
     * Index of the indicator currently drawn wide; onPageSelected shrinks this one before moving
     * to the new page.
     */
    private int bannerCurrentIndex = 0;
    /**
     * Subscription that builds the indicator views, kept so onDestroy can dispose it if it is
     * still emitting.
     */
    private Disposable bannerDisposable;

    /**
     * Starts the page with every extra that initData reads; the keys here must match the
     * getStringExtra calls there.
     */
    public static void open(Context context, String goodsId, ArrayList<String> banners, String price,
                            String title, String shopName, String materialUrl) {
        Intent intent = new Intent(context, JDGoodsDetailsActivity.class);
        intent.putExtra("goodsId", goodsId);
        intent.putStringArrayListExtra("imageList", banners);
        intent.putExtra("discountPrice", price);
        intent.putExtra("goodsName", title);
        intent.putExtra("shopName", shopName);
        intent.putExtra("materialUrl", materialUrl);
        context.startActivity(intent);
    }

    /**
     * Opens the page with no extras, so initData reads null for every key: no banner is built and
     * the presenter gets a null id and link.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, JDGoodsDetailsActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Autoplay is resumed only when there is more than one image to rotate; onStop pauses it
        // under the same test.
        if (bannerSize > 1) {
            bannerFl.startAutoPlay(); //开启轮播
        }
    }

    @Override
    public void onStop() {//停止轮播
        super.onStop();
        if (bannerSize > 1) {
            bannerFl.stopAutoPlay(); //停止轮播
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling the pending Kepler task and dropping the reference keeps it from running on
        // for an activity that is being destroyed.
        if (mKelperTask != null) {
            mKelperTask.setCancel(true);
            mKelperTask = null;
        }
        // Removes any status Runnable posted by the Kepler callback that has not run yet, so none
        // shows a dialog or starts an activity after destruction.
        mHandler.removeCallbacksAndMessages(null);
        if (bannerDisposable != null && !bannerDisposable.isDisposed()) {
            bannerDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void init() {
        setMidTitle("商品详情");
        bannerFl = findViewById(R.id.fl_shop_details_banner);
        tv_price = findViewById(R.id.tv_price);
        tv_sellnum = findViewById(R.id.tv_sellnum);
        tv_shop_details_title = findViewById(R.id.tv_shop_details_title);
        tv_shop_name = findViewById(R.id.tv_shop_name);
        bannerIndicatorLl = findViewById(R.id.ll_shop_details_banner_indicator);
        ll_detail = findViewById(R.id.ll_detail);
        bannerFl.setImageLoader(new BannerCornerImageLoader());
        bannerFl.setBannerStyle(0);
        ViewUtils.setOnClickListener(findViewById(R.id.tv_shop_details_buy_now), this);
        // Must run after the view lookups above, because it writes into those views at once.
        initData();
    }

    private void initData() {
        String id = getIntent().getStringExtra("goodsId");
        String discountPrice = getIntent().getStringExtra("discountPrice");
        String goodsName = getIntent().getStringExtra("goodsName");
        String shopName = getIntent().getStringExtra("shopName");
        String materialUrl = getIntent().getStringExtra("materialUrl");
        List<String> imageList = getIntent().getStringArrayListExtra("imageList");
        // Banner and text come straight from the intent, so the page is filled before the network
        // reply; the sold count, detail images and buy link only arrive later in getGoodsInfo.
        getBanner(imageList);
        tv_price.setText("￥" + discountPrice);
        tv_shop_details_title.setText(getProductSpan(goodsName));
        tv_shop_name.setText(shopName);
        // The link from the intent goes only to the presenter; the materialUrl field used by the
        // buy button stays empty until getGoodsInfo sets it.
        presenter.getJDGoodsDetails(id,materialUrl);
    }

    /**
     * Puts the JD icon in front of the title: a space is prepended as a placeholder and the image
     * span covers index 0 to 1. For example, "Phone" becomes " Phone" with the icon drawn in place
     * of the space.
     */
    private SpannableString getProductSpan(String title) {
        SpannableString ss = new SpannableString(" " + title);
        Drawable img = mContext.getResources().getDrawable(R.drawable.ico_jd);
        // An ImageSpan can only draw the drawable once bounds are set; the drawable's own minimum
        // size is used.
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        CenterAlignImageSpan span = new CenterAlignImageSpan(img);
        ss.setSpan(span, 0, 1, 1);
        return ss;
    }

    /**
     * 初始化banner轮播监听器
     */
    private void initBanner() {
        bannerFl.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Previous indicator goes back to the narrow dp3 dot; getChildAt returns null for
                // an index the indicator row does not hold yet, hence the check.
                View view = bannerIndicatorLl.getChildAt(bannerCurrentIndex);//上一页
                if (view != null) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                    modifyLayoutParams(view, params, R.dimen.dp3, R.drawable.shape_oval_66000000_size_dp3_dp3);
                }
                bannerCurrentIndex = position;
                // The newly selected page's indicator becomes the wide dp11_5 bar.
                view = bannerIndicatorLl.getChildAt(bannerCurrentIndex);//当前页
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                modifyLayoutParams(view, params, R.dimen.dp11_5, R.drawable.shape_dp1_5_66000000_size_dp_11_5_dp3);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 初始化banner轮播指示器
     */
    private void initBannerIndicator() {
        // Clears indicators from any earlier build so the row holds one view per image.
        bannerIndicatorLl.removeAllViews();
        // intervalRange emits 0 to bannerSize-1, one per millisecond, starting at once; each value
        // is mapped to a new indicator view on the main thread and appended in order. With 3
        // images it emits 0, 1, 2: 0 gives the wide bar with no margin, while 1 and 2 give dots
        // with a dp3 left margin.
        bannerDisposable = Flowable
                .intervalRange(0, bannerSize, 0, 1, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Long, View>() {
                    @Override
                    public View apply(Long aLong) throws Exception {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                AppUtils.getIdDimenOfPx(R.dimen.dp11_5),
                                AppUtils.getIdDimenOfPx(R.dimen.dp3));
                        View indicator = new View(mContext);
                        if (aLong == 0) {
                            params.setMargins(0, 0, 0, 0);
                            modifyLayoutParams(indicator, params, R.dimen.dp11_5, R.drawable.shape_dp1_5_66000000_size_dp_11_5_dp3);
                        } else {
                            params.setMargins(AppUtils.getIdDimenOfPx(R.dimen.dp3), 0, 0, 0);
                            modifyLayoutParams(indicator, params, R.dimen.dp3, R.drawable.shape_oval_66000000_size_dp3_dp3);
                        }
                        return indicator;
                    }
                })
                .subscribe(new Consumer<View>() {
                    @Override
                    public void accept(View view) throws Exception {
                        bannerIndicatorLl.addView(view);
                    }
                });
    }

    /**
     * Only the width changes between states; the height keeps the dp3 set when the params were
     * created, and the background switches between the dot and bar shapes.
     */
    private void modifyLayoutParams(View view, LinearLayout.LayoutParams params, int width, int resId) {
        params.width = AppUtils.getIdDimenOfPx(width);
        view.setBackgroundResource(resId);
        view.setLayoutParams(params);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tv_shop_details_buy_now:
                oppenJD();
                break;
        }
    }

    private Handler mHandler = new Handler();
    private String materialUrl = "";
    KelperTask mKelperTask;

    private void oppenJD() {
        // materialUrl stays empty until getGoodsInfo has run, or if it returned no link, so buying
        // is refused with a toast.
        if (TextUtils.isEmpty(materialUrl)) {
            Toast.makeText(mContext, "商品信息加载中，请稍后再试", Toast.LENGTH_SHORT).show();
            return;
        }
        KeplerAttachParameter keplerAttachParameter = new KeplerAttachParameter();
        OpenAppAction openAppAction = new OpenAppAction() {
            @Override
            public void onStatus(final int status, String url) {
                //开普勒状态回调此处进行分发各种状态。
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Status 1 shows the loading dialog; any other status clears the task and
                        // closes the dialog, and then statuses 3 and 4 add their own handling.
                        if (status == 1) {
                            showLoadingDialog();
                        } else {
                            mKelperTask = null;
                            closeLoadingDialog();
                        }
                        if (status == 3) {
                            // 交给系统浏览器打开商品链接
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(materialUrl);
                            intent.setData(content_url);
                            mContext.startActivity(intent);
                        } else if (status == 4) {
                            Toast.makeText(mContext, "url不在白名单，你可以手动打开以下链接地址：" + materialUrl + " ,code=" + status, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        };
        //打开京东商品详情。
        try {
            // The returned task is kept so onDestroy can cancel it; the callback clears it again
            // on any status other than 1.
            mKelperTask = KeplerApiManager.getWebViewService().openAppWebViewPage(mContext, materialUrl, keplerAttachParameter, openAppAction);
        } catch (Exception e) {
            // Any exception from the Kepler call is logged and reported with a toast, and
            // mKelperTask keeps its previous value.
            e.printStackTrace();
            Toast.makeText(mContext, "打开商品失败，请稍后再试", Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    public IShopJDDetailsView createView() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_jd_goods_details;
    }

    @Override
    public void onError(Throwable e) {
        // Presenter success and error only close the loading dialog; page data comes through
        // getGoodsInfo.
        closeLoadingDialog();
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onSuccess(Object o) {
        closeLoadingDialog();
    }

    private void getBanner(List<String> list) {
        // A null list counts as zero images, and then banner update, listener, autoplay and
        // indicators are all skipped.
        bannerSize = list == null ? 0 : list.size();
        if (bannerSize > 0) {
            bannerFl.update(list);
            initBanner();
            // Autoplay starts here even for a single image; onStart and onStop only toggle it when
            // there are at least two.
            bannerFl.startAutoPlay();
            initBannerIndicator();
        }
    }

    @Override
    public void getGoodsInfo(JDGoodsDetailsBean.DataBean data) {

        // The sold count is formatted with %s, so whatever getInOrderCount returns is printed as
        // text.
        tv_sellnum.setText(String.format("已售%s件",data.getInOrderCount()));
        // Stores the link that oppenJD requires before it will open anything.
        materialUrl = data.getMaterialUrl();
        //获取详情图拼接商详
        if (data.getDetailImages().size()>0)
        {
            for (int i = 0; i < data.getDetailImages().size(); i++) {
                // Each detail image gets its own inflated ImageView, added to ll_detail right away
                // in list order; its size and bitmap are set later, when Glide delivers.
                View view = LayoutInflater.from(this).inflate(R.layout.item_shop_detail_img, null);
                ImageView imageView = (ImageView) view;
                Glide.with(this).asBitmap().load(data.getDetailImages().get(i)).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> glideAnimation) {
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        int swidth = ScreenUtils.getScreenWidth(JDGoodsDetailsActivity.this);
                        // Scales the image to screen width and keeps its aspect ratio using
                        // integer arithmetic. For example, a 750x1500 bitmap on a 1080-pixel-wide
                        // screen gets height 1080*1500/750 = 2160.
                        int calHeight = swidth * height / width;
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                swidth, calHeight
                        );
                        imageView.setLayoutParams(params);
                        imageView.setImageBitmap(bitmap);
                    }
                });
                ll_detail.addView(view);
            }
        }
    }
}
