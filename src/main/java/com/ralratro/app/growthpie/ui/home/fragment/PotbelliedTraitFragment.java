/*
 * Records one potbellied-trait entry for a student: a menu choice, one of six colours, a text
 * description and optional images, all tied to a time. newInstance packs the student, school type,
 * time and exit flag into arguments, which initWidget pushes into the presenter before onLazyLoad
 * builds the colour list and image grid and wires the save button. Saving uploads the chosen
 * images one at a time through the presenter, gathers the returned ids, and only after the last
 * one calls addPotbelliedTrait; with no images it saves at once. EventBus time events and getBaby
 * can change the time or student while the fragment lives.
 */
package com.ralratro.app.growthpie.ui.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseFragment;
import com.ralratro.app.common.bean.UploadBean;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickAdapter;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.HomeBean;
import com.ralratro.app.growthpie.bean.HushColorBean;
import com.ralratro.app.growthpie.bean.ImageSelectBean;
import com.ralratro.app.growthpie.event.PotbelliedSwapTimeEvent;
import com.ralratro.app.growthpie.service.IFeedRecordBaby;
import com.ralratro.app.growthpie.ui.adapter.EditImageAdapter;
import com.ralratro.app.growthpie.ui.adapter.HushColorAdapter;
import com.ralratro.app.growthpie.ui.home.model.BabyTaskModel;
import com.ralratro.app.growthpie.ui.home.presenter.BabyPotbelliedRecordPresenter;
import com.ralratro.app.growthpie.ui.home.view.IBabyPotbelliedRecordView;
import com.ralratro.app.growthpie.utils.ImageSelectorHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PotbelliedTraitFragment extends BaseFragment<BabyTaskModel, IBabyPotbelliedRecordView, BabyPotbelliedRecordPresenter> implements IBabyPotbelliedRecordView, IFeedRecordBaby {

    /**
     * The images currently chosen. The selector listener replaces the whole list, delete removes
     * single items, and the upload chain walks it in order.
     */
    private final List<ImageSelectBean> descImgList = new ArrayList<>();
    private HushColorAdapter potbelliedColorAdapter;
    private EditImageAdapter<ImageSelectBean> descImageAdapter;
    private ImageSelectorHelper mImageHelper;

    private RadioGroup menuRg;
    private ImageView colorIv;
    private EditText descEt;
    private TextView saveTv;
    private String time;
    /**
     * Position in descImgList of the image now uploading. It is reset to 0 on each save click and
     * on any failure.
     */
    private int uploadIndex = 0;
    /**
     * Ids returned by the uploads, joined with commas. It is cleared at the start of each save.
     */
    private StringBuilder imagesBuilder = new StringBuilder();
    /**
     * Indexed by colour list position, in the same order as the six HushColorBean entries added in
     * onLazyLoad, so a clicked position maps straight to its preview drawable.
     */
    private final int[] colorDrawableIds = {R.drawable.potbellied_grey, R.drawable.potbellied_green, R.drawable.potbellied_yellow,
            R.drawable.potbellied_brown, R.drawable.potbellied_black, R.drawable.potbellied_red};

    public static PotbelliedTraitFragment newInstance(int studentId, int mUserRole, String time) {
        return newInstance(studentId, mUserRole, time, true);
    }

    /**
     * The "schoolType" key stores mUserRole. The isExitActivity flag decides whether onSuccess
     * finishes the host activity; the three-argument overload passes true.
     */
    public static PotbelliedTraitFragment newInstance(int studentId, int mUserRole, String time, boolean isExitActivity) {
        Bundle bundle = new Bundle();
        bundle.putInt("studentId", studentId);
        bundle.putInt("schoolType", mUserRole);
        bundle.putString("time", time);
        bundle.putBoolean("isExitActivity", isExitActivity);

        PotbelliedTraitFragment fragment = new PotbelliedTraitFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_potbellied_trait;
    }

    @Override
    public IBabyPotbelliedRecordView createView() {
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here and unregistration in onDestroy limit swapTime events to the
        // fragment's lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void swapTime(PotbelliedSwapTimeEvent event) {
        // Fields are not zero-padded, so month 3 and minute 5 come out as "3" and "5", not "03"
        // and "05".
        this.time = String.format("%d-%d-%d %d:%d", event.getYear(), event.getMonth(), event.getDay(), event.getHour(), event.getMinute());
        presenter.setTime(time);
        // A non-empty time re-enables saving.
        changeSaveStatus();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mImageHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void initWidget() {
        // Arguments are copied into the presenter here, before changeSaveStatus first sets the
        // button from the argument time.
        presenter.setStudentId(getArguments().getInt("studentId"));
        presenter.setSchoolType(getArguments().getInt("schoolType"));
        time = getArguments().getString("time");
        presenter.setTime(time);
        menuRg = (RadioGroup) findViewById(R.id.rg_potbellied_trait_menu);
        colorIv = (ImageView) findViewById(R.id.iv_potbellied_trait_color);
        descEt = (EditText) findViewById(R.id.et_potbellied_trait_desc);
        saveTv = (TextView) findViewById(R.id.tv_potbellied_trait_save);
        changeSaveStatus();
    }

    @Override
    public void onLazyLoad() {
        // The image helper is created here, so onActivityResult relies on onLazyLoad having run.
        // Each selection replaces the list and refreshes the grid.
        mImageHelper = ImageSelectorHelper.newInstance(this).setOnImageSelectListener(new ImageSelectorHelper.OnImageSelectListener() {

            @Override
            public void onSelect(List<ImageSelectBean> data) {
                descImgList.clear();
                descImgList.addAll(data);
                descImageAdapter.update(data);
            }
        });

        ((RadioButton) menuRg.getChildAt(2)).setChecked(true);
        BaseQuickRecyclerView colorRv = (BaseQuickRecyclerView) findViewById(R.id.rv_potbellied_trait_color);
        String[] colorName = AppUtils.getIdArray(R.array.potbellied_trait_color);
        colorRv.setAdapter(potbelliedColorAdapter = new HushColorAdapter());
        // Ids 1 to 6 follow the order of the colorName array; getSelectedId later sends one of
        // these ids to addPotbelliedTrait.
        potbelliedColorAdapter.add(new HushColorBean(1, R.drawable.shape_oval_f4f4f4, colorName[0]));
        potbelliedColorAdapter.add(new HushColorBean(2, R.drawable.shape_oval_05720e, colorName[1]));
        potbelliedColorAdapter.add(new HushColorBean(3, R.drawable.shape_oval_fcb935, colorName[2]));
        potbelliedColorAdapter.add(new HushColorBean(4, R.drawable.shape_oval_855656, colorName[3]));
        potbelliedColorAdapter.add(new HushColorBean(5, R.drawable.shape_oval_333333, colorName[4]));
        potbelliedColorAdapter.add(new HushColorBean(6, R.drawable.shape_oval_ee4141, colorName[5]));
        // The preview starts on the drawable at position 2, matching the third colour entry.
        colorIv.setImageResource(colorDrawableIds[2]);

        BaseQuickRecyclerView descRv = (BaseQuickRecyclerView) findViewById(R.id.rv_potbellied_trait_desc);
        descRv.setAdapter(descImageAdapter = new EditImageAdapter<>());
        descImageAdapter.setShowSelectSymptom(false);
        potbelliedColorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener<HushColorBean>() {

            @Override
            public void onItemClick(View view, HushColorBean item, int position) {
                // The same position both marks the adapter selection and picks the preview
                // drawable, so the two lists must keep the same order.
                potbelliedColorAdapter.setSelectedIndex(position);
                colorIv.setImageResource(colorDrawableIds[position]);
            }
        });
        descImageAdapter.setOnAddImageListener(new EditImageAdapter.OnAddImageListener() {
            @Override
            public void onAdd() {
                // Passes 9 and the current list, so the helper sees what is already chosen.
                mImageHelper.selectImage(9, descImgList);
            }
        });
        descImageAdapter.setOnDeleteListener(new EditImageAdapter.OnDeleteListener<ImageSelectBean>() {
            @Override
            public void onDelete(int position, ImageSelectBean item) {
                descImgList.remove(item);
            }
        });

        ViewUtils.setOnClickListener(saveTv, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each save starts from an empty id string and index 0. With images it starts the
                // upload chain at the first one; otherwise it saves at once with null images.
                showLoadingDialog();
                uploadIndex = 0;
                imagesBuilder.setLength(0);
                if (descImgList.size() > 0) {
                    presenter.uploadImg(descImgList.get(uploadIndex).getImageUrl());
                } else {
                    // The menu value is the checked button's position among menuRg's children plus
                    // one, so the third button gives 3.
                    int index = menuRg.indexOfChild(findViewById(menuRg.getCheckedRadioButtonId()));
                    presenter.addPotbelliedTrait(index + 1, potbelliedColorAdapter.getSelectedId(), null, descEt.getText().toString());
                }
            }
        });

    }

    /**
     * Text colour, background and enabled state switch together on whether the time is empty.
     */
    private void changeSaveStatus() {
        boolean timeNotEmpty = !TextUtils.isEmpty(this.time);
        if (timeNotEmpty) {
            saveTv.setTextColor(AppUtils.getIdColor(R.color.colorFFFFFF));
            saveTv.setBackgroundResource(R.drawable.feed_breast_milk_save_enable);
        } else {
            saveTv.setTextColor(AppUtils.getIdColor(R.color.colorCCFFFFFF));
            saveTv.setBackgroundResource(R.drawable.feed_breast_milk_save_disable);
        }
        saveTv.setEnabled(timeNotEmpty);
    }

    @Override
    public void onSuccess(Object bean) {
        closeLoadingDialog();
        // Only instances created with isExitActivity true close the host activity after a
        // successful save.
        if (getArguments().getBoolean("isExitActivity")) {
            getActivity().finish();
        }
    }

    /**
     * Images are uploaded one at a time. Each success either starts the next upload or, after the
     * last one, saves the record. Responses with no data or an id of 0 are handled as an upload
     * failure.
     */
    @Override
    public void uploadImgSuccess(UploadBean bean) {
        if (bean.getData() != null && bean.getData().getAvatorId() != 0) {
            // Each append already ends with a comma, so this guard only adds one if the builder
            // ends with anything else.
            if (imagesBuilder.length() > 0 && imagesBuilder.charAt(imagesBuilder.length() - 1) != ',') {
                imagesBuilder.append(",");
            }
            imagesBuilder.append(bean.getData().getAvatorId()).append(",");
            // With two images returning ids 12 and 15, the builder reads "12," and then "12,15,".
            // The index reaches 2, which equals the list size, so the trailing comma is dropped
            // and "12,15" is saved.
            if (++uploadIndex == descImgList.size()) {
                imagesBuilder.deleteCharAt(imagesBuilder.length() - 1);
                int index = menuRg.indexOfChild(findViewById(menuRg.getCheckedRadioButtonId()));
                presenter.addPotbelliedTrait(index + 1, potbelliedColorAdapter.getSelectedId(), imagesBuilder.toString(), descEt.getText().toString());
            } else {
                presenter.uploadImg(descImgList.get(uploadIndex).getImageUrl());
            }
        } else {
            uploadImgFail(bean);
        }
    }

    @Override
    public void uploadImgFail(UploadBean bean) {
        // Resetting the index stops the chain. Leftover ids in imagesBuilder are cleared on the
        // next save click.
        uploadIndex = 0;
        ToastUtils.show(R.string.tip_upload_desc_img_fail);
        closeLoadingDialog();
    }

    @Override
    public void onError(Throwable e) {
        // Any presenter error also resets the upload position and hides the dialog, without a
        // toast.
        uploadIndex = 0;
        closeLoadingDialog();
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void getBaby(HomeBean.DataBean.UserInfoBean item) {
        // Switches the presenter to the given student and school type and leaves the time as it
        // is.
        presenter.setStudentId(item.getId());
        presenter.setSchoolType(item.getSchool_type());
    }
}
