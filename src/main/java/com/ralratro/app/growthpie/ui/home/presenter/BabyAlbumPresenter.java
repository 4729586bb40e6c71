/*
 * Loads the baby album overview and a page of one album's details. Each whole response bean is
 * passed to the view while the view is still present.
 */
package com.ralratro.app.growthpie.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.growthpie.bean.BabyAlbumBean;
import com.ralratro.app.growthpie.bean.BabyAlbumDetailsBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.view.IBabyAlbumView;

/**
 * Describe: 宝宝相册
 */
public class BabyAlbumPresenter extends BasePresenter<HomeModel, IBabyAlbumView> {

    /**
     * 功能：宝宝相册
     */
    public void getBabyAlbum(int classId, int studentId) {
        // The argument order here is class id then student id. The details request below takes
        // student id first, so take care not to swap them.
        model.getBabyAlbum(classId, studentId).subscribe(new BaseTokenObserver<BabyAlbumBean>(getView()) {
            @Override
            public void next(BabyAlbumBean babyAlbumBean) {
                if (getView() != null) {
                    getView().getBabyAlbum(babyAlbumBean);
                }
            }
        });
    }

    /**
     * 功能：宝宝相册详情
     */
    public void getbabyAlbumDetails(int studentId, int classId, String sendTime, int pageNum) {
        // sendTime and pageNum are forwarded unchanged, so the caller drives the paging.
        model.getBabyAlbumDetails(studentId, classId, sendTime, pageNum).subscribe(new BaseTokenObserver<BabyAlbumDetailsBean>(getView()) {
            @Override
            public void next(BabyAlbumDetailsBean babyAlbumBean) {
                if (getView() != null) {
                    getView().getBabyAlbumDetails(babyAlbumBean);
                }
            }
        });
    }
}
