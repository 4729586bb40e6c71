/*
 * Shows the cover page for one archive type, picked by the "type" extra (1 to 6). It fills in the
 * selected child's name, sex and age from SpUtils and swaps in the drawables and button background
 * for that type. init also sets the page names `path` and `sharePath` that go into the archive URL
 * templates. The open button builds a destination by type. Type 4 gets a milestone H5 URL built
 * here, type 5 the course-record web page and type 6 DiseaseRecordActivity, while the others fill
 * Constants.ARCHIVES_URL and SHARE_ARCHIVES_URL. A SendArchivesEvent closes the page.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.common.http.HttpRequest;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.event.SendArchivesEvent;
import com.ralratro.app.growthpie.keys.Constants;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ArchivesPageActivity extends BaseActivity {

    /**
     * Without a "from" extra, init reads `from` as -1.
     */
    public static void open(Context context, int type, int summaryId) {
        Intent intent = new Intent(context, ArchivesPageActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("summaryId", summaryId);
        context.startActivity(intent);
    }

    /**
     * ArchivesManagerActivity passes -1 as summaryId for types 2 and 3, and a positive presenter
     * value for types 1 and 4.
     */
    public static void open(Context context, int type, int summaryId, int from) {
        Intent intent = new Intent(context, ArchivesPageActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("summaryId", summaryId);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    /**
     * Also the fallback when the Intent has no "type" extra.
     */
    private int type = 1;
    /**
     * Page names inserted into the archive URLs. They stay "" for any type whose branch does not
     * set them.
     */
    private String path = "";
    private String sharePath = "";
    private int from;

    @Override
    protected int setStatusBarColor() {
        return AppUtils.getIdColor(R.color.color00000000);
    }

    @Override
    protected void init() {
        // Read before the views are filled, because every branch below depends on it.
        type = getIntent().getIntExtra("type", type);
        from = getIntent().getIntExtra("from", -1);
        // Registration lets getSendArchivesEvent close this page. It is paired with unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        ImageView ivArchivesPageBg = findViewById(R.id.iv_archives_page_bg);
        ImageView ivArchivesPageName = findViewById(R.id.iv_archives_page_name);
        TextView tvArchivesPageName = findViewById(R.id.tv_archives_page_name);
        ImageView ivArchivesPageSex = findViewById(R.id.iv_archives_page_sex);
        TextView tvArchivesPageSex = findViewById(R.id.tv_archives_page_sex);
        ImageView ivArchivesPageAge = findViewById(R.id.iv_archives_page_age);
        TextView tvArchivesPageAge = findViewById(R.id.tv_archives_page_age);
        TextView tvArchivesPageOpenArchives = findViewById(R.id.tv_archives_page_open_archives);
        // A missing sex defaults to 1 (male). Any stored value other than 1 shows female.
        int sex = SpUtils.getInstance().get("SELECTECHILDSEX", 1);
        // Name and age are stored as strings and show "" when unset.
        tvArchivesPageName.setText(SpUtils.getInstance().get("SELECTECHILDNAME", ""));
        tvArchivesPageSex.setText(AppUtils.getIdString(sex == 1 ? R.string.male : R.string.female));
        tvArchivesPageAge.setText(SpUtils.getInstance().get("SELECTECHILDAGE", ""));
        // Each branch swaps the four images and the button background. A type outside 1 to 6 keeps
        // the layout defaults.
        if (type == 1) {
            GlideUtils.loadWithActivity(R.drawable.all_life_bg, this, ivArchivesPageBg);
            GlideUtils.loadWithActivity(R.drawable.all_life_name, this, ivArchivesPageName);
            GlideUtils.loadWithActivity(R.drawable.all_life_sex, this, ivArchivesPageSex);
            GlideUtils.loadWithActivity(R.drawable.all_life_age, this, ivArchivesPageAge);
            tvArchivesPageOpenArchives.setBackgroundResource(R.drawable.ripple_cccccc_bg_shape_dp22_eda900);
            path = "AllLifeSeeAny";
            sharePath = "AllLifePeriod";
        } else if (type == 2) {
            GlideUtils.loadWithActivity(R.drawable.life_archives_bg, this, ivArchivesPageBg);
            GlideUtils.loadWithActivity(R.drawable.life_archives_name, this, ivArchivesPageName);
            GlideUtils.loadWithActivity(R.drawable.life_archives_sex, this, ivArchivesPageSex);
            GlideUtils.loadWithActivity(R.drawable.life_archives_age, this, ivArchivesPageAge);
            tvArchivesPageOpenArchives.setBackgroundResource(R.drawable.ripple_cccccc_bg_shape_dp22_1abacf);
            path = "lifeArchivesMore";
            sharePath = "lifeArchives";
        } else if (type == 3) {
            GlideUtils.loadWithActivity(R.drawable.school_archives_bg, this, ivArchivesPageBg);
            GlideUtils.loadWithActivity(R.drawable.school_archives_name, this, ivArchivesPageName);
            GlideUtils.loadWithActivity(R.drawable.school_archives_sex, this, ivArchivesPageSex);
            GlideUtils.loadWithActivity(R.drawable.school_archives_age, this, ivArchivesPageAge);
            tvArchivesPageOpenArchives.setBackgroundResource(R.drawable.ripple_cccccc_bg_shape_dp22_d12020);
            path = "campusArchivesMore";
            sharePath = "campusArchives";
        } else if (type == 4) {
            GlideUtils.loadWithActivity(R.drawable.milestone_archives_bg, this, ivArchivesPageBg);
            GlideUtils.loadWithActivity(R.drawable.milestone_archives_name, this, ivArchivesPageName);
            GlideUtils.loadWithActivity(R.drawable.milestone_archives_sex, this, ivArchivesPageSex);
            GlideUtils.loadWithActivity(R.drawable.milestone_archives_age, this, ivArchivesPageAge);
            tvArchivesPageOpenArchives.setBackgroundResource(R.drawable.ripple_cccccc_bg_shape_dp22_1fa62b);
            path = "milestoneArchivesMore";
            sharePath = "milestoneArchives";
        } else if (type == 5) {
            GlideUtils.loadWithActivity(R.drawable.class_archives_bg, this, ivArchivesPageBg);
            GlideUtils.loadWithActivity(R.drawable.class_archives_name, this, ivArchivesPageName);
            GlideUtils.loadWithActivity(R.drawable.class_archives_sex, this, ivArchivesPageSex);
            GlideUtils.loadWithActivity(R.drawable.class_archives_age, this, ivArchivesPageAge);
            tvArchivesPageOpenArchives.setBackgroundResource(R.drawable.ripple_cccccc_bg_shape_dp22_ff7d26);
        } else if (type == 6) {
            GlideUtils.loadWithActivity(R.drawable.jibing_archives_bg, this, ivArchivesPageBg);
            GlideUtils.loadWithActivity(R.drawable.jibing_archives_name, this, ivArchivesPageName);
            GlideUtils.loadWithActivity(R.drawable.jibing_archives_sex, this, ivArchivesPageSex);
            GlideUtils.loadWithActivity(R.drawable.jibing_archives_age, this, ivArchivesPageAge);
            tvArchivesPageOpenArchives.setBackgroundResource(R.drawable.ripple_cccccc_bg_shape_dp22_2561d5);
            path = "milestoneArchivesMore";
            sharePath = "milestoneArchives";
        }
        ViewUtils.setOnClickListener(tvArchivesPageOpenArchives, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url;
                // Type 4 builds its own URL and passes it as both the page and share URL.
                // SCHOOLTYPE fills both schoolType and studentSource, and a missing summaryId
                // becomes 0.
                if (type == 4) {
                    url = String.format(HttpRequest.getH5Url() + "/milestoneArchivesMore.html?studentId=%d&schoolType=%d&studentSource=%d&token=%s&summaryId=%d",
                            Constants.STUID, Constants.SCHOOLTYPE, Constants.SCHOOLTYPE, SpUtils.getInstance().get("access_token", ""), getIntent().getIntExtra("summaryId", 0));
                    // getIntExtra gives -1 when this Intent has no "taskId", so the details screen
                    // then skips the practice-value request.
                    ArchivesManagerDetailsActivity.open(mContext, url, url, type, getIntent().getIntExtra("taskId", -1), from);
                } else if (type == 5) {
                    // The same course-record URL that entry five of ArchivesManagerActivity opens.
                    url = HttpRequest.getH5Url() + String.format("courseRocord.html?token=%s&studentSource=%d&studentId=%d", SpUtils.getInstance().get("access_token", ""), Constants.SCHOOLTYPE, Constants.STUID);
                    WebViewActivity.open(mContext, "", url, false, 257);
                } else if (type == 6) {
                    DiseaseRecordActivity.open(mContext);
                } else {
                    // The page URL gets path, STUID, SCHOOLTYPE twice and summaryId. The share URL
                    // also gets the access token before summaryId. For type 2, path is
                    // "lifeArchivesMore" and sharePath is "lifeArchives".
                    url = String.format(Constants.ARCHIVES_URL, path, Constants.STUID, Constants.SCHOOLTYPE, Constants.SCHOOLTYPE, getIntent().getIntExtra("summaryId", 0));
                    String shareUrl = String.format(Constants.SHARE_ARCHIVES_URL, sharePath, Constants.STUID, Constants.SCHOOLTYPE, Constants.SCHOOLTYPE, SpUtils.getInstance().get("access_token", ""), getIntent().getIntExtra("summaryId", 0));
                    ArchivesManagerDetailsActivity.open(mContext, url, shareUrl, type, getIntent().getIntExtra("taskId", -1), from);
                }
            }
        });
    }

    /**
     * Runs on the main thread when the details screen's send button posts the event, so this cover
     * page closes as well.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSendArchivesEvent(SendArchivesEvent event) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_archives_page;
    }

    /**
     * This screen gives the base class no view object.
     */
    @Override
    public IView createView() {
        return null;
    }

    /**
     * Unregisters before the base teardown so no event is delivered to a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
