/** Stand-in for SmartRefreshLayout's RefreshLayout (not served by any registry): what listeners and header creators may call on the layout. */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public interface RefreshLayout {

    /** Colour resource ids: the first is the header's background, the second its text colour. */
    RefreshLayout setPrimaryColorsId(int... primaryColorIds);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener);

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    /** Shows the header and calls the refresh listener; false when a refresh or load is running. */
    boolean autoRefresh();

    /** Shows the footer and calls the load-more listener; false when busy, disabled or without a listener. */
    boolean autoLoadMore();
}
