package com.ralratro.app.growthpie.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.TuWenOrderBean;

public class TuwenOrderAdapter extends BaseQuickAdapter<TuWenOrderBean.DataBean> {

    private OnBtnClickListener onBtnClickListener;

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_tuwen_item;
    }

    @Override
    protected void cover(BaseQuickViewHolder holder, TuWenOrderBean.DataBean o, int position) {
        TextView tv_zongjie=(TextView)holder.findViewById(R.id.tv_zongjie);
        TextView tv_time=(TextView)holder.findViewById(R.id.tv_time);
        TextView tv_status=(TextView)holder.findViewById(R.id.tv_status);
        TextView tv_type=(TextView)holder.findViewById(R.id.tv_type);
        TextView tv_message=(TextView)holder.findViewById(R.id.tv_message);
        TextView tv_name=(TextView)holder.findViewById(R.id.tv_name);
        ImageView iv_header=(ImageView) holder.findViewById(R.id.iv_header);
        TextView tv_btn=(TextView)holder.findViewById(R.id.tv_btn);
        tv_type.setText(o.getServicetype());
        tv_time.setText(o.getOrderCreateTime());
        tv_status.setText(o.getStatus());
        tv_message.setText(o.getOrderConsultQuestion());
        holder.loadImg(R.id.iv_header,o.getAvator());
        GlideUtils.loadCircleImage(o.getAvator(),R.drawable.default_img,iv_header);
        // Name and title are joined with a comma. A null part prints as "null".
        tv_name.setText(o.getExpertName()+","+o.getHospitalTitle());
        // isGuidance and use_status are dereferenced with equals, so both must be non-null for
        // binding to succeed.
        if (o.getIsGuidance().equals("1")){
            tv_zongjie.setVisibility(View.VISIBLE);
            // The summary listener is attached only when the summary view is shown.
            tv_zongjie.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBtnClickListener!=null) onBtnClickListener.seeDetail(o);
                }
            });
        }else {
            tv_zongjie.setVisibility(View.GONE);
        }
        // "10" and "11" reuse the same button with a different label and callback. Any other value
        // hides it. Each bind replaces the listener, so a recycled row never fires the previous
        // item's callback.
        if (o.getUse_status().equals("10")){
            tv_btn.setVisibility(View.VISIBLE);
            tv_btn.setText("联系医生");
            tv_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBtnClickListener!=null){
                        onBtnClickListener.connectDoctor(o);
                    }
                }
            });
        }else if (o.getUse_status().equals("11")){
            tv_btn.setVisibility(View.VISIBLE);
            tv_btn.setText("再次咨询");
            tv_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onBtnClickListener!=null){
                        onBtnClickListener.againConsult(o);
                    }
                }
            });
        }else {
            tv_btn.setVisibility(View.GONE);
        }
    }

    public interface OnBtnClickListener{
        void seeDetail(TuWenOrderBean.DataBean data);
        void connectDoctor(TuWenOrderBean.DataBean data);
        void againConsult(TuWenOrderBean.DataBean data);
    }
}
