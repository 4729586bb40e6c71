/*
 * Fragment counterpart of BaseActivity. onCreate builds the presenter from the subclass's generic
 * arguments through BaseActivity.newTypeArgument. onCreateView wraps the subclass layout under a
 * lazily inflated title stub, and onViewCreated calls initWidget. The first onResume after each
 * view creation calls onLazyLoad. Loading-dialog calls are forwarded to the host when it is a
 * BaseActivity, and findViewById searches the root built in onCreateView.
 */
package com.ralratro.app.common.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralratro.app.common.R;
import com.ralratro.app.common.base.mvp.IBaseMvp;
import com.ralratro.app.common.base.mvp.IModel;
import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.common.utils.AppUtils;

/**
 * Fragment 基类：装入 getLayoutId() 的布局，onCreate 时按泛型参数创建 Model 和 Presenter 并绑定 createView()，
 * 视图创建后调用 initWidget()，第一次可见（onResume）时调用 onLazyLoad().
 */
public abstract class BaseFragment<M extends IModel, V extends IView, P extends BasePresenter> extends Fragment
        implements IBaseMvp<M, V, P> {

    protected P presenter;
    private View rootView;
    private ViewStub titleStub;
    private View titleView;
    private boolean lazyLoaded;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once per fragment instance, not per view, so the presenter outlives view
        // recreation, such as a pager dropping and rebuilding the page, until onDestroy.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.registerModel(createModel());
            presenter.registerView(createView());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        titleStub = new ViewStub(inflater.getContext(), R.layout.layout_common_title);
        root.addView(titleStub, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View content = inflater.inflate(getLayoutId(), root, false);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        rootView = root;
        // Reset on every view creation: the new root has a fresh stub, and lazyLoaded false makes
        // onLazyLoad run again once a rebuilt view is resumed.
        titleView = null;
        lazyLoaded = false;
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initWidget();
    }

    @Override
    public void onResume() {
        super.onResume();
        // With LazyViewPagerAdapter only the shown page reaches onResume, so onLazyLoad runs when
        // the page is first displayed; later resumes of the same view skip it.
        if (!lazyLoaded) {
            lazyLoaded = true;
            onLazyLoad();
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.destroy();
        }
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    /**
     * 视图创建后初始化控件.
     */
    public void initWidget() {
    }

    /**
     * 第一次可见时加载数据.
     */
    public void onLazyLoad() {
    }

    @Override
    @SuppressWarnings("unchecked")
    public V createView() {
        return this instanceof IView ? (V) this : null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public M createModel() {
        // Indexes 0 and 2 pick M and P; the search stops at the subclass that directly extends
        // BaseFragment rather than BaseActivity.
        return (M) BaseActivity.newTypeArgument(getClass(), BaseFragment.class, 0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public P createPresenter() {
        return (P) BaseActivity.newTypeArgument(getClass(), BaseFragment.class, 2);
    }

    public <T extends View> T findViewById(int id) {
        // Returns null until onCreateView has stored the root.
        return rootView == null ? null : rootView.<T>findViewById(id);
    }

    public void showLoadingDialog() {
        // Does nothing when the fragment is detached or hosted by an activity that is not a
        // BaseActivity.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoadingDialog();
        }
    }

    public void closeLoadingDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).closeLoadingDialog();
        }
    }

    public void setText(int id, CharSequence text) {
        ((TextView) findViewById(id)).setText(text);
    }

    /**
     * 打开页面.
     */
    public void open(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    private View titleView() {
        if (titleView == null) {
            // The stub inflates only once, so the view is cached. The back button goes through the
            // host's onBackPressed rather than finish, so it follows the activity's own back
            // handling.
            titleView = titleStub.inflate();
            titleView.findViewById(R.id.iv_common_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        }
        return titleView;
    }

    public void hideLeftImg() {
        titleView().findViewById(R.id.iv_common_left).setVisibility(View.GONE);
    }

    public void setMidTitle(int resId) {
        ((TextView) titleView().findViewById(R.id.tv_common_title)).setText(AppUtils.getIdString(resId));
    }
}
