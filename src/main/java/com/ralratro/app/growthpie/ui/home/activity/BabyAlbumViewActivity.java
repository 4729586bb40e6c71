/*
 * Lists class album groups, each with an image, its photo_date and a photo count, and opens the
 * detail screen for the tapped group. init sets up the empty placeholder, attaches the adapter and
 * requests the album for the student id and school type kept in Constants. getBabyAlbum either
 * fills the list or shows the placeholder, and onError shows the placeholder too.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.BabyAlbumBean;
import com.ralratro.app.growthpie.bean.BabyAlbumDetailsBean;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.presenter.BabyAlbumPresenter;
import com.ralratro.app.growthpie.ui.home.view.IBabyAlbumView;

public class BabyAlbumViewActivity extends BaseActivity<HomeModel, IBabyAlbumView, BabyAlbumPresenter> implements IBabyAlbumView {

    private BabyAlbumAdapter albumAdapter;
    private View emptyView;

    public static void open(Context context) {
        Intent intent = new Intent(context, BabyAlbumViewActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_baby_album;
    }

    @Override
    protected void init() {
        setMidTitle("班级相册");
        emptyView = findViewById(R.id.ll_empty);
        ImageView imageView = emptyView.findViewById(R.id.iv_empty);
        GlideUtils.loadWithActivity(R.drawable.baby_album_empty, this, imageView);
        TextView textView = emptyView.findViewById(R.id.tv_empty);
        textView.setText("您还没有相关图片哦");


        BaseQuickRecyclerView albumRv = findViewById(R.id.rv_baby_album_picture);
        albumRv.setAdapter(albumAdapter = new BabyAlbumAdapter());
        // The list is shown until a result arrives.
        swapEmpty(false);


        albumAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<BabyAlbumBean.DataBean>() {
            @Override
            public void onItemClick(View itemView, BabyAlbumBean.DataBean data, int position) {
                // photo_date becomes the detail screen's title, which that screen also rewrites
                // into its query key.
                BabyAlbumViewDetailsActivity.open(BabyAlbumViewActivity.this, data.getPhoto_date());
            }
        });
        initData();
    }

    /**
     * Shows exactly one of the placeholder and the list; the list is looked up again by id on each
     * call.
     */
    private void swapEmpty(boolean showEmpty) {
        BaseQuickRecyclerView albumRv = findViewById(R.id.rv_baby_album_picture);
        ViewUtils.setVisible(emptyView, showEmpty);
        ViewUtils.setVisible(albumRv, !showEmpty);
    }

    private void initData() {
        int schoolType = Constants.SCHOOLTYPE;
        int stuId = Constants.STUID;
        // -1 marks an unset school type or student; in that case no request is made and the empty
        // list stays visible.
        if (schoolType != -1 && stuId != -1) {
            presenter.getBabyAlbum(schoolType, stuId);
        }
    }

    @Override
    public void getBabyAlbum(BabyAlbumBean babyAlbumBean) {
        // A null response, null data or an empty list all show the placeholder.
        if (babyAlbumBean != null
                && babyAlbumBean.getData() != null
                && babyAlbumBean.getData().size() != 0) {
            albumAdapter.update(babyAlbumBean.getData());
            swapEmpty(false);
        } else {
            swapEmpty(true);
        }
    }

    /**
     * Only the detail screen uses this callback; here it is left empty.
     */
    @Override
    public void getBabyAlbumDetails(BabyAlbumDetailsBean babyAlbumDetails) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        // A failed request shows the placeholder and hides any groups loaded before.
        swapEmpty(true);
    }

    @Override
    public IBabyAlbumView createView() {
        return this;
    }


    private class BabyAlbumAdapter extends BaseQuickAdapter<BabyAlbumBean.DataBean> {

        @Override
        protected int layoutId(int viewType) {
            return R.layout.adapter_baby_album;
        }

        @Override
        protected void cover(BaseQuickViewHolder baseHolder, BabyAlbumBean.DataBean data, int position) {
            ImageView photoIv = baseHolder.findViewById(R.id.iv_adapter_baby_album);
            GlideUtils.loadWithActivity(data.getUrl(), BabyAlbumViewActivity.this, photoIv);
            baseHolder.setText(R.id.tv_adapter_baby_album_time, data.getPhoto_date());
            // The count gets a 张 suffix, so a total of 12 shows 12张.
            baseHolder.setText(R.id.tv_adapter_baby_album_count, String.format("%d张", data.getTotal()));
        }
    }
}
