/*
 * Shows the details of one screening item in a WebView, with radio buttons switching between
 * definition, care advice and pictures. The presenter's response stores all three contents in
 * fields, so switching tabs loads a stored value without a new request. The WebView helper is
 * built in init and destroyed in onDestroy.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.RadioGroup;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.SymptomScreenBean;
import com.ralratro.app.growthpie.bean.SymptomScreenDetailsBean;
import com.ralratro.app.growthpie.ui.home.model.SymptomScreenModel;
import com.ralratro.app.growthpie.ui.home.presenter.SymptomScreenPresenter;
import com.ralratro.app.growthpie.ui.home.view.ISymptomScreenView;
import com.ralratro.app.growthpie.utils.WebViewUtils;
import com.tencent.smtt.sdk.WebView;

import java.util.List;

/**
 * [症状筛查单项详情]
 */
public class SymptomScreenDetailsActivity extends BaseActivity<SymptomScreenModel, ISymptomScreenView, SymptomScreenPresenter>
        implements ISymptomScreenView {
    private WebView containerWv;
    /**
     * These three fields hold the contents loaded into the WebView for each tab. They stay null
     * until getSymptomScreenDetails runs.
     */
    private String definition;
    private String suggest;
    private String images;
    private WebViewUtils mWebViewUtils;

    public static void open(Context context, int id, String title) {
        Intent intent = new Intent(context, SymptomScreenDetailsActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_symptom_screen_details;
    }

    @Override
    protected void onDestroy() {
        // This uses the helper created in init, so init must have run before the activity is
        // destroyed. The helper is destroyed before super.onDestroy.
        mWebViewUtils.destroy();
        super.onDestroy();
    }

    @Override
    protected void init() {
        setMidTitle(getIntent().getStringExtra("title"));
        containerWv = (WebView) findViewById(R.id.wv_symptom_screener_details_container);
        // Uses the data load type, so each tab's stored content is loaded as data.
        mWebViewUtils = new WebViewUtils.Builder(this, containerWv).setLoadType(WebViewUtils.LoadType.LOADTYPE_DATA).create();
        // A missing "id" extra gives 0.
        presenter.getScreenDetails(getIntent().getIntExtra("id", 0));
        ((RadioGroup) findViewById(R.id.rg_symptom_screener_details_menu)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each tab reloads its stored content. A tab picked before the response arrives
                // loads whatever its field holds at that time.
                if (checkedId == R.id.rb_symptom_screener_details_definition) {
                    mWebViewUtils.load(definition);
                } else if (checkedId == R.id.rb_symptom_screener_details_care_advice) {
                    mWebViewUtils.load(suggest);
                } else if (checkedId == R.id.rb_symptom_screener_details_picture) {
                    mWebViewUtils.load(images);
                }
            }
        });
    }

    @Override
    public void getSymptomScreen(SymptomScreenBean.DataBean dataBean) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void getDataList(List<SymptomScreenBean.DataBean.ScreenItemBean> list) {

    }

    @Override
    public void getSymptomScreenDetails(SymptomScreenDetailsBean.DataBean dataBean) {
        this.definition = dataBean.getDefinition();
        this.suggest = dataBean.getSuggest();
        this.images = dataBean.getImages();
        // The definition is shown first, whichever tab is currently checked.
        mWebViewUtils.load(definition);
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public ISymptomScreenView createView() {
        return this;
    }
}
