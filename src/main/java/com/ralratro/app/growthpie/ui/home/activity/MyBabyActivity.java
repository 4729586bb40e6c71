/*
 * Manages the user's babies: lists them, adds one (at most three), edits, deletes, picks the
 * default one, shows a baby's test history and starts an order application. The list is fetched
 * from the presenter in init and again on ModifyBabyEvent actions 1 and 3. getUserList pushes each
 * result into the adapter and rebroadcasts it as GetBabyListEvent. Choosing a default writes the
 * baby into static Constants fields and SpUtils, restyles the old and new row views directly, and
 * posts ModifyBabyEvent(0). A delete stores the row position in index; onSuccess then removes that
 * row and shifts the stored selected index. EventBus registration in init is paired with
 * unregistration in onDestroy.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.bean.UploadBean;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.SpUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.HomeBean;
import com.ralratro.app.growthpie.bean.SubscribeSetBean;
import com.ralratro.app.growthpie.dialog.TipNoTitleDialog;
import com.ralratro.app.growthpie.dialog.TipWithTitleDialog;
import com.ralratro.app.growthpie.event.GetBabyListEvent;
import com.ralratro.app.growthpie.event.ModifyBabyEvent;
import com.ralratro.app.growthpie.keys.Constants;
import com.ralratro.app.growthpie.ui.adapter.MyBabyAdapter;
import com.ralratro.app.growthpie.ui.home.model.HomeModel;
import com.ralratro.app.growthpie.ui.home.presenter.MyBabyPresenter;
import com.ralratro.app.growthpie.ui.home.view.IMyBabyView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的宝宝
 */
