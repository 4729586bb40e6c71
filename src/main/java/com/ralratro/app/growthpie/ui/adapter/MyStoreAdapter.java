/*
 * Shows store items as image-and-name cards and forwards two kinds of taps to a listener that the
 * host sets. A tap on the card reports onChoose, and a tap on the use label reports onUse. The
 * chosen look comes only from item.isChoose(), so the host must update that flag and refresh the
 * row before a choice shows.
 */
package com.ralratro.app.growthpie.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.MyStoreListBean;

public class MyStoreAdapter extends BaseQuickAdapter<MyStoreListBean.Data> {

    public interface OnBtnClickListener {
        void onUse(MyStoreListBean.Data item,int type);
        void onChoose(MyStoreListBean.Data item,int type);
    }

    /**
     * Optional; while it is null, both kinds of tap are ignored.
     */
    private OnBtnClickListener onBtnClickListener;

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    @Override
    protected int layoutId(int type) {
        return R.layout.adapter_my_store_item;
    }

    @Override
    protected void cover(BaseQuickViewHolder holder, MyStoreListBean.Data item, int position) {
        LinearLayout viewLayout = (LinearLayout)holder.findViewById(R.id.ll_view);
        TextView tvName = (TextView)holder.findViewById(R.id.tv_name);
        TextView tvUse = (TextView)holder.findViewById(R.id.tv_use);

        holder.loadImg(R.id.iv_image,item.getImage());
        tvName.setText(item.getName());
        // The use label appears only for type 1 items; other types use GONE, so the label also
        // gives up its space in the layout.
        if(1 == item.getType()){
            tvUse.setVisibility(View.VISIBLE);
        }else{
            tvUse.setVisibility(View.GONE);
        }
        // Status 1 shows one fixed label and status 2 another; any other status leaves the text
        // from an earlier binding of this holder.
        if(1 == item.getUseStatus()){
            tvUse.setText("使用");
        }else if(2 == item.getUseStatus()){
            tvUse.setText("取消");
        }

        if(item.isChoose()){
            viewLayout.setBackground(mContext.getResources().getDrawable(R.drawable.bg_store_item_choose));
        }else{
            viewLayout.setBackground(mContext.getResources().getDrawable(R.drawable.bg_store_item));
        }

        // Listeners are set again on every bind so they capture this row's item. The int passed on
        // is the holder's adapter position read at tap time, not the position given to cover.
        viewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onBtnClickListener != null){
                    onBtnClickListener.onChoose(item,holder.getAdapterPosition());
                }
            }
        });

        tvUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onBtnClickListener != null){
                    onBtnClickListener.onUse(item,holder.getAdapterPosition());
                }
            }
        });
    }
}
