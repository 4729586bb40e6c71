/*
 * Searches the shop by keyword and lists the matching goods. init wires the search box so that
 * pressing Enter sends the keyword to the presenter and shows a loading dialog. Results arrive in
 * getShopList, which fills the adapter and closes the dialog, while onError closes it on failure.
 * Tapping a result opens the goods details page for its id. The banner and type callbacks of the
 * shared view interface are left empty here.
 */
package com.ralratro.app.growthpie.ui.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.KeyBoardUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.ShopBean;
import com.ralratro.app.growthpie.bean.ShopTypeBean;
import com.ralratro.app.growthpie.ui.adapter.ShopAdapter;
import com.ralratro.app.growthpie.ui.shop.model.ShopModel;
import com.ralratro.app.growthpie.ui.shop.presenter.ShopPresenter;
import com.ralratro.app.growthpie.ui.shop.view.IShopView;

import java.util.List;

/**
 * 商城搜索
 */
public class ShopSearchActivity extends BaseActivity<ShopModel, IShopView, ShopPresenter> implements IShopView {

    private EditText keyEt;
    private ShopAdapter mShopAdapter;

    public static void open(Context context) {
        context.startActivity(new Intent(context, ShopSearchActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_search;
    }

    @Override
    protected void init() {
        keyEt = findViewById(R.id.et_shop_search_key);
        // The status bar height is applied to the parent of the search frame rather than to the
        // frame itself.
        ViewUtils.setViewTopStatusBarsHeight(this, (View) findViewById(R.id.fl_shop_search).getParent());
        BaseQuickRecyclerView rvContainer = findViewById(R.id.rv_shop_search_container);
        mShopAdapter = new ShopAdapter();
        rvContainer.setAdapter(mShopAdapter);
        keyEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean isSearchPass = false;
                // Only the key-down of Enter starts a search, so the matching key-up does not send
                // the request a second time.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (TextUtils.isEmpty(keyEt.getText())) {
                        ToastUtils.show(AppUtils.getIdString(R.string.please_input) + AppUtils.getIdString(R.string.search_word));
                        // An empty box shows a prompt and returns false, which leaves the key
                        // event unconsumed.
                        return false;
                    }
                    KeyBoardUtils.hideSoftInput(keyEt);
                    // Only the keyword is given here; the other arguments are null or empty
                    // strings, and the last one is 1.
                    presenter.getGoodsList(keyEt.getText().toString(), null, "", "", 1);
                    showLoadingDialog();
                    isSearchPass = true;
                }
                return isSearchPass;
            }
        });
        mShopAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<ShopBean.DataBean>() {
            @Override
            public void onItemClick(View view, ShopBean.DataBean entry, int position) {
                // The goods id is held as a string, and Integer.parseInt throws
                // NumberFormatException if it is not a plain integer.
                ShopGoodsDetailsActivity.open(mContext, Integer.parseInt(entry.getGoodsId()));
            }
        });
    }

    @Override
    public IShopView createView() {
        return this;
    }

    @Override
    public void onError(Throwable e) {
        closeLoadingDialog();
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void getShopBanner(List<ShopTypeBean.DataBean.BannerListBean> list) {

    }

    @Override
    public void getShopType(List<ShopTypeBean.DataBean.TypeListBean> typeList) {

    }

    @Override
    public void getShopList(List<ShopBean.DataBean> shopList) {
        mShopAdapter.update(shopList);
        closeLoadingDialog();
    }
}
