/*
 * Shows an order summary built from the name, price and date extras passed by open. The buy button
 * hands the order number and price to ShopOrderToPayActivity. The screen makes no requests and
 * keeps no state beyond its text views.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.ui.mine.activity.ShopOrderToPayActivity;

public class ApplyOrderDetailActivity extends BaseActivity {
    private TextView tv_name, tv_price, tv_buy, tv_date;

    public static void open(Context context, String name, String price, String orderSn, String date) {
        Intent intent = new Intent(context, ApplyOrderDetailActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("price", price);
        intent.putExtra("orderSn", orderSn);
        intent.putExtra("date", date);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_apply_detail;
    }

    @Override
    protected void init() {
        setMidTitle("提交订单");
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_buy = (TextView) findViewById(R.id.tv_buy);

        tv_name.setText(getIntent().getStringExtra("name"));
        tv_price.setText("￥" + getIntent().getStringExtra("price"));
        tv_date.setText("测评日期：" + getIntent().getStringExtra("date"));

        tv_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The price extra must be a parseable decimal string, since Double.parseDouble
                // throws on text that is not a number and on null.
                ShopOrderToPayActivity.open(ApplyOrderDetailActivity.this, 3,
                        getIntent().getStringExtra("orderSn"), Double.parseDouble(getIntent().getStringExtra("price")));
                // Finishing after the launch removes this screen, so leaving the payment screen
                // does not return here.
                finish();
            }
        });

    }
}
