/*
 * Extends IUserView from this package and adds one callback for a FeedRecordMenuBean.DataBean.
 */
package com.ralratro.app.growthpie.ui.home.view;

import com.ralratro.app.growthpie.bean.FeedRecordMenuBean;

public interface IFeedRecordView extends IUserView {
    void getFeedRecordHomeData(FeedRecordMenuBean.DataBean bean);

}
