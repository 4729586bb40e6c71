/*
 * PagerAdapter whose pages are prebuilt Views held in a private copy of the given list.
 * instantiateItem attaches the page's View to the pager container and returns that View as the
 * page key, and destroyItem detaches it again. isViewFromObject matches by identity, so the same
 * View objects are reused on every swipe instead of being recreated.
 */
package com.ralratro.app.common.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 以 View 为页面的 ViewPager 适配器，页面一次建好，翻页时只加入或移出容器.
 */
public class BaseViewPagerAdapter<T extends View> extends PagerAdapter {

    /**
     * Copied in the constructor, so later changes to the caller's list do not change the page
     * count; a null list gives zero pages.
     */
    private final List<T> viewList = new ArrayList<>();

    public BaseViewPagerAdapter(List<T> viewList) {
        if (viewList != null) {
            this.viewList.addAll(viewList);
        }
    }

    @SafeVarargs
    public BaseViewPagerAdapter(T... views) {
        this(Arrays.asList(views));
    }

    public T getItem(int position) {
        return viewList.get(position);
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The key returned by instantiateItem is the View itself, so identity comparison is
        // enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        T view = viewList.get(position);
        // 同一个 View 只能有一个父容器
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
