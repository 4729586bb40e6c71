/*
 * FragmentPagerAdapter over a fixed list of fragments copied at construction, returned by
 * position. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps pages other than the shown one at STARTED.
 */
package com.ralratro.app.common.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 以 Fragment 为页面的 ViewPager 适配器，用于懒加载：只有当前显示的页面进入 RESUMED，
 * 预加载的相邻页面停在 STARTED，页面在 onResume 里加载数据即可做到用到时才加载.
 */
public class LazyViewPagerAdapter<T extends Fragment> extends FragmentPagerAdapter {

    private final List<T> fragmentList = new ArrayList<>();

    public LazyViewPagerAdapter(FragmentManager fm, List<T> fragmentList) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        if (fragmentList != null) {
            this.fragmentList.addAll(fragmentList);
        }
    }

    @SafeVarargs
    public LazyViewPagerAdapter(FragmentManager fm, T... fragments) {
        this(fm, Arrays.asList(fragments));
    }

    @NonNull
    @Override
    public T getItem(int position) {
        // Returns the stored instance; FragmentPagerAdapter calls getItem only when no fragment
        // for that position is already in the FragmentManager.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
