/*
 * Shows the details of one school activity handed over through the launching Intent and keeps its
 * comment count in step with comments added on another screen. `open` packs the parcelable item
 * under the key "item", and `init` reads it back and fills every view. `init` also registers on
 * EventBus, so each `SchoolActiveCommentEvent` adds one to the count shown. `onDestroy`
 * unregisters. The count `TextView` serves both as the display and as the only stored value of the
 * current count.
 */
package com.ralratro.app.growthpie.ui.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.CircleCornerImageView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.SchoolActiveBean;
import com.ralratro.app.growthpie.event.SchoolActiveCommentEvent;
import com.ralratro.app.growthpie.ui.adapter.SchoolActiveAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SchoolActiveDetailsActivity extends BaseActivity {
    /**
     * The event handler reads this view's text as the current count, so the text must stay a plain
     * integer, starting from `getCommentCount()` set in `init`.
     */
    private TextView tvCommentNumber;

    @Override
    protected int setStatusBarColor() {
        return AppUtils.getIdColor(R.color.color00000000);
    }

    public static void open(Context context, SchoolActiveBean.DataBean item) {
        Intent intent = new Intent(context, SchoolActiveDetailsActivity.class);
        intent.putExtra("item", item);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        // Registration happens before any view is filled, and the matching unregister is in
        // `onDestroy`.
        EventBus.getDefault().register(this);
        setMidTitle(R.string.school_active_record);
        // Read back under the same "item" key that `open` writes. It is dereferenced below without
        // a check, so starting this activity without that extra fails here.
        SchoolActiveBean.DataBean item = getIntent().getParcelableExtra("item");
        CircleCornerImageView imageView = findViewById(R.id.iv_school_active_details_thumb);
        GlideUtils.loadWithActivity(item.getImages(), this, imageView);
        setText(R.id.tv_school_active_details_title, item.getActivityName());
        setText(R.id.tv_comment_message, item.getCommentCount() + "");
        setText(R.id.tv_school_active_details_time, AppUtils.getIdString(R.string.active_time, item.getStartTime()));
        setText(R.id.tv_school_active_details_address, AppUtils.getIdString(R.string.active_address, item.getAddress()));
        setText(R.id.tv_school_active_details_person_count, AppUtils.getIdString(R.string.school_active_person_count, item.getJoinCount()));
        TextView moreTv = findViewById(R.id.tv_school_active_details_person_count_more);
        // The "more" label appears only when more than six people joined: 7 shows it, 6 hides it.
        ViewUtils.setVisible(moreTv, item.getJoinCount() > 6);

        BaseQuickRecyclerView avatarRecyclerView = findViewById(R.id.rv_school_active_details_avatar);
        SchoolActiveAdapter.PersonAvatarAdapter avatarAdapter = new SchoolActiveAdapter.PersonAvatarAdapter();
        avatarRecyclerView.setAdapter(avatarAdapter);
        // The avatar list goes to the adapter as given. How many avatars get drawn is up to the
        // adapter, not this screen.
        avatarAdapter.update(item.getAvatorList());
        setText(R.id.tv_school_active_details_sponsor, item.getSponsorName());
        setText(R.id.tv_school_active_details_desc, item.getContent());
        tvCommentNumber = findViewById(R.id.tv_comment_message);
        ViewUtils.setOnClickListener(tvCommentNumber, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the count opens the comment screen for this activity's id. Comments
                // added there come back here as `SchoolActiveCommentEvent`.
                SchoolActiveCommentActivity.open(mContext, item.getActivityId());
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_school_active_details;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SchoolActiveCommentAdd(SchoolActiveCommentEvent event) {
        // Parses the visible text, so a count of 4 becomes 5 after one event. Non-numeric text
        // would throw `NumberFormatException`.
        int n = Integer.parseInt(tvCommentNumber.getText().toString());
        // `ThreadMode.MAIN` already delivers on the main thread, so `runOnUiThread` runs this
        // update straight away.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvCommentNumber.setText((n + 1) + "");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in `init`, so the bus stops calling into this activity once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
