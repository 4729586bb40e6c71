/*
 * A full-screen dialog that pages through element cards in a ViewPager. Each card has an optional
 * image, a title and a list of description lines. update copies the beans, reuses one inflated
 * page view per position (inflating more when needed), rebinds each view and refreshes the pager.
 * The pager adapter counts pages from the bean list but takes each page's view from viewList by
 * position, so the two lists must stay in step.
 */
package com.ralratro.app.growthpie.dialog;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralratro.app.common.base.BaseDialog;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.common.widget.recyclerview.BaseQuickViewHolder;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.BusinessElementsBean;

import java.util.ArrayList;
import java.util.List;

public class BusinessElementsDialog extends BaseDialog {

	/**
	 * Replaced in initView and then only cleared and refilled by update, so the pager adapter
	 * always reads this same list object.
	 */
	private List<BusinessElementsBean> recipesBeanList;
	/**
	 * Holds one view per page, in the same order as recipesBeanList. getCount reads the bean list
	 * while pages are read from here, so this must hold at least as many views as the bean list.
	 */
	private List<View> viewList = new ArrayList<>();
	private BusinessElementsAdapter elementsAdapter;

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_business_elements;
	}

	@Override
	protected void initView() {
		recipesBeanList = new ArrayList<>();
		ViewPager viewPager = findViewById(R.id.vp_business_elements);
		viewPager.setAdapter(elementsAdapter = new BusinessElementsAdapter());
		// Keeps up to three pages on each side attached. The negative margin of 75 pixels pulls
		// neighbouring pages over the current one, so their edges show.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setPageMargin(-75);
	}

	@Override
	protected boolean isWidthMatchParent() {
		return true;
	}

	@Override
	protected boolean isHeightMatchParent() {
		return true;
	}

	@Override
	protected int getDialogAnimationRes() {
		// Returns 0 as the animation resource, instead of the base dialog's value.
		return 0;
	}

	@Override
	public float getDimAmount() {
		return 0.5f;
	}

	/**
	 * The parameter shadows the field, so this. refers to the stored list. Copying into it rather
	 * than assigning keeps the adapter's reference valid.
	 */
	public void update(List<BusinessElementsBean> recipesBeanList) {
		this.recipesBeanList.clear();
		this.recipesBeanList.addAll(recipesBeanList);
		// A view is inflated for each bean that has none yet; existing views are rebound in place.
		// Spare views are kept for reuse.
		for (int i = 0; i < recipesBeanList.size(); i++) {
			BusinessElementsBean businessElementsBean = recipesBeanList.get(i);
			if (i >= viewList.size()) {
				View view = LayoutInflater.from(getContext()).inflate(R.layout.adapter_dialog_business_elements, null);
				BaseQuickRecyclerView recyclerView = view.findViewById(R.id.rv_adapter_dialog_business_elements_ingredients_desc);
				recyclerView.setAdapter(new IngredientsDescAdapter());
				viewList.add(view);
			}
			View view = viewList.get(i);
			initViewPagerItem(view, businessElementsBean);
			BaseQuickRecyclerView recyclerView = view.findViewById(R.id.rv_adapter_dialog_business_elements_ingredients_desc);
			// The cast holds because every page view gets an IngredientsDescAdapter when it is
			// inflated above.
			IngredientsDescAdapter ingredientsDescAdapter = (IngredientsDescAdapter) recyclerView.getAdapter();
			ingredientsDescAdapter.update(businessElementsBean.getDesc());
		}
		// Called after all views are rebound, so the pager's new page count matches the views in
		// viewList.
		elementsAdapter.notifyDataSetChanged();
	}

	/**
	 * With an image, the title is drawn as a white caption on a translucent dark strip. Without
	 * one, the image is hidden and the title becomes bold dark text on white with more top
	 * padding. All of these properties are set in both branches, so a reused view carries nothing
	 * over from its earlier bean.
	 */
	private void initViewPagerItem(View view, BusinessElementsBean businessElementsBean) {
		ImageView imageView = view.findViewById(R.id.iv_adapter_dialog_business_elements_thumb);
		TextView textView = view.findViewById(R.id.tv_adapter_dialog_business_elements_title);
		if (!TextUtils.isEmpty(businessElementsBean.getImg())) {
			GlideUtils.load(businessElementsBean.getImg(), imageView);
			textView.getPaint().setFakeBoldText(false);
			textView.setTextColor(AppUtils.getIdColor(R.color.colorFFFFFF));
			textView.setBackgroundColor(AppUtils.getIdColor(R.color.color80000000));
			textView.setPadding(0, AppUtils.getIdDimenOfPx(R.dimen.dp7), 0, AppUtils.getIdDimenOfPx(R.dimen.dp10));
			imageView.setVisibility(View.VISIBLE);
		} else {
			imageView.setVisibility(View.GONE);
			textView.getPaint().setFakeBoldText(true);
			textView.setTextColor(AppUtils.getIdColor(R.color.color333333));
			textView.setBackgroundColor(AppUtils.getIdColor(R.color.colorFFFFFF));
			textView.setPadding(0, AppUtils.getIdDimenOfPx(R.dimen.dp30), 0, AppUtils.getIdDimenOfPx(R.dimen.dp10));
		}
		textView.setText(businessElementsBean.getTitle());
	}

	class BusinessElementsAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return recipesBeanList.size();
		}

		@Override
		public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
			return view == object;
		}

		@NonNull
		@Override
		public Object instantiateItem(@NonNull ViewGroup container, int position) {
			// The stored view itself is returned as the page key, which is why isViewFromObject
			// compares by identity.
			View view = viewList.get(position);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
			// Detaches the view only; it stays in viewList and is reused when the page is
			// instantiated again.
			container.removeView(viewList.get(position));
		}
	}

	/**
	 * Binds each description string of a bean to one row's text view.
	 */
	private static class IngredientsDescAdapter extends BaseQuickAdapter<String> {

		@Override
		protected int layoutId(int viewType) {
			return R.layout.adapter_dialog_business_elements_ingredients_desc;
		}

		@Override
		protected void cover(BaseQuickViewHolder holder, String itemData, int position) {
			holder.setText(R.id.tv_adapter_dialog_business_elements_ingredients_desc, itemData);

		}
	}


}
