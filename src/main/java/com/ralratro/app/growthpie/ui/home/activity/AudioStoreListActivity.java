/*
 * Shows one audio category, with its title, thumbnail, HTML intro and an audio list loaded through
 * the presenter, and opens the player screen at the tapped item. It also acts as the presenter's
 * view: getInteraction fills the list, and getParentChildInteractionType checks the category's
 * purchase state. For a paid category (isPay 1), an unbought entry raises a dialog that cannot be
 * dismissed by back or outside taps. Confirming it opens the buy screen, and a successful purchase
 * result triggers the check again. Cancelling closes this screen.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.InteractionBean;
import com.ralratro.app.growthpie.bean.InteractionTypeBean;
import com.ralratro.app.growthpie.bean.ScreenGuidelineBean;
import com.ralratro.app.growthpie.dialog.TipNoTitleDialog;
import com.ralratro.app.growthpie.ui.adapter.AudioListAdapter;
import com.ralratro.app.growthpie.ui.home.model.ParentChildInteractionModel;
import com.ralratro.app.growthpie.ui.home.presenter.ParentChildInteractionPresenter;
import com.ralratro.app.growthpie.ui.home.view.IParentChildInteractionView;

import java.util.ArrayList;
import java.util.List;

public class AudioStoreListActivity extends BaseActivity<ParentChildInteractionModel, IParentChildInteractionView, ParentChildInteractionPresenter> implements IParentChildInteractionView {

    private AudioListAdapter audioListAdapter;
    /**
     * Holds the loaded items as an ArrayList so the whole list can be handed to the player screen.
     * It stays null until getInteraction runs.
     */
    private ArrayList<InteractionBean.DataBean> audioList;
    private int categoryId;
    /**
     * Read from the launch intent, defaulting to -1. Only the value 1 triggers the purchase check,
     * both here and after a purchase result.
     */
    private int isPay;

    /**
     * Every value travels as an intent extra, and init reads them back under the same keys.
     */
    public static void open(Context context, String title, int categoryId, String thumb, String intro, int isPay) {
        Intent intent = new Intent(context, AudioStoreListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("thumb", thumb);
        intent.putExtra("intro", intro);
        intent.putExtra("isPay", isPay);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_audio_store_list;
    }

    @Override
    public IParentChildInteractionView createView() {
        return this;
    }

    @Override
    protected void init() {
        setMidTitle(getIntent().getStringExtra("title"));
        isPay=getIntent().getIntExtra("isPay",-1);
        // The type list is requested with argument 3 only for paid categories. The purchase check
        // runs when the response arrives in getParentChildInteractionType.
        if (isPay==1){
            presenter.getParentChildInteractionType(3);
        }

        ImageView audioThumbIv = findViewById(R.id.iv_audio_store_list_thumb);
        GlideUtils.loadWithActivity(getIntent().getStringExtra("thumb"), this, R.drawable.default_video, audioThumbIv);

        TextView audioSignificanceTv = findViewById(R.id.tv_audio_store_list_significance);
        String intro = getIntent().getStringExtra("intro");
        // Html.fromHtml is applied only to a non-empty intro, so a missing intro leaves the
        // layout's text in place.
        if (!TextUtils.isEmpty(intro)) {
            audioSignificanceTv.setText(Html.fromHtml(intro));
        }

        BaseQuickRecyclerView audioListRv = findViewById(R.id.rv_audio_store_list_audio_list);
        audioListRv.setAdapter(audioListAdapter = new AudioListAdapter());
        // -1 is used when the extra is absent. The same id both selects which list to load and is
        // matched against the type list in the purchase check.
        categoryId = getIntent().getIntExtra("categoryId", -1);

        presenter.getInteraction(categoryId);

        audioListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<InteractionBean.DataBean>() {
            @Override
            public void onItemClick(View view, InteractionBean.DataBean dataBean, int position) {
                // Viewing is recorded before navigation, and the player receives the full list
                // plus the tapped index to start from.
                presenter.recordWatch(dataBean.getCategoryId(),dataBean.getId());
                AudioStorePlayActivity.open(mContext, audioList, position);
            }
        });
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable t) {
        // Closes the loading dialog that onActivityResult shows, so a failed re-check does not
        // leave it open.
        closeLoadingDialog();
    }

    @Override
    public void recordSuccess() {

    }

    @Override
    public void getScreenGuideline(ScreenGuidelineBean bean) {

    }

    @Override
    public void getInteraction(InteractionBean bean) {
        // A copy is kept for the player screen, while the adapter is updated from the response
        // data directly.
        audioList = new ArrayList<>(bean.getData());
        audioListAdapter.update(bean.getData());
    }

    @Override
    public void getParentChildInteractionType(InteractionTypeBean bean) {
        // the re-check after a purchase (onActivityResult) showed the loading dialog
        closeLoadingDialog();
        List<InteractionTypeBean.DataBean> data = bean.getData();
        // The category is found by id. The method stops at the first match, and no dialog appears
        // if nothing matches.
        for (int i=0;i<data.size();i++){
            if (categoryId==data.get(i).getId()){
                // The dialog appears only when the matched type is paid (isPay 1) and not yet
                // bought (userBuy 0). A bought entry just ends the loop.
                if (data.get(i).getIsPay()==1&&data.get(i).getUserBuy()==0){
                    showTipDialog(data.get(i));
                }
                return;
            }
        }
    }

    private void showTipDialog(final InteractionTypeBean.DataBean bean) {
        final TipNoTitleDialog tipDialog=new TipNoTitleDialog(this);
        // Because the dialog is not cancelable, only its two buttons can close it.
        tipDialog.setCancelable(false);
        tipDialog.setTip(AppUtils.getIdString(R.string.confirm_purchase_audio));
        tipDialog.setConfirm(AppUtils.getIdString(R.string.purchase));
        tipDialog.setCancelable(false);
        tipDialog.setConfirmTextColor(AppUtils.getIdColor(R.color.color0267CF));
        tipDialog.setOnConfirmClickListener(new TipNoTitleDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick() {
                // Opens the buy screen with the matched type's id and price, with -1 as the third
                // argument. Its result comes back to onActivityResult.
                InteractionDetailsBuyActivity.open(AudioStoreListActivity.this, bean.getId(), -1, bean.getPrice());
            }
        }).setOnCancelClickListener(new TipNoTitleDialog.OnCancelClickListener() {
            @Override
            public void onCancelClick() {
                tipDialog.dismiss();
                // Declining the purchase dismisses the dialog and leaves this screen altogether.
                finish();
            }
        });
        tipDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Purchase finished: re-check the category's purchase state
        if (requestCode == InteractionDetailsBuyActivity.REQUEST_CODE_BUY&&resultCode==InteractionDetailsBuyActivity.RESULT_CODE_BUY&&isPay==1){
            // Repeating the request reruns getParentChildInteractionType, which closes this dialog
            // and shows the purchase prompt again if the type is still unbought.
            showLoadingDialog();
            presenter.getParentChildInteractionType(3);
        }

    }
}
