/*
 * Loads a baby list and the feed record home data from FeedRecordModel for IFeedRecordView.
 * setStuIdASchoolType must be called before getFeedRecordData. Otherwise stuId and schoolType
 * still hold their default 0, and the request is sent with those values. Only the latest feed
 * record request's handle is kept, in mDisposable.
 */
package com.ralratro.app.growthpie.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.growthpie.bean.BabyListBean;
import com.ralratro.app.growthpie.bean.FeedRecordMenuBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.home.model.FeedRecordModel;
import com.ralratro.app.growthpie.ui.home.view.IFeedRecordView;

import io.reactivex.disposables.Disposable;

public class FeedRecordPresenter extends BasePresenter<FeedRecordModel, IFeedRecordView> {

    private int stuId;
    private int schoolType;
    /**
     * Set in onSubscribe of the latest getFeedRecordData observer. Disposing it stops an older
     * request's delivery, so stale data cannot reach the view after a newer request starts.
     */
    private Disposable mDisposable;

    public void setStuIdASchoolType(int stuId,int schoolType){
        this.stuId = stuId;
        this.schoolType = schoolType;
    }
    public void getBabyList(){
        model.getBabyList().subscribe(new BaseTokenObserver<BabyListBean>(getView()) {
            @Override
            public void next(BabyListBean bean) {
                if (getView() != null) {
                    getView().getUserList(bean.getData());
                }
            }
        });
    }

    public void getFeedRecordData(){
        // Cancel a still-running request before starting a new one
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            mDisposable = null;
        }
        model.getFeedRecordData(stuId,schoolType).subscribe(new BaseTokenObserver<FeedRecordMenuBean>(getView()) {
            @Override
            public void next(FeedRecordMenuBean bean) {
                if (getView() != null) {
                    getView().getFeedRecordHomeData(bean.getData());
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                // The superclass call is kept so BaseTokenObserver still receives the
                // subscription. The handle is then stored for the next getFeedRecordData call to
                // cancel.
                super.onSubscribe(d);
                mDisposable = d;
            }
        });
    }


}
