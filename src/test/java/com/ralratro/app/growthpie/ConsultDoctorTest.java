/*
 * Robolectric tests walk the family manual's menu and the doctor and expert screens against the
 * test server held in the inherited api field. Each test opens a screen from an intent, clicks
 * views, idles the main looper until the expected text or server state appears, then checks the
 * rendered rows and the class and extras of the activity started next. tapRow and rowText are
 * package-static so the order tests reuse them. pick drives the drop-down filters of the two
 * doctor lists. Collections and reviews are read back from the server rather than fixed, because
 * other tests change them.
 */
package com.ralratro.app.growthpie;

import static com.ralratro.app.growthpie.LoginSteps.className;
import static com.ralratro.app.growthpie.LoginSteps.idle;
import static com.ralratro.app.growthpie.LoginSteps.idleUntil;
import static com.ralratro.app.growthpie.LoginSteps.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralratro.app.growthpie.ui.home.activity.CollectDoctorListActivity;
import com.ralratro.app.growthpie.ui.home.activity.DoctorDetailsActivity;
import com.ralratro.app.growthpie.ui.home.activity.ExpertCommentActivity;
import com.ralratro.app.growthpie.ui.home.activity.FamilyAdviserMemberActivity;
import com.ralratro.app.growthpie.ui.home.activity.HeartConsultActivity;
import com.ralratro.app.growthpie.ui.home.activity.HeartConsultExpertDetailsActivity;
import com.ralratro.app.growthpie.ui.home.activity.HomeManualActivity;
import com.ralratro.app.growthpie.ui.home.activity.MedicalArticleDetailsActivity;
import com.ralratro.app.growthpie.ui.home.activity.MedicalListActivity;
import com.ralratro.app.growthpie.ui.home.activity.MedicalMeasurementActivity;
import com.ralratro.app.growthpie.ui.home.activity.MedicalVisitsActivity;
import com.ralratro.app.growthpie.ui.home.activity.NoFamilyAdviserTeamActivity;
import com.ralratro.app.server.ConsultApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import static org.robolectric.Shadows.shadowOf;
import org.robolectric.shadows.ShadowToast;

/** The family manual's menu, finding doctors and experts, profiles, collections, morning check, articles. */
@RunWith(RobolectricTestRunner.class)
public class ConsultDoctorTest extends ConsultSteps {

