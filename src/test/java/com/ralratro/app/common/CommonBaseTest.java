/*
 * Robolectric tests run a minimal concrete BaseActivity built from the nested Model, Presenter and
 * ScreenActivity. They check that the base creates a presenter from the type arguments, shows a
 * single loading dialog, adds a title bar on the first setMidTitle, handles BaseObserver errors
 * and formats amounts with AmountUtils. ScreenActivity counts onError and onComplete calls so the
 * tests can assert how often the base calls them.
 */
package com.ralratro.app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.common.base.mvp.IModel;
import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.common.dialog.LoadingDialog;
import com.ralratro.app.common.http.BaseObserver;
import com.ralratro.app.common.utils.AmountUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/** The base classes and rules of common/ that every screen rests on. */
@RunWith(RobolectricTestRunner.class)
public class CommonBaseTest {

    /**
     * Empty; it only satisfies the generic bounds.
     */
    public static class Model implements IModel {
    }

    public static class Presenter extends BasePresenter<Model, ScreenActivity> {
    }

    /**
     * Uses an existing layout as its content, and init does nothing, so only the base class
     * behaviour runs.
     */
    public static class ScreenActivity extends BaseActivity<Model, ScreenActivity, Presenter> implements IView {
        int errors;
        int completes;

        /**
         * Exposes the base class's presenter field to the tests.
         */
        Presenter presenter() {
            return presenter;
        }

        @Override
        protected int getLayoutId() {
            return R.layout.dialog_loading;
        }

        @Override
        protected void init() {
        }

        @Override
        public ScreenActivity createView() {
            return this;
        }

        @Override
        public void onError(Throwable throwable) {
            errors++;
        }

        @Override
        public void onComplete() {
            completes++;
        }
    }

    private ScreenActivity start() {
        // setup drives the activity through create, start and resume.
        return Robolectric.buildActivity(ScreenActivity.class).setup().get();
    }

    @Test
    public void presenterIsWiredFromTheTypeArguments() {
        ScreenActivity a = start();
        assertTrue(a.presenter() instanceof Presenter);
        assertSame(a, a.presenter().getView());
    }

    @Test
    public void loadingDialogShowsOnceAndCloses() {
        ScreenActivity a = start();
        // Called twice on purpose; the assertions below expect exactly one shown dialog.
        a.showLoadingDialog();
        a.showLoadingDialog();
        LoadingDialog dialog = (LoadingDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        a.closeLoadingDialog();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void titleBarAppearsWithTheFirstTitleAndItsBackButtonCloses() {
        ScreenActivity a = start();
        // The title view does not exist until setMidTitle is first called.
        assertNull(a.findViewById(R.id.tv_common_title));
        a.setMidTitle("我的宝宝");
        assertEquals("我的宝宝", ((TextView) a.findViewById(R.id.tv_common_title)).getText().toString());
        // The left button of the title bar finishes the activity.
        a.findViewById(R.id.iv_common_left).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void failedRequestTellsTheViewAndShowsATip() {
        ScreenActivity a = start();
        // An anonymous observer bound to the activity; onError is called directly, without any
        // stream.
        new BaseObserver<String>(a) {
            @Override
            public void next(String s) {
            }
        }.onError(new IOException("no network"));
        // Runs the work posted to the main looper, so the callbacks and the toast happen before
        // the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, a.errors);
        // A failed request also counts as a completion: onComplete runs once after onError.
        assertEquals(1, a.completes);
        assertEquals(a.getString(R.string.request_data_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void amountsDropZeroDecimals() {
        // 12.0 gives "12" and 3.456 is rounded to "3.46"; 12.5 keeps its one decimal.
        assertEquals("12", AmountUtils.getTwoDecimalsOrInteger(12.0));
        assertEquals("3.46", AmountUtils.getTwoDecimalsOrInteger(3.456));
        assertEquals("12.5", AmountUtils.getOneDecimalsOrInteger(12.5));
    }
}
