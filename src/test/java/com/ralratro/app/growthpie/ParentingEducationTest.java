package com.ralratro.app.growthpie;

import static com.ralratro.app.growthpie.EducationSteps.playerUrl;
import static com.ralratro.app.growthpie.EducationSteps.rowText;
import static com.ralratro.app.growthpie.EducationSteps.rows;
import static com.ralratro.app.growthpie.EducationSteps.showing;
import static com.ralratro.app.growthpie.EducationSteps.tapTab;
import static com.ralratro.app.growthpie.LoginSteps.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralratro.app.growthpie.ui.home.activity.AudioStoreListActivity;
import com.ralratro.app.growthpie.ui.home.activity.AudioStorePlayActivity;
import com.ralratro.app.growthpie.ui.home.activity.HomeJdssActivity;
import com.ralratro.app.growthpie.ui.home.activity.InteractionDetailsActivity;
import com.ralratro.app.growthpie.ui.home.activity.InteractionDetailsBuyActivity;
import com.ralratro.app.growthpie.ui.home.activity.ParentingEducationActivity;
import com.ralratro.app.server.AccountApi;
import com.ralratro.app.server.ApiServer;
import com.ralratro.app.server.EducationApi;
import com.ralratro.app.server.Orders;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Area A08: the parenting education hub, game videos, buying paid content, the audio store. */
@RunWith(RobolectricTestRunner.class)
public class ParentingEducationTest {

    private ApiServer api;
    private AccountApi.Account account;
    private EducationSteps steps;

    @Before
    public void logIn() throws Exception {
        steps = new EducationSteps();
        api = ApiServer.start();
        account = LoginSteps.logInWithFamily(api);
    }

    @After
    public void closeScreens() {
        steps.close();
    }

    // 08.01
    @Test
    public void hubFromTheSchoolMapHasGamesAndAudioTabsAndTakesASuggestion() throws Exception {
        // the school map's menu opens the hub
        HomeJdssActivity map = steps.open(HomeJdssActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeJdssActivity.class).putExtra("propInfo", ""));
        steps.click(map.findViewById(R.id.ll_home_jdss_menu_parent_child_education));
        ParentingEducationActivity hub = steps.openStarted(ParentingEducationActivity.class);
        RecyclerView games = hub.findViewById(R.id.rv_parenting_game_container);
        idleUntil(() -> rows(games) == 2);
        assertEquals("手指谣：小手拍拍", rowText(games, 0, R.id.tv_adapter_interaction_title));

        ((RadioGroup) hub.findViewById(R.id.rg_parenting_education_menu)).getChildAt(1).performClick();
        assertEquals(1, ((ViewPager) hub.findViewById(R.id.vp_parenting_education_container)).getCurrentItem());
        RecyclerView audio = hub.findViewById(R.id.rv_audio_store_container);
        idleUntil(() -> rows(audio) == 2);
        assertEquals("睡前故事", rowText(audio, 0, R.id.tv_adapter_interaction_title));

        // "I want to upload": a resource suggestion is kept by the server
        steps.click(hub.findViewById(R.id.tv_common_title_right));
        Dialog upload = showing(R.id.et_dialog_school);
        ((EditText) upload.findViewById(R.id.et_dialog_school)).setText("绘本");
        ((EditText) upload.findViewById(R.id.et_dialog_name)).setText("好饿的毛毛虫");
        ((EditText) upload.findViewById(R.id.et_dialog_phone)).setText("https://example.com/caterpillar");
        steps.click(upload.findViewById(R.id.submit));
        idleUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(upload.isShowing());
        List<EducationApi.Suggestion> sent = api.education.suggestions(account);
        assertEquals(1, sent.size());
        assertEquals("绘本", sent.get(0).schoolName);
        assertEquals("好饿的毛毛虫", sent.get(0).customerName);
        assertEquals("https://example.com/caterpillar", sent.get(0).customerPhone);
    }
}