    /**
     * The isAdvisoryPanel extra picks the family-team path: familyManualMenu shows that 0 leads to
     * NoFamilyAdviserTeamActivity and 1 leads to FamilyAdviserMemberActivity.
     */
    private static Intent manual(int isAdvisoryPanel) {
        // the extras the home page's jumpManual hands on
        return new Intent(RuntimeEnvironment.getApplication(), HomeManualActivity.class)
                .putExtra("propInfo", "?clothesId=1").putExtra("isAdvisoryPanel", isAdvisoryPanel);
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that has not been laid out, so the
     * list must already be measured and laid out, as listOf, pick and firstName do. The idle
     * afterwards lets the work posted by the click run before the caller reads the started intent.
     */
    static void tapRow(RecyclerView list, int row) {
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        idle();
    }

    /**
     * This has the same precondition as tapRow: the row must be laid out, or the lookup yields
     * null and the call throws.
     */
    static String rowText(RecyclerView list, int row, int id) {
        return text(list.findViewHolderForAdapterPosition(row).itemView, id);
    }

    /** picks a row of the drop-down the label opens */
    private static void pick(View label, int row) throws InterruptedException {
        // The click only posts the popup. The idle lets it show before the latest popup window is
        // fetched from the shadow application.
        label.performClick();
        idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView rows = popup.getContentView().findViewById(R.id.rv_dialog_expert_screen);
        // The popup's rows load after it opens. The test waits until the adapter holds more than
        // row items, so pick(label, 1) needs at least two.
        idleUntil(() -> rows.getAdapter().getItemCount() > row);
        // A popup's list is not laid out on its own here. Measuring and laying it out within
        // 1080×2000 creates the holders that tapRow looks up.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 2000);
        tapRow(rows, row);
    }

    @Test
    public void familyManualMenu() throws Exception { // 06.01
        // manual(0) is the closed team service, so the team entry goes to the no-team screen.
        HomeManualActivity screen = open(HomeManualActivity.class, manual(0));
        click(screen.getWindow().getDecorView(), R.id.ll_home_manual_menu_medical);
        // Each nextStarted consumes one started intent in order, so every click is checked against
        // its own start.
        assertEquals(MedicalVisitsActivity.class.getName(), className(nextStarted()));
        click(screen.getWindow().getDecorView(), R.id.ll_home_manual_menu_psychological_consult);
        assertEquals(HeartConsultActivity.class.getName(), className(nextStarted()));
        click(screen.getWindow().getDecorView(), R.id.ll_home_manual_menu_family_adviser_team);
        assertEquals(NoFamilyAdviserTeamActivity.class.getName(), className(nextStarted()));

        // with the team service open but no team built yet, api/teacher/familyGroup leads to picking members
        screen = open(HomeManualActivity.class, manual(1));
        // With manual(1) the team entry first asks the server, so the start comes later.
        // waitForStart holds until it has happened.
        click(screen.getWindow().getDecorView(), R.id.ll_home_manual_menu_family_adviser_team);
        waitForStart();
        assertEquals(FamilyAdviserMemberActivity.class.getName(), className(nextStarted()));
    }

    @Test
    public void findDoctorByDepartment() throws Exception { // 06.02
        MedicalVisitsActivity screen = open(MedicalVisitsActivity.class);
        // Before any filter the department list shows three doctors. Picking the second department
        // entry (index 1) narrows it to one row and writes that department's name into the label.
        RecyclerView list = listOf(screen, R.id.rv_medical_expert_content, 3);
        assertEquals("王明华", rowText(list, 0, R.id.tv_adapter_medical_expert_name));
        pick(screen.findViewById(R.id.tv_medical_expert_symptom), 1);
        list = listOf(screen, R.id.rv_medical_expert_content, 1);
        assertEquals("儿童保健科", text(screen.getWindow().getDecorView(), R.id.tv_medical_expert_symptom));
        assertEquals("李晓燕", rowText(list, 0, R.id.tv_adapter_medical_expert_name));
        tapRow(list, 0);
        Intent details = nextStarted();
        assertEquals(DoctorDetailsActivity.class.getName(), className(details));
        // The picked doctor's id is passed on as the doctorId extra. collectedDoctors opens this
        // same doctor through doctor(2).
        assertEquals(2, details.getIntExtra("doctorId", -1));
    }

    @Test
    public void findPsychologicalExpertBySymptomAndSort() throws Exception { // 06.03
        HeartConsultActivity screen = open(HeartConsultActivity.class);
        RecyclerView list = listOf(screen, R.id.rv_heart_consult_content, 2);
        assertEquals("陈静", rowText(list, 0, R.id.tv_adapter_medical_expert_name));
        // Sorting reloads the list asynchronously, so the test waits until the first row's name
        // changes rather than reading it at once.
        pick(screen.findViewById(R.id.tv_heart_consult_sort), 1); // 服务人数: most patients first
        idleUntil(() -> "周文".equals(firstName(screen)));
        assertEquals("周文", firstName(screen));
        pick(screen.findViewById(R.id.tv_heart_consult_symptom), 2); // 睡眠问题
        list = listOf(screen, R.id.rv_heart_consult_content, 1);
        assertEquals("周文", rowText(list, 0, R.id.tv_adapter_medical_expert_name));
        tapRow(list, 0);
        assertEquals(12, nextStarted().getIntExtra("doctorId", -1));
    }

    /**
     * idleUntil polls this method, so it lays the list out afresh on each call. It returns null
     * while row 0 has no holder, which makes the predicate keep waiting instead of throwing.
     */
    private static String firstName(HeartConsultActivity screen) {
        RecyclerView list = screen.findViewById(R.id.rv_heart_consult_content);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        return row == null ? null : text(row.itemView, R.id.tv_adapter_medical_expert_name);
    }

    static Intent doctor(int mid) {
        return new Intent(RuntimeEnvironment.getApplication(), DoctorDetailsActivity.class).putExtra("doctorId", mid);
    }

    @Test
    public void doctorProfileCollectAndReviews() throws Exception { // 06.04
        DoctorDetailsActivity screen = open(DoctorDetailsActivity.class, doctor(1));
        // The profile fills in after the screen opens. The test waits for the name before reading
        // the price or clicking.
        idleUntil(() -> "王明华".equals(text(screen.getWindow().getDecorView(), R.id.tv_doctor_details_name)));
        // This is the same per-consultation price that the order dialog in ConsultOrderTest shows
        // as "￥39.90/次".
        assertTrue(text(screen.getWindow().getDecorView(), R.id.tv_doctor_details_server_price).contains("39.90"));
        // The title's right icon toggles the collection. The first click collects, shown by the
        // 收藏成功 toast. The second click uncollects, and the test waits for the server to show it.
        click(screen.getWindow().getDecorView(), R.id.iv_common_title_right);
        idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(api.consult.collected(account, 1));
        click(screen.getWindow().getDecorView(), R.id.iv_common_title_right);
        idleUntil(() -> !api.consult.collected(account, 1));
        assertFalse(api.consult.collected(account, 1));

        click(screen.getWindow().getDecorView(), R.id.tv_expert_comment_check_more);
        Intent reviews = nextStarted();
        assertEquals(ExpertCommentActivity.class.getName(), className(reviews));
        ExpertCommentActivity list = open(ExpertCommentActivity.class, reviews);
        listOf(list, R.id.rv_expert_comment, api.consult.reviewTexts(1).size()); // the server is one per JVM

        // the expert profile nothing opens, by intent
        HeartConsultExpertDetailsActivity expert = open(HeartConsultExpertDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HeartConsultExpertDetailsActivity.class).putExtra("eid", 12));
        // Id 12 is the expert that the psychological-expert search opens through its doctorId
        // extra.
        idleUntil(() -> "周文".equals(text(expert.getWindow().getDecorView(), R.id.tv_education_expert_details_name)));
    }

