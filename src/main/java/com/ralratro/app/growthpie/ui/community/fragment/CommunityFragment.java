/*
 * Shows the community tab as a static layout with its title set; it supplies no MVP view and loads
 * nothing lazily.
 */
package com.ralratro.app.growthpie.ui.community.fragment;

import com.ralratro.app.common.base.BaseFragment;
import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.growthpie.R;

/**
 * 社区Fragment
 */

public class CommunityFragment extends BaseFragment {

    public static CommunityFragment newInstance() {
        return new CommunityFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_community;
    }

    @Override
    public void initWidget() {
        setMidTitle(R.string.community);
    }

    @Override
    public IView createView() {
        return null;
    }

    /**
     * Nothing is fetched when the fragment is lazily loaded.
     */
    @Override
    public void onLazyLoad() {

    }
}
