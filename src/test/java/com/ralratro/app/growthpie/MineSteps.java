package com.ralratro.app.growthpie;

import static com.ralratro.app.growthpie.LoginSteps.idle;
import static com.ralratro.app.growthpie.LoginSteps.idleUntil;
import static com.ralratro.app.growthpie.LoginSteps.nextStarted;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import com.google.gson.JsonParser;
import com.ralratro.app.growthpie.utils.AesUtils;
import java.io.IOException;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.growthpie.ui.home.activity.HomeActivity;
import com.ralratro.app.growthpie.ui.mine.fragment.MineFragment;
import com.ralratro.app.server.AccountApi;
import com.ralratro.app.server.ApiServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Steps the Mine-tab tests share: home after login, its Mine tab, the screens it opens. */
final class MineSteps {
    private MineSteps() {}

    /** HomeActivity as the login hands it on, switched to its Mine tab (tab 3) once the profile has loaded */
    static ActivityController<HomeActivity> openMineTab() throws InterruptedException {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup();
        idle();
        home.get().findViewById(R.id.ll_mine).performClick();
        idleUntil(() -> !text(home.get(), R.id.tv_mine_name).isEmpty());
        return home;
    }

    static MineFragment mineFragment(HomeActivity home) {
        ViewPager tabs = home.findViewById(R.id.vp_home);
        assertEquals(3, tabs.getCurrentItem());
        return (MineFragment) ((FragmentPagerAdapter) tabs.getAdapter()).getItem(3);
    }

    static String text(Activity screen, int id) {
        TextView view = screen.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    /** clicks the view and starts the activity it opens, checked to be of this class */
    static <T extends Activity> ActivityController<T> follow(Activity from, int id, Class<T> type) {
        from.findViewById(id).performClick();
        idle();
        Intent intent = nextStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** the account logged in, with its family, on a fresh start */
    static AccountApi.Account logIn(ApiServer api) throws InterruptedException {
        return LoginSteps.logInWithFamily(api);
    }

    /** the access token the app keeps after login */
    static String token() {
        return SpUtils.getInstance().get("access_token", "");
    }

    /**
     * Registers a new phone as the invite link's page does (it runs no page here: its two requests are
     * sent as the page would, the password encrypted as the app's AesUtils does); returns the phone.
     */
    static String registerThroughInvite(ApiServer api, String inviteCode) throws IOException {
        String phone = LoginSteps.unusedPhone(api);
        OkHttpClient http = new OkHttpClient();
        http.newCall(new Request.Builder().url(api.url() + "api/sendSms/send").post(new FormBody.Builder()
                .add("phone", phone).add("smsType", String.valueOf(AccountApi.SMS_REGISTER)).build()).build()).execute().close();
        AesUtils aes = AesUtils.getInstance();
        try (Response reply = http.newCall(new Request.Builder().url(api.url() + "api/auth/parentRegister").post(new FormBody.Builder()
                .add("phone", phone).add("code", api.accounts.smsCode(phone, AccountApi.SMS_REGISTER))
                .add("password", aes.encrypt("secret123")).add("iv", aes.getAesIv())
                .add("inviteCode", inviteCode).build()).build()).execute()) {
            assertEquals(200, JsonParser.parseString(reply.body().string()).getAsJsonObject().get("code").getAsInt());
        }
        return phone;
    }
}
