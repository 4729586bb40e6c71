/*
 * Builds a bottom-anchored, full-width dialog that lists the user's friends, suggests people they
 * may know, and links to the invite, prop-ranking and blind-box screens. initView finds the views,
 * wires the click handlers and attaches both adapters. The caller then fills the dialog through
 * updateFriends, updateMaybeKnowPeople and setInviteNum. User actions are not handled here but
 * forwarded to listener fields the caller sets, and a click whose listener is still null does
 * nothing. The three navigation rows open their activities directly with the dialog's context.
 */
package com.ralratro.app.growthpie.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.ralratro.app.common.base.BaseDialog;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.FriendsBean;
import com.ralratro.app.growthpie.bean.MaybeKnowPeopleBean;
import com.ralratro.app.growthpie.ui.home.activity.BlindBoxActivity;
import com.ralratro.app.growthpie.ui.home.activity.DaoJuRankListActivity;
import com.ralratro.app.growthpie.ui.home.activity.MyInviteListActivity;

import java.util.List;

public class HomeFriendsDialog extends BaseDialog {

    /**
     * Scrolled back to the top each time the dialog is shown, so a reopened dialog does not keep
     * the previous scroll offset.
     */
    private NestedScrollView containerSv;
    /**
     * Public so callers can reach the friends list directly; it stays null until initView creates
     * it.
     */
    public FriendsAdapter friendsAdapter;
    private MaybeKnowPeopleAdapter knowPeopleAdapter;
    private OnInviteClickListener onInviteClickListener;
    private OnFriendClickListener onFriendClickListener;
    private TextView tv_invite_num,tv_refresh;
    private OnAddFriendListener onAddFriendListener;
    private OnRefreshClickListener onRefreshListener;

    public HomeFriendsDialog() {
    }


    /**
     * Replaces the friends list contents; this needs initView to have run, since the adapter is
     * created there.
     */
    public void updateFriends(List<FriendsBean.DataBean> data) {
        friendsAdapter.update(data);
    }

    /**
     * Rebinds every suggestion row without new data, so changes made to existing items, such as
     * their isAdd flag, show up in the add button.
     */
    public void notifyData(){
        knowPeopleAdapter.notifyDataSetChanged();
    }
    public void updateMaybeKnowPeople(List<MaybeKnowPeopleBean.DataBean> data) {
        knowPeopleAdapter.update(data);
    }

    public void setOnInviteClickListener(OnInviteClickListener onInviteClickListener) {
        this.onInviteClickListener = onInviteClickListener;
    }

    public void setOnFriendClickListener(OnFriendClickListener onFriendClickListener) {
        this.onFriendClickListener = onFriendClickListener;
    }

    public void setOnAddFriendListener(OnAddFriendListener onAddFriendListener) {
        this.onAddFriendListener = onAddFriendListener;
    }

    public void setOnRefreshListener(OnRefreshClickListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    @Override
    public float getDimAmount() {
        return 0.49f;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_home_friends;
    }

    @Override
    protected boolean isWidthMatchParent() {
        return true;
    }

    @Override
    public int getDialogHeight() {
        // Half the screen height plus dp150 in pixels; for a 2400 px screen where dp150 resolves
        // to 450 px, the dialog is 1650 px tall.
        return AppUtils.getScreenHeight() / 2 + AppUtils.getIdDimenOfPx(R.dimen.dp150);
    }

    @Override
    public void show() {
        // Resets the scroll before the dialog appears; containerSv is only assigned in initView,
        // so this relies on initView having run.
        containerSv.scrollTo(0, 0);
        super.show();
    }

    @Override
    protected void initView() {
        containerSv = findViewById(R.id.sv_dialog_home_friends_container);
        tv_invite_num = findViewById(R.id.tv_invite_num);
        tv_refresh = findViewById(R.id.tv_refresh);
        // The close icon only dismisses; the handlers below either forward to a listener or open
        // an activity.
        ViewUtils.setOnClickListener(findViewById(R.id.iv_dialog_friends_close), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ViewUtils.setOnClickListener(findViewById(R.id.ll_friends_invite), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onInviteClickListener != null) onInviteClickListener.onInvite();
            }
        });

