/*
 * Fetches the feed-record menu for a feed type and record id through IFeedRecord. The request runs
 * on the io scheduler, and the FeedRecordMenuBean is delivered on the Android main thread.
 */
package com.ralratro.app.growthpie.ui.home.model;

import com.ralratro.app.common.http.HttpRequest;
import com.ralratro.app.growthpie.bean.FeedRecordMenuBean;
import com.ralratro.app.growthpie.http.IFeedRecord;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FeedRecordModel extends CommonModel {

    public Observable<FeedRecordMenuBean> getFeedRecordData(int feed_type, int record_id) {
        // feed_type and record_id are passed through unchanged, in that order.
        return HttpRequest.getInstance()
                .create(IFeedRecord.class)
                .getFeedRecordData(feed_type, record_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
