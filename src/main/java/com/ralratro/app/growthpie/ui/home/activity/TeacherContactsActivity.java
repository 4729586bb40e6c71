/*
 * Lists teacher contacts loaded through the presenter and opens a chat with whichever one is
 * tapped. init registers the activity with EventBus, wires the row click and asks the presenter
 * for the list, which comes back through getDataList into the adapter. A RefreshChatListEvent
 * redraws the rows, and tapping a row first clears that contact's unread count in its JMessage
 * conversation. When the launching intent carries a taskId, the presenter also claims that task's
 * practice value, and onSuccess shows the amount in a toast.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.SignInSuccessBean;
import com.ralratro.app.growthpie.bean.TeacherContactsBean;
import com.ralratro.app.growthpie.event.RefreshChatListEvent;
import com.ralratro.app.growthpie.ui.adapter.TeacherContactsAdapter;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.presenter.TeacherContactsPresenter;
import com.ralratro.app.growthpie.ui.home.view.ITeacherContactsView;
import com.ralratro.app.growthpie.utils.JMessageUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TeacherContactsActivity extends BaseActivity<HomeModel, ITeacherContactsView, TeacherContactsPresenter> implements ITeacherContactsView {

    private TeacherContactsAdapter contactsAdapter;

    public static void open(Context context) {
        Intent intent = new Intent(context, TeacherContactsActivity.class);
        context.startActivity(intent);
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_teacher_contacts;
    }

    @Override protected void onDestroy() {
        // Pairs with the registration in init, so no further events reach this screen once it is
        // being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshList(RefreshChatListEvent event) {
        // Redraws every row from the data the adapter already holds; no new list is requested.
        contactsAdapter.notifyDataSetChanged();
    }

    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        setMidTitle(R.string.contacts);
        BaseQuickRecyclerView rv = findViewById(R.id.rv_teacher_contacts_container);
        rv.setAdapter(contactsAdapter = new TeacherContactsAdapter());
        contactsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<TeacherContactsBean.DataBean>() {
            @Override public void onItemClick(View view, TeacherContactsBean.DataBean data, int position) {
                // A null conversation skips the unread reset, but the chat screen opens either
                // way.
                Conversation conversation = JMessageClient.getSingleConversation(data.getJiGuangId(), JMessageUtils.getTargetJiGuangAppKey(data.getJiGuangId()));
                if (conversation != null) {
                    conversation.setUnReadMessageCnt(0);
                    // Only the tapped row is refreshed, and the payload lets the adapter do a
                    // partial rebind of it.
                    contactsAdapter.notifyItemChanged(position, "REFRESH_UNREAD");
                }
                ChatActivity.open(mContext, data.getJiGuangId(), data.getUsername());
            }
        });
        presenter.getTeacherContacts();
        // open() puts no taskId extra, so launches through it fall back to -1 and skip the reward
        // request.
        int taskId = getIntent().getIntExtra("taskId", -1);
        if (taskId != -1) {
            presenter.receivePracticeValue(taskId);
        }
    }

    @Override public void getDataList(List<TeacherContactsBean.DataBean> dataList) {
        contactsAdapter.update(dataList);
    }

    @Override public void onSuccess(SignInSuccessBean data) {
        int cultivationValue = data.getData().getCultivationValue();
        // A zero value means nothing was earned, so no toast appears; otherwise the amount is
        // appended to the tip text.
        if (cultivationValue != 0) {
            ToastUtils.show(AppUtils.getIdString(R.string.practice_task_success_tip) + cultivationValue);
        }
    }

    @Override public void onError(Throwable e) {

    }

    @Override public void onComplete() {

    }
}
