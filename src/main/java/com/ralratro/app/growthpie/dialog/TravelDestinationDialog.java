/*
 * Bottom-anchored, full-width sheet that lists travel destinations as images in a recycler view.
 * initView creates the adapter and binds it. The public methods then forward the item click
 * listener and the destination list to that adapter, so they must not be called before initView
 * has run. Each show scrolls back to the top, and the height is fixed relative to the screen.
 */
package com.ralratro.app.growthpie.dialog;

import android.view.Gravity;

import com.ralratro.app.common.base.BaseDialog;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.TravelDestinationBean;

import java.util.List;

public class TravelDestinationDialog extends BaseDialog {

    private BaseQuickRecyclerView containerRv;
    private DestinationAdapter destinationAdapter;

    public void setOnItemClickListener(BaseQuickAdapter.OnItemClickListener<TravelDestinationBean.DataBean.ListBean> onItemClickListener) {
        destinationAdapter.setOnItemClickListener(onItemClickListener);
    }

    public void updateDestination(List<TravelDestinationBean.DataBean.ListBean> destinations) {
        destinationAdapter.update(destinations);
    }

    /**
     * Resetting the scroll before showing makes a reopened sheet start at the first destination
     * instead of where the user left off.
     */
    @Override
    public void show() {
        containerRv.scrollTo(0, 0);
        super.show();
    }

    @Override
    public int getDialogHeight() {
        // The height is half the screen height plus the dp150 dimension in pixels. For a 2000 px
        // screen where that dimension resolves to 450 px, the sheet is 1000 + 450 = 1450 px tall.
        return AppUtils.getScreenHeight() / 2 + AppUtils.getIdDimenOfPx(R.dimen.dp150);
    }


    @Override
    protected void initView() {
        containerRv = findViewById(R.id.rv_dialog_travel_destination_container);
        destinationAdapter = new DestinationAdapter();
        containerRv.setAdapter(destinationAdapter);
        containerRv.setShowRefreshAnim(false);

        ViewUtils.setOnClickListener(findViewById(R.id.iv_dialog_travel_destination_close), v -> {
            dismiss();
        });
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_travel_destination;
    }

    @Override
    protected boolean isWidthMatchParent() {
        return true;
    }


    /**
     * Binds only each item's image_url, with default_img passed as the placeholder resource.
     */
    private static class DestinationAdapter extends BaseQuickAdapter<TravelDestinationBean.DataBean.ListBean> {

        @Override
        protected int layoutId(int viewType) {
            return R.layout.adapter_travel_destination;
        }

        @Override
        protected void cover(BaseQuickViewHolder holder, TravelDestinationBean.DataBean.ListBean listBean, int position) {
            holder.loadImg(R.id.iv_adapter_travel_destination, listBean.getImage_url(), R.drawable.default_img);
        }
    }
}
