/*
 * Shows one medical article. The id given to open is sent to the presenter together with
 * Constants.SCHOOLTYPE and Constants.STUID, and the getMedicalArticleDetails callback puts the
 * title into a TextView and the content into a WebView through WebViewUtils. The other
 * IMedicalMeasurement callbacks do nothing here.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.MeasureBean;
import com.ralratro.app.growthpie.bean.MedicalArticleDetailsBean;
import com.ralratro.app.growthpie.bean.MedicalBean;
import com.ralratro.app.growthpie.bean.MedicalListBean;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.presenter.MedicalMeasurementPresenter;
import com.ralratro.app.growthpie.ui.home.view.IMedicalMeasurement;
import com.ralratro.app.growthpie.utils.WebViewUtils;
import com.tencent.smtt.sdk.WebView;

public class MedicalArticleDetailsActivity extends BaseActivity<HomeModel, IMedicalMeasurement, MedicalMeasurementPresenter>
        implements IMedicalMeasurement {
    /**
     * The id travels as the "articleId" extra, and init reads it with -1 as the fallback when the
     * extra is missing.
     */
    public static void open(Context context, int articleId) {
        Intent intent = new Intent(context, MedicalArticleDetailsActivity.class);
        intent.putExtra("articleId", articleId);
        context.startActivity(intent);
    }

    private TextView titleTv;
    private WebView contentWv;

    private WebViewUtils mWebViewUtils;

    @Override
    protected void onDestroy() {
        // The WebView helper is released before the base class's own teardown.
        mWebViewUtils.destroy();
        super.onDestroy();
    }

    @Override
    protected void init() {
        setMidTitle("详情");
        titleTv = (TextView) findViewById(R.id.tv_medical_article_details_title);
        contentWv = (WebView) findViewById(R.id.wv_medical_article_details_content);
        // The helper uses LOADTYPE_DATA, and load later gets the article's content string.
        mWebViewUtils = new WebViewUtils.Builder(this, contentWv)
                .setLoadType(WebViewUtils.LoadType.LOADTYPE_DATA)
                .setSetTitleWithWeb(false)
                .create();
        presenter.getMedicalArticleDetails(
                Constants.SCHOOLTYPE,
                Constants.STUID,
                getIntent().getIntExtra("articleId", -1));
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void getMedicalArticleDetails(MedicalArticleDetailsBean medicalArticleDetailsBean) {
        // A reply whose data is null leaves both the title and the page empty.
        if (medicalArticleDetailsBean.getData() != null) {
            titleTv.setText(medicalArticleDetailsBean.getData().getTitle());
            mWebViewUtils.load(medicalArticleDetailsBean.getData().getContent());
        }
    }

    @Override
    public void getMeasure(MeasureBean measureBean) {

    }

    @Override
    public void getMedicalList(MedicalListBean medicalListBean) {

    }

    @Override
    public void getMedical(MedicalBean medicalBean) {

    }

    @Override
    public IMedicalMeasurement createView() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_medical_article_details;
    }
}