public class MyBabyActivity extends BaseActivity<HomeModel, IMyBabyView, MyBabyPresenter>
		implements IMyBabyView {
	private MyBabyAdapter myBabyAdapter;
	private ArrayList<HomeBean.DataBean.UserInfoBean> babyList = new ArrayList<>();
	/**
	 * Position of the row last edited or deleted, -1 until then; onSuccess removes the row at this
	 * position.
	 */
	private int index = -1;
	/**
	 * Value of the "from" extra that makes the apply button visible.
	 */
	public static final int FROM_APPLY = 1;
	private ImageView iv_apply;
	/**
	 * Baby passed to OrderApplyActivity. It is set when a default is checked, or in getUserList by
	 * matching Constants.STUID, and stays null if neither has happened.
	 */
	private HomeBean.DataBean.UserInfoBean chooseStudent;

	/**
	 * The list extra is attached only when non-empty, so init reads null otherwise and waits for
	 * getBabyList.
	 */
	public static void open(Context context, ArrayList<HomeBean.DataBean.UserInfoBean> babyList) {
		Intent intent = new Intent(context, MyBabyActivity.class);
		if (null != babyList && babyList.size() > 0) {
			intent.putParcelableArrayListExtra("babyList", babyList);
		}

		context.startActivity(intent);
	}

	/**
	 * Passes no list; the adapter stays empty until the presenter's getBabyList result arrives.
	 */
	public static void open(Context context,int from) {
		Intent intent = new Intent(context, MyBabyActivity.class);
		intent.putExtra("from",from);

		context.startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void babyAction(ModifyBabyEvent event) {
		// Actions 1 and 3 trigger a refetch. Action 0, posted here on a default change, and action
		// 2, posted here on delete, fall through with no effect in this class.
		switch (event.getAction()) {
			case 1:
				presenter.getBabyList();
				break;
			case 3:
				presenter.getBabyList();
				break;
		}
	}


	@Override
	protected void init() {
		EventBus.getDefault().register(this);
		setMidTitle(R.string.my_baby);
		setRightText(R.string.add);
		setRightTextColor(AppUtils.getIdColor(R.color.color333333));
		setRightTextOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The limit of three is counted from the adapter's current rows, so it depends on
				// the list already having loaded.
				if (myBabyAdapter.getItemCount() >= 3) {
					ToastUtils.show(R.string.tip_baby_size);
					return;
				}
				ModifyBabyActivity.open(mContext, 0);
			}
		});
		// Null when opened through the from overload or with an empty list; guarded before the
		// adapter update below.
		babyList = getIntent().getParcelableArrayListExtra("babyList");

		showRightText(true);
		BaseQuickRecyclerView containerRv = findViewById(R.id.rv_my_baby_container);
		iv_apply = (ImageView)findViewById(R.id.iv_apply);

		int from = getIntent().getIntExtra("from",0);
		if (FROM_APPLY==from){
			iv_apply.setVisibility(View.VISIBLE);

		}else {
			iv_apply.setVisibility(View.GONE);

		}

		containerRv.setAdapter(myBabyAdapter = new MyBabyAdapter());
		if (null != babyList && babyList.size() > 0) {
			myBabyAdapter.update(babyList);
		}

		myBabyAdapter.setOnDefaultCheckedListener(new MyBabyAdapter.OnDefaultCheckedListener() {
			@Override
			public void onDefaultChecked(int position, HomeBean.DataBean.UserInfoBean item) {
				chooseStudent = item;

				// Re-checking the current default only records chooseStudent and returns, so no
				// storage write, restyle or event happens.
				if (item.getId() == Constants.STUID) {
					return;
				}
				// The old index is read before "selectedChildIndex" is overwritten below, so the
				// previously selected row can still be found and restyled.
				int oldIndex = SpUtils.getInstance().get("selectedChildIndex", -1);
				Constants.STUID = item.getId();
				Constants.SCHOOLTYPE = item.getSchool_type();
				Constants.BIRTHDAY = item.getBirthday();
				 Constants.SCHOOLID = item.getStudentSchoolId();
				 Constants.EDUCATIONTYPE = item.getEducationType();
				SpUtils.getInstance().put("selectedStuId", Constants.STUID);
				SpUtils.getInstance().put("selectedSchoolType", Constants.SCHOOLTYPE);
				SpUtils.getInstance().put("selectedChildIndex", position);
				SpUtils.getInstance().put("SELECTECHILDNAME", item.getStudent_name());
				SpUtils.getInstance().put("SELECTECHILDSEX", item.getSex());
				SpUtils.getInstance().put("SELECTECHILDAGE", item.getAgeInfo());
				// getChildAt counts only the views currently attached, so it matches the adapter
				// position only while the first row is on screen. A stored index of -1 gives null
				// here.
				View lastView = containerRv.getChildAt(oldIndex);
				View selectView = containerRv.getChildAt(position);

				// no previously selected item view (e.g. no stored index yet)
				if (lastView != null) {
					TextView tv_adapter_my_baby_default =
							lastView.findViewById(R.id.tv_adapter_my_baby_default);
					tv_adapter_my_baby_default.setTextColor(
							AppUtils.getIdColor(R.color.color666666));
					ImageView adapter_my_baby_default =
							lastView.findViewById(R.id.iv_adapter_my_baby_default);
					adapter_my_baby_default.setImageResource(R.drawable.manager_baby_not_selected);

					TextView tv_adapter_my_baby_delete =
							lastView.findViewById(R.id.tv_adapter_my_baby_delete);
					tv_adapter_my_baby_delete.setTextColor(AppUtils.getIdColor(R.color.color666666));
					ImageView iv_adapter_my_baby_delete =
							lastView.findViewById(R.id.iv_adapter_my_baby_delete);
					GlideUtils.loadWithActivity(R.drawable.manager_baby_delete_light, MyBabyActivity.this,
							iv_adapter_my_baby_delete);

					lastView.findViewById(R.id.ll_adapter_my_baby_delete).setEnabled(true);
					lastView.findViewById(R.id.ll_adapter_my_baby_default).setEnabled(true);
				}

				TextView tv_adapter_my_baby_dfault =
						selectView.findViewById(R.id.tv_adapter_my_baby_default);
				tv_adapter_my_baby_dfault.setTextColor(AppUtils.getIdColor(R.color.colorEDA900));
				ImageView iv_adapter_my_baby_dfault =
						selectView.findViewById(R.id.iv_adapter_my_baby_default);
				iv_adapter_my_baby_dfault.setImageResource(R.drawable.manager_baby_selected);

				TextView tv_adapter_my_baby_delete2 =
						selectView.findViewById(R.id.tv_adapter_my_baby_delete);
				tv_adapter_my_baby_delete2.setTextColor(AppUtils.getIdColor(R.color.colorCCCCCC));
				ImageView iv_adapter_my_baby_delete2 =
						selectView.findViewById(R.id.iv_adapter_my_baby_delete);
				GlideUtils.loadWithActivity(R.drawable.manager_baby_delete_gray, MyBabyActivity.this,
						iv_adapter_my_baby_delete2);

				// Disabling the delete and default controls on the selected row keeps the current
				// default from being deleted or chosen again from its own row.
				selectView.findViewById(R.id.ll_adapter_my_baby_delete).setEnabled(false);
				selectView.findViewById(R.id.ll_adapter_my_baby_default).setEnabled(false);

				// Tells other subscribers that the default baby changed; babyAction in this class
				// ignores action 0.
				EventBus.getDefault().post(new ModifyBabyEvent(0));
			}
		});
		myBabyAdapter.setOnEditListener(new MyBabyAdapter.OnEditListener() {
			@Override
			public void onEdit(int position, HomeBean.DataBean.UserInfoBean item) {
				// Recorded for consistency with delete; the position and item go to the edit
				// screen.
				index = position;
				ModifyBabyActivity.open(mContext, 0, index, item);
			}
		});
		myBabyAdapter.setOnDeleteListener(new MyBabyAdapter.OnDeleteListener() {
			@Override
			public void onDelete(int position, HomeBean.DataBean.UserInfoBean item) {
				index = position;
				showDeleteTip(item);
			}
		});

		myBabyAdapter.setOnSeeHistoryListener(new MyBabyAdapter.OnSeeHistoryListener() {
			@Override
			public void onSeeHistory(int position, HomeBean.DataBean.UserInfoBean item) {
				TestHistoryListActivity.open(item.getId(), item.getSchool_type(), mContext);
			}
		});

		iv_apply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Applies for the current default baby using the static id and school type; the
				// answer arrives in onSubscribeSuccess.
				presenter.getSubscribe(Constants.STUID, Constants.SCHOOLTYPE);

			}
		});

		presenter.getBabyList();
	}


	private void showDeleteTip(HomeBean.DataBean.UserInfoBean item) {
		TipWithTitleDialog deleteTipDialog = new TipWithTitleDialog();
		deleteTipDialog.setTitle(AppUtils.getIdString(R.string.delete_baby_tip_title))
				.setTip(AppUtils.getIdString(R.string.delete_baby_tip))
				.setOnConfirmClickListener(new TipWithTitleDialog.OnConfirmClickListener() {
					@Override
					public void onConfirmClick() {
						showLoadingDialog();
						// The response comes back through onSuccess, which relies on index still
						// holding this row's position, or through onError, which only closes the
						// dialog.
						presenter.deleteBaby(item.getId(), item.getSchool_type());
					}
				})
				.show();
	}

	@Override
	public void onSuccess(Object msg) {
		myBabyAdapter.remove(index);
		int selectedIndex = SpUtils.getInstance().get("selectedChildIndex", -1);
		// Keeps the stored selection pointing at the same baby. For example, with the selection at
		// 2, deleting row 0 stores 1. Deleting a row at or after the selection leaves the stored
		// value unchanged.
		if (index < selectedIndex) {
			SpUtils.getInstance().put("selectedChildIndex", selectedIndex - 1);
		}
		// Action 2 carries the removed position so listeners can drop the same row.
		EventBus.getDefault().post(
				new ModifyBabyEvent(2, index));
		closeLoadingDialog();
	}

	@Override
	public void onError(Throwable e) {
		closeLoadingDialog();
	}

	@Override
	public void onSubscribeSuccess(SubscribeSetBean.DataBean data) {

		// An isDo of "1" goes straight to the order application. Any other value first offers a
		// development evaluation.
		if ("1".equals(data.getIsDo())){
			OrderApplyActivity.open(mContext,chooseStudent );
			finish();
		}else {
			showTipDialog();
		}

	}

	@Override
	public void onComplete() {

	}


	private void showTipDialog(){
		new TipNoTitleDialog()
				.setTip("为了您更精准、全面的了解宝宝，是否先进行发育监测测评？")
				.setOnCancelClickListener(new TipNoTitleDialog.OnCancelClickListener() {
					@Override
					public void onCancelClick() {
						// Declining the evaluation still continues to the application. Confirming
						// opens MileEvaluationActivity instead. Either way this screen finishes.
						OrderApplyActivity.open(mContext,chooseStudent);
						finish();
					}
				})
				.setOnConfirmClickListener(new TipNoTitleDialog.OnConfirmClickListener() {
					@Override
					public void onConfirmClick() {
						MileEvaluationActivity.open(mContext);
						finish();
					}
				})
				.show();
	}

	@Override
	public void getUserList(ArrayList<HomeBean.DataBean.UserInfoBean> userInfoBeans) {

		if (userInfoBeans.size()>0){
			for (int i =0;i<userInfoBeans.size();i++){
				// When several entries share the id, the last match wins. If none matches,
				// chooseStudent keeps its earlier value.
				if (Constants.STUID ==userInfoBeans.get(i).getId() ){
					chooseStudent = userInfoBeans.get(i);
				}
			}
		}
		myBabyAdapter.update(userInfoBeans);
		// Rebroadcasts the fresh list so other screens can refresh without their own request.
		EventBus.getDefault().post(new GetBabyListEvent(userInfoBeans));
	}

	@Override
	public IMyBabyView createView() {
		return this;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_my_baby;
	}

	@Override
	public void uploadImgFail(UploadBean bean) {

	}

	@Override
	public void uploadImgSuccess(UploadBean bean) {

	}

}
