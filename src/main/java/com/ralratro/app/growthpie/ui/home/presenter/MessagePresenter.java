/*
 * Loads message counts and paged message lists from the HomeModel for the IMessageView. The two
 * requests are independent, so they can be called in any order.
 */
package com.ralratro.app.growthpie.ui.home.presenter;

import com.ralratro.app.common.base.BasePresenter;
import com.ralratro.app.growthpie.bean.MessageListBean;
import com.ralratro.app.growthpie.bean.MessageNumBean;
import com.ralratro.app.growthpie.http.BaseTokenObserver;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.view.IMessageView;

public class MessagePresenter extends BasePresenter<HomeModel, IMessageView> {
    public void getMessageNum() {
        model.getMessageNum().subscribe(new BaseTokenObserver<MessageNumBean>(getView()) {
            @Override
            public void next(MessageNumBean bean) {
                // The response data is split into two separate counts, the system count and the
                // withdrawal count, and both go to getMessageNum.
                if (getView() != null)
                    getView().getMessageNum(bean.getData().getSystemCount(), bean.getData().getWithdrawalCount());
            }
        });
    }

    public void getMessageList(int page, int size) {
        // The page and size arguments are passed through unchanged. The list data goes to
        // getMessageList.
        model.getMessageList(page, size).subscribe(new BaseTokenObserver<MessageListBean>(getView()) {
            @Override
            public void next(MessageListBean bean) {
                if (getView() != null)
                    getView().getMessageList(bean.getData());
            }
        });
    }
}
