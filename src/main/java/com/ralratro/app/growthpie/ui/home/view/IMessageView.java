/*
 * Delivers the message list, and in a separate call a message id with its count as two ints.
 */
package com.ralratro.app.growthpie.ui.home.view;

import com.ralratro.app.common.base.mvp.IView;
import com.ralratro.app.growthpie.bean.MessageListBean;

import java.util.List;

public interface IMessageView extends IView {
    void getMessageList(List<MessageListBean.DataBean> list);

    void getMessageNum(int messageID, int messageNum);
}
