/*
 * Renders each meal of a weekly recipe as a title with a meal icon, a nested list of dishes and a
 * row of photos. Every bind creates a new dish adapter and attaches a click listener that turns
 * all of the meal's dishes into BusinessElementsBean entries shown in a dialog. The photo row is
 * cleared and rebuilt on every bind, so a recycled holder never keeps photos from an earlier item.
 */
package com.ralratro.app.growthpie.ui.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.BusinessElementsBean;
import com.ralratro.app.growthpie.bean.EveryWeekRecipesContentBean;
import com.ralratro.app.growthpie.dialog.BusinessElementsDialog;
import com.ralratro.app.growthpie.utils.Util;

import java.util.ArrayList;

public class FoodContentAdapter extends BaseQuickAdapter<EveryWeekRecipesContentBean> {
    @Override
    protected int layoutId(int viewType) {
        return R.layout.adapter_every_week_recipes_content;
    }

    @Override
    protected void cover(BaseQuickViewHolder holder, EveryWeekRecipesContentBean item, int position) {
        TextView title = (TextView) holder.findViewById(R.id.tv_adapter_every_week_recipes_content_title);
        title.setText(item.getType());
        Drawable drawable = null;
        // The icon is picked by testing whether the meal type contains the morning, noon or
        // evening character, in that order. A type with none of them leaves the drawable null,
        // which removes any left icon a recycled row still had.
        if (item.getType().contains("早")) {
            drawable = mContext.getResources().getDrawable(R.drawable.ico_week_mor);
        } else if (item.getType().contains("午")) {
            drawable = mContext.getResources().getDrawable(R.drawable.ico_week_wu);
        } else if (item.getType().contains("晚")) {
            drawable = mContext.getResources().getDrawable(R.drawable.ico_week_wan);
        }
        title.setCompoundDrawablesWithIntrinsicBounds(drawable,
                null, null, null);
        title.setCompoundDrawablePadding(6);

        BaseQuickRecyclerView recyclerView =
                (BaseQuickRecyclerView) holder.findViewById(R.id.rv_adapter_every_week_recipes_content_dietary_supplement);
        // A new nested adapter is made on each bind, so its click listener always captures the
        // item currently bound.
        DietarySupplementAdapter dietarySupplementAdapter = new DietarySupplementAdapter();
        recyclerView.setAdapter(dietarySupplementAdapter);
        dietarySupplementAdapter.update(item.getContentList());

        LinearLayout pic_list = (LinearLayout) holder.findViewById(R.id.ll_photo);
        pic_list.removeAllViews();
        for (int i = 0; i < item.getImgUrlList().size(); i++) {

            LinearLayout layout = (LinearLayout) View.inflate(mContext, R.layout.adapter_photo_food_item, null);
            ImageView iv_image = (ImageView) layout.findViewById(R.id.iv_image);
            LinearLayout.LayoutParams layoutParams = null;
            // A single photo gets a fixed width of half the screen minus 50 pixels. With two or
            // more photos, each view is MATCH_PARENT with weight 1, so the photos that are added
            // share the row equally. Height is 126 dp in both cases.
            if (item.getImgUrlList().size() == 1) {
                layoutParams = new LinearLayout.LayoutParams(AppUtils.getScreenWidth() / 2 - 50, Util.dp2px(126));
            } else {
                layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        Util.dp2px(126), 1);
            }
            layoutParams.setMargins(10, 0, 10, 0);

            layout.setLayoutParams(layoutParams);
            GlideUtils.load(item.getImgUrlList().get(i), iv_image);
            // Every URL is inflated and loaded, but only indexes 0 to 3 are added to the row, so
            // at most four photos appear. With six URLs, the views for indexes 4 and 5 are never
            // attached.
            if (i <= 3) {
                pic_list.addView(layout);
            }
        }

        dietarySupplementAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<EveryWeekRecipesContentBean.EveryWeekRecipesContent>() {
            @Override
            public void onItemClick(View view, EveryWeekRecipesContentBean.EveryWeekRecipesContent everyDayRecipesContent, int position) {
                // The dialog list holds every dish of the meal, not just the clicked one; each
                // dish's energy text is copied into a new ArrayList.
                ArrayList<BusinessElementsBean> list=new ArrayList<>();
                for(EveryWeekRecipesContentBean.EveryWeekRecipesContent bean:item.getContentList()){
                    BusinessElementsBean aBean=new BusinessElementsBean();
                    aBean.setTitle(bean.getDishes_name());
                    aBean.setImg(bean.getImg_url());
                    aBean.setDesc(new ArrayList<String>(bean.getTotalEnergyText()));
                    list.add(aBean);
                }

                BusinessElementsDialog businessElementsDialog=new BusinessElementsDialog();
                businessElementsDialog.update(list);
                businessElementsDialog.show();
            }
        });

    }
}
