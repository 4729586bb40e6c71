/*
 * Base activity that stacks a lazily inflated common title bar above the subclass layout and locks
 * the orientation. It can style the status bar, then wires an MVP presenter before calling init.
 * Model and presenter classes are read by reflection from the subclass's generic arguments on
 * BaseActivity and built with no-argument constructors; the view is the activity itself when it
 * implements IView. onStart and onStop attach and detach the shared FloatingView, and onDestroy
 * dismisses the loading dialog and destroys the presenter. Every title-bar method goes through
 * titleView(), which inflates the stub on first use.
 */
package com.ralratro.app.common.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralratro.app.common.R;
import com.ralratro.app.common.base.mvp.IBaseMvp;
import com.ralratro.app.common.base.mvp.IModel;
import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.common.dialog.LoadingDialog;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.StatusBarUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.floatwindow.FloatingView;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Activity 基类：装入 getLayoutId() 的布局，按泛型参数创建 Model 和 Presenter 并绑定 createView()，
 * 然后调用 init()。标题栏在第一次调用标题方法时才加入布局.
 */
public abstract class BaseActivity<M extends IModel, V extends IView, P extends BasePresenter> extends AppCompatActivity
        implements IBaseMvp<M, V, P> {

    protected Context mContext;
    protected P presenter;
    private LoadingDialog loadingDialog;
    /**
     * Used only for its single inflate in titleView(); after that the inflated view is cached in
     * titleView.
     */
    private ViewStub titleStub;
    private View titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleStub = new ViewStub(this, R.layout.layout_common_title);
        root.addView(titleStub, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Passing root without attaching lets the inflater resolve layout attributes, but the
        // explicit params added next replace them. Full width, zero height and weight 1 make the
        // content fill whatever height the title bar leaves.
        View content = getLayoutInflater().inflate(getLayoutId(), root, false);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        setRequestedOrientation(isPortrait() ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Base styling runs only when isSetBaseTheme is true and isDealStatusBar is false. A
        // subclass that returns false from the first or true from the second does its own status
        // bar work.
        if (isSetBaseTheme() && !isDealStatusBar()) {
            StatusBarUtils.newInstance(this).setStatusBarColor(setStatusBarColor(), 0).setNativeLightStatusBarNotFullScreen(true);
        }
        // Created before init, so subclasses can use presenter inside init. A null presenter, as
        // for a subclass without generic arguments, skips model and view registration.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.registerModel(createModel());
            presenter.registerView(createView());
        }
        init();
    }

    protected abstract int getLayoutId();

    protected abstract void init();

    /**
     * 状态栏颜色，默认白色.
     */
    protected int setStatusBarColor() {
        return AppUtils.getIdColor(R.color.colorFFFFFF);
    }

    /**
     * 是否竖屏，默认竖屏.
     */
    protected boolean isPortrait() {
        return true;
    }

    /**
     * 是否使用基类的状态栏样式，页面自己设置窗口时返回 false.
     */
    protected boolean isSetBaseTheme() {
        return true;
    }

    /**
     * 页面是否自己处理状态栏，是则基类不设置.
     */
    protected boolean isDealStatusBar() {
        return false;
    }

    /**
     * 标题栏返回按钮是否由基类处理（关闭页面）.
     */
    protected boolean isDealLeftClick() {
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public V createView() {
        // Returns null when the subclass does not implement IView, and that null is what
        // registerView receives.
        return this instanceof IView ? (V) this : null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public M createModel() {
        // Indexes 0 and 2 match M and P in BaseActivity's type parameter order; V at index 1 is
        // not instantiated because the view is the activity itself.
        return (M) newTypeArgument(getClass(), BaseActivity.class, 0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public P createPresenter() {
        return (P) newTypeArgument(getClass(), BaseActivity.class, 2);
    }

    /**
     * 创建子类在 base 上声明的第 index 个泛型参数的实例；未声明泛型时为 null.
     */
    static Object newTypeArgument(Class<?> cls, Class<?> base, int index) {
        // Climbs to the class whose direct superclass is base, because only that class's generic
        // superclass carries the actual type arguments; for X extends BaseActivity<A, B, C>, index
        // 2 yields a new C.
        while (cls != null && cls.getSuperclass() != base) {
            cls = cls.getSuperclass();
        }
        // Reached when base is not an ancestor of cls.
        if (cls == null) {
            return null;
        }
        Type type = cls.getGenericSuperclass();
        // A subclass that extends the base without type arguments ends here with null, which
        // leaves the presenter null.
        if (!(type instanceof ParameterizedType)) {
            return null;
        }
        Type arg = ((ParameterizedType) type).getActualTypeArguments()[index];
        // A parameterized argument such as Foo<Bar> is reduced to its raw class Foo before
        // instantiation.
        if (arg instanceof ParameterizedType) {
            arg = ((ParameterizedType) arg).getRawType();
        }
        try {
            // Needs an accessible no-argument constructor; any reflection failure is rethrown
            // unchecked, so onCreate fails instead of continuing with a half-built presenter.
            return ((Class<?>) arg).newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + arg, e);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The floating window follows the visible activity: each activity attaches it when started
        // and detaches it in onStop before calling the superclass.
        FloatingView.get().attach(this);
    }

    @Override
    protected void onStop() {
        FloatingView.get().detach(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed and the presenter destroyed before super.onDestroy, so neither is
        // used after the activity is torn down.
        closeLoadingDialog();
        if (presenter != null) {
            presenter.destroy();
        }
        super.onDestroy();
    }

    public void showLoadingDialog() {
        // A finishing activity never shows the dialog. The dialog is created once and reused, and
        // show is skipped while it is already visible, so repeated calls do not stack dialogs.
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void closeLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void setText(int id, CharSequence text) {
        ((TextView) findViewById(id)).setText(text);
    }

    public void setText(int id, int resId) {
        ((TextView) findViewById(id)).setText(resId);
    }

    public void setTextColor(int id, int color) {
        ((TextView) findViewById(id)).setTextColor(color);
    }

    /**
     * 打开页面.
     */
    public void open(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * 标题栏，第一次调用时加入布局，左侧按钮关闭页面.
     */
    private View titleView() {
        if (titleView == null) {
            // ViewStub can inflate only once, hence the cache. The back button checks
            // isDealLeftClick at click time, so an override returning false makes the button do
            // nothing here.
            titleView = titleStub.inflate();
            titleView.findViewById(R.id.iv_common_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isDealLeftClick()) {
                        finish();
                    }
                }
            });
        }
        return titleView;
    }

    private TextView rightTextView() {
        return titleView().findViewById(R.id.tv_common_title_right);
    }

    private ImageView rightImageView(int id) {
        return titleView().findViewById(id);
    }

    /**
     * Like every title method, this inflates the title bar on first use, so merely reading the
     * title makes the bar appear.
     */
    public String getMidTitle() {
        return ((TextView) titleView().findViewById(R.id.tv_common_title)).getText().toString();
    }

    public void showRightText(boolean show) {
        ViewUtils.setVisible(rightTextView(), show);
    }

    public void showRightImage(boolean show) {
        ViewUtils.setVisible(rightImageView(R.id.iv_common_title_right), show);
    }

    public void showRightSecImage(boolean show) {
        ViewUtils.setVisible(rightImageView(R.id.iv_common_title_right_sec), show);
    }

    public void setMidTitle(int resId) {
        setMidTitle(AppUtils.getIdString(resId));
    }

    public void setMidTitle(String title) {
        ((TextView) titleView().findViewById(R.id.tv_common_title)).setText(title);
    }

    public void setMidTitleColor(int color) {
        ((TextView) titleView().findViewById(R.id.tv_common_title)).setTextColor(color);
    }

    public void setLeftDrawable(int resId) {
        ((ImageView) titleView().findViewById(R.id.iv_common_left)).setImageResource(resId);
    }

    public void setRightText(int resId) {
        rightTextView().setText(resId);
    }

    public void setRightText(String text) {
        rightTextView().setText(text);
    }

    public void setRightTextColor(int color) {
        rightTextView().setTextColor(color);
    }

    public void setRightTextBg(int resId) {
        rightTextView().setBackgroundResource(resId);
    }

    public void setRightTextClickEnable(boolean enable) {
        rightTextView().setEnabled(enable);
    }

    public void setRightTextOnClickListener(View.OnClickListener listener) {
        rightTextView().setOnClickListener(listener);
    }

    public void setRightImageResource(int resId) {
        rightImageView(R.id.iv_common_title_right).setImageResource(resId);
    }

    public void setRightImageEnable(boolean enable) {
        rightImageView(R.id.iv_common_title_right).setEnabled(enable);
    }

    public void setRightImageClickListener(View.OnClickListener listener) {
        rightImageView(R.id.iv_common_title_right).setOnClickListener(listener);
    }

    public void setRightSecondImageResource(int resId) {
        rightImageView(R.id.iv_common_title_right_sec).setImageResource(resId);
    }

    public void setRightSecondImageClickListener(View.OnClickListener listener) {
        rightImageView(R.id.iv_common_title_right_sec).setOnClickListener(listener);
    }
}
