/** Stand-in for SmartRefreshLayout's RefreshHeader (not served by any registry): the view shown above the content while pulling and refreshing. */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {

    int STATE_NONE = 0;
    int STATE_PULL = 1;
    int STATE_RELEASE = 2;
    int STATE_REFRESHING = 3;
    int STATE_FINISH = 4;

    View getView();

    /** Colours (not ids): background, then text. */
    void setPrimaryColors(int... colors);

    void onStateChanged(int state);
}