    @Test
    public void collectedDoctors() throws Exception { // 06.09
        // Collecting doctor 2 makes the collection list below hold exactly the one row that the
        // test expects.
        DoctorDetailsActivity details = open(DoctorDetailsActivity.class, doctor(2));
        idleUntil(() -> "李晓燕".equals(text(details.getWindow().getDecorView(), R.id.tv_doctor_details_name)));
        click(details.getWindow().getDecorView(), R.id.iv_common_title_right);
        idleUntil(() -> api.consult.collected(account, 2));

        CollectDoctorListActivity screen = open(CollectDoctorListActivity.class);
        RecyclerView list = listOf(screen, R.id.rv_medical_expert_content, 1);
        assertEquals("李晓燕", rowText(list, 0, R.id.tv_adapter_medical_expert_name));
        tapRow(list, 0);
        assertEquals(2, nextStarted().getIntExtra("doctorId", -1));
    }

    @Test
    public void morningCheck() throws Exception { // 06.12
        ConsultApi.MorningCheck check = new ConsultApi.MorningCheck();
        check.temperature = 37.8;
        check.height = 98.5;
        check.weight = 15.2;
        check.nail = 2;
        // The check is stored on the server before the screen opens, so the screen's first load
        // reads it.
        api.consult.putMorningCheck(baby, check);
        MedicalMeasurementActivity screen = open(MedicalMeasurementActivity.class);
        View root = screen.getWindow().getDecorView();
        idleUntil(() -> "小满".equals(text(root, R.id.tv_measure_name)));
        // The temperature renders as the value, ℃, a line break, then its status string. Here 37.8
        // is shown as abnormal, while nail code 2 shows too_long and the unset mouth field shows
        // normal.
        assertEquals("37.8℃\n" + screen.getString(R.string.abnormal), text(root, R.id.tv_measure_body_info_body_temperature));
        assertEquals("98.5\ncm", text(root, R.id.tv_measure_body_info_height));
        assertEquals(screen.getString(R.string.too_long), text(root, R.id.tv_measure_body_info_fingernail));
        assertEquals(screen.getString(R.string.normal), text(root, R.id.tv_measure_body_info_mouth));
    }

    @Test
    public void medicalArticles() throws Exception { // 06.13 (MedicalFragment is hosted nowhere: its list by intent)
        // The category title and id are passed in directly, as the home page would send them.
        MedicalListActivity screen = open(MedicalListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MedicalListActivity.class).putExtra("title", "体温与发热").putExtra("cateId", 1));
        RecyclerView list = listOf(screen, R.id.rv_medical_list, 2);
        assertEquals("宝宝发热怎么办", rowText(list, 0, R.id.tv_adapter_medical_list_title));
        assertEquals("0-6岁", rowText(list, 0, R.id.tv_adapter_medical_list_age));
        tapRow(list, 0);
        // follow opens the article screen that the row tap started.
        MedicalArticleDetailsActivity article = follow(MedicalArticleDetailsActivity.class);
        idleUntil(() -> "宝宝发热怎么办".equals(text(article.getWindow().getDecorView(), R.id.tv_medical_article_details_title)));
    }
}
