/*
 * Shows the photos of one album group, grouped by date, with pull-to-refresh and paged loading.
 * The title extra serves as the screen title and, once rewritten, as the query key. page and
 * refreshType record whether a response replaces the list or is appended, and onError uses them to
 * stop the right indicator. Each date row builds its own nested image adapter, and tapping an
 * image opens a large-image dialog over all images of that row, starting at the tapped one.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.widget.SquareImageView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.BabyAlbumBean;
import com.ralratro.app.growthpie.bean.BabyAlbumDetailsBean;
import com.ralratro.app.growthpie.dialog.ViewBigImgDialog;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.presenter.BabyAlbumPresenter;
import com.ralratro.app.growthpie.ui.home.view.IBabyAlbumView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

public class BabyAlbumViewDetailsActivity extends BaseActivity<HomeModel, IBabyAlbumView, BabyAlbumPresenter> implements IBabyAlbumView {
    /**
     * Query key made from the title extra: 年 becomes - and 月 is dropped, so a title shaped Y年M月
     * gives Y-M.
     */
    private String title = "";
    private BaseQuickRecyclerView detailsRv;
    private SmartRefreshLayout refreshSrl;
    private BabyAlbumAdapter albumAdapter;
    /**
     * 0 means the next response replaces the list (first load and pull-to-refresh); 1 means it is
     * appended (load more).
     */
    private int refreshType = 0;
    /**
     * Page number starting at 1; it is raised before a load-more request and lowered again if that
     * request fails.
     */
    private int page = 1;
    private View emptyView;

    public static void open(Context context, String title) {
        Intent intent = new Intent(context, BabyAlbumViewDetailsActivity.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_baby_album_details;
    }

    @Override
    protected void init() {
        setMidTitle(getIntent().getStringExtra("title"));
        // The title extra must be non-null here, since replace is called on it directly.
        this.title = getIntent().getStringExtra("title").replace("年", "-").replace("月", "");
        detailsRv = findViewById(R.id.rv_baby_album_details);
        detailsRv.setAdapter(albumAdapter = new BabyAlbumAdapter());

        emptyView = findViewById(R.id.ll_empty);
        refreshSrl = findViewById(R.id.srl_refresh);
        detailsRv.setEmptyView(emptyView);
        refreshSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshType = 1;
                // The page is raised before the request, for example from 1 to 2, and goes back to
                // 1 in onError if the request fails.
                page += 1;
                presenter.getbabyAlbumDetails(Constants.SCHOOLTYPE, Constants.STUID, title, page);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshType = 0;
                // Refresh restarts at page 1 and re-enables load more, which an empty page may
                // have turned off.
                page = 1;
                refreshSrl.setEnableLoadMore(true);
                presenter.getbabyAlbumDetails(Constants.SCHOOLTYPE, Constants.STUID, title, page);
            }
        });

        ImageView imageView = emptyView.findViewById(R.id.iv_empty);
        GlideUtils.loadWithActivity(R.drawable.baby_album_empty, this, imageView);
        TextView textView = emptyView.findViewById(R.id.tv_empty);
        textView.setText("您还没有相关图片哦");
        initData();
    }

    private void initData() {
        // The first load keeps refreshType 0 and page 1, so its result replaces the list.
        presenter.getbabyAlbumDetails(Constants.SCHOOLTYPE, Constants.STUID, title, page);
    }

    @Override
    public void getBabyAlbum(BabyAlbumBean babyAlbumBean) {

    }

    @Override
    public void getBabyAlbumDetails(BabyAlbumDetailsBean babyAlbumDetails) {
        // A refresh replaces the whole list; otherwise the page is appended and the load-more
        // indicator is stopped.
        if (refreshType == 0) {
            refreshSrl.setEnableLoadMore(true);
            albumAdapter.update(babyAlbumDetails.getData());
            refreshSrl.finishRefresh();
        } else {
            albumAdapter.add(babyAlbumDetails.getData());
            refreshSrl.finishLoadMore();
            // An empty or missing page ends paging: a toast is shown, and load more stays off
            // until the next refresh.
            if (babyAlbumDetails.getData() == null || babyAlbumDetails.getData().size() == 0) {
                ToastUtils.show(R.string.no_more_data);
                refreshSrl.setEnableLoadMore(false);
            }
        }
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        // Stops whichever indicator is running; on load more, the page is rolled back so the next
        // try asks for the same page again.
        if (refreshType == 0) {
            refreshSrl.finishRefresh();
        } else {
            page--;
            refreshSrl.finishLoadMore();
        }
    }

    @Override
    public IBabyAlbumView createView() {
        return this;
    }

    private class BabyAlbumAdapter extends BaseQuickAdapter<BabyAlbumDetailsBean.DataBean> {

        @Override
        protected int layoutId(int viewType) {
            return R.layout.adapter_album_details;
        }

        @Override
        protected void cover(BaseQuickViewHolder baseHolder, final BabyAlbumDetailsBean.DataBean data, int position) {
            TextView textView = baseHolder.findViewById(R.id.tv_date);
            BaseQuickRecyclerView detailsRv = baseHolder.findViewById(R.id.rv_album_details);
            // A fresh inner adapter is made on every bind and filled with this row's images.
            AlbumAdapter adapter = new AlbumAdapter();
            adapter.update(data.getList());
            detailsRv.setAdapter(adapter);
            textView.setText(data.getDate());
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<BabyAlbumDetailsBean.AlbumDataBean>() {
                @Override
                public void onItemClick(View itemView, BabyAlbumDetailsBean.AlbumDataBean albumDataData, int pos) {
                    // Collects all images of this row; pos is the tapped image's position, so the
                    // dialog opens on it.
                    ArrayList<String> list = new ArrayList<>();
                    for (BabyAlbumDetailsBean.AlbumDataBean data1 : data.getList()) {
                        list.add(data1.getImage());
                    }
                    ViewBigImgDialog.createFactory(mContext, pos, list, true).show();
                }
            });
        }
    }


    private class AlbumAdapter extends BaseQuickAdapter<BabyAlbumDetailsBean.AlbumDataBean> {

        @Override
        protected int layoutId(int viewType) {
            return R.layout.adapter_baby_album_details;
        }

        @Override
        protected void cover(BaseQuickViewHolder baseHolder, BabyAlbumDetailsBean.AlbumDataBean data, int position) {
            SquareImageView imageView = baseHolder.findViewById(R.id.iv_adapter_baby_album_details);
            GlideUtils.loadWithActivity(data.getImage(), BabyAlbumViewDetailsActivity.this, imageView);
        }
    }
}