        ViewUtils.setOnClickListener(findViewById(R.id.tv_refresh), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRefreshListener != null) onRefreshListener.onRefresh();
            }
        });
        //邀请列表
        ViewUtils.setOnClickListener(findViewById(R.id.ll_friends), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyInviteListActivity.open(getContext());
            }
        });
        //道具列表
        ViewUtils.setOnClickListener(findViewById(R.id.ll_paihang), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DaoJuRankListActivity.open(getContext());
            }
        });
        //盲盒道具
        ViewUtils.setOnClickListener(findViewById(R.id.ll_manghe), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BlindBoxActivity.open(getContext());
            }
        });
        // The view with id rv_dialog_friends gets the friends adapter, despite the local
        // variable's name, and its refresh animation is turned off.
        BaseQuickRecyclerView maybeKnowPeopleRv = findViewById(R.id.rv_dialog_friends);
        maybeKnowPeopleRv.setAdapter(friendsAdapter = new FriendsAdapter());
        maybeKnowPeopleRv.setShowRefreshAnim(false);
        // Item clicks are forwarded with the position and the bean; nothing happens if no friend
        // listener has been set.
        friendsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<FriendsBean.DataBean>() {
            @Override
            public void onItemClick(View itemView, final FriendsBean.DataBean friendsBean, final int position) {
                if (onFriendClickListener != null) onFriendClickListener.onClick(position, friendsBean);
            }
        });

        // This view, rv_dialog_friends_maybe_know_people, holds the suggestion adapter; its add
        // buttons report through onAddFriendListener.
        BaseQuickRecyclerView friendsRv = findViewById(R.id.rv_dialog_friends_maybe_know_people);
        friendsRv.setAdapter(knowPeopleAdapter = new MaybeKnowPeopleAdapter());
    }

    /**
     * 设置邀请数量
     */
    public void setInviteNum(int num) {
        // Guards against calls made before initView has found the view.
        if (tv_invite_num == null) return;
        // A count above zero is shown as plain digits, so 3 shows "3"; a zero or negative count
        // hides the badge entirely.
        if (num > 0) {
            tv_invite_num.setVisibility(View.VISIBLE);
            tv_invite_num.setText(String.format("%d", num));
        } else {
            tv_invite_num.setVisibility(View.GONE);
        }
    }

    public interface OnInviteListClickListener{
        void seeInviteList();
    }
    public interface OnInviteClickListener {
        void onInvite();
    }

    public interface OnFriendClickListener {
        void onClick(int position, FriendsBean.DataBean friendsBean);
    }

    public interface OnAddFriendListener {
        void onAdd(int memberId, MaybeKnowPeopleBean.DataBean dataBean, int position);
    }

    public interface OnRefreshClickListener{
        void onRefresh();
    }

    /**
     * Static because it binds purely from the bean and needs nothing from the dialog.
     */
    private static class FriendsAdapter extends
            BaseQuickAdapter<FriendsBean.DataBean> {

        @Override
        protected int layoutId(int position) {
            return R.layout.adapter_dialog_home_friends;
        }

        @Override
        protected void cover(BaseQuickViewHolder holder, FriendsBean.DataBean bean, int positon) {
            // Falls back to default_img for the avatar and formats the level as "Lv." plus the
            // number, so level 5 gives "Lv.5". It shows the hand icon only when getIsCan() is
            // exactly 1.
            holder.loadImg(R.id.iv_adapter_dialog_home_friends_header,
                    bean.getAvator(),
                    R.drawable.default_img)
                    .setText(R.id.tv_adapter_dialog_home_friends_name, bean.getUsername())
                    .setText(R.id.tv_adapter_dialog_home_friends_level, String.format("Lv.%d", bean.getLevel()))
                    .setVisible(R.id.iv_adapter_dialog_home_friends_hand, bean.getIsCan() == 1);
        }
    }

    /**
     * Not static because its bindings read the dialog's onAddFriendListener and getContext().
     */
    private class MaybeKnowPeopleAdapter extends BaseQuickAdapter<MaybeKnowPeopleBean.DataBean> {
        @Override
        protected int layoutId(int position) {
            return R.layout.adapter_home_friends_maybe_know_people;
        }

        @Override
        protected void cover(BaseQuickViewHolder holder, final MaybeKnowPeopleBean.DataBean item, final int position) {
            holder.loadImg(R.id.iv_adapter_maybe_know_friends_header,
                    item.getAvator(),
                    R.drawable.default_img)
                    .setText(R.id.tv_adapter_maybe_know_friends_name, item.getUsername())
                    .setOnClickListener(R.id.tv_adapter_maybe_know_friends_add_friend, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reports the member id, the item and the position captured when this
                            // row was bound.
                            if (onAddFriendListener != null) onAddFriendListener.onAdd(item.getMemberId(), item, position);
                        }
                    });
            TextView addTv = holder.findViewById(R.id.tv_adapter_maybe_know_friends_add_friend);
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            int space = 4;
            // Sizes each suggestion so three fit across the screen after four dp15 gaps; with a
            // 1080 px screen and dp15 at 45 px, (1080 - 45 * 4) / 3 gives 300 px per item.
            params.width = (AppUtils.getScreenWidth()
                    - AppUtils.getIdDimenOfPx(R.dimen.dp15) * space) / (space - 1);
            holder.itemView.setLayoutParams(params);
            // Both branches set the background, text colour and text, so a recycled view never
            // keeps the other state's look.
            if (item.isAdd()) {
                addTv.setBackground(getContext().getResources().getDrawable(R.drawable.shape_dp11_cecece));
                addTv.setTextColor(getContext().getResources().getColor(R.color.color333333));
                addTv.setText("已申请");
            } else {
                addTv.setBackground(getContext().getResources().getDrawable(R.drawable.shape_dp11_5cbaea));
                addTv.setTextColor(getContext().getResources().getColor(R.color.colorFFFFFF));
                addTv.setText("添加好友");
            }
        }
    }
}
