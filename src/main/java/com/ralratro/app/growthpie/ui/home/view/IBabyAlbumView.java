/*
 * Receives whole beans rather than unwrapped data: one callback takes the album bean and the other
 * the album details bean.
 */
package com.ralratro.app.growthpie.ui.home.view;

import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.growthpie.bean.BabyAlbumBean;
import com.ralratro.app.growthpie.bean.BabyAlbumDetailsBean;

public interface IBabyAlbumView extends IView {
    void getBabyAlbum(BabyAlbumBean bean);

    void getBabyAlbumDetails(BabyAlbumDetailsBean bean);
}
