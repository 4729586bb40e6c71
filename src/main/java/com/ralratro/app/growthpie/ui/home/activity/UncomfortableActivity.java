/*
 * Shows a form for adding or editing one discomfort record with a time, a description, images and
 * one or more symptom categories, and saves it through UncomfortablePresenter. open picks add or
 * edit mode through the position extra; in edit mode init fills the form from the passed record
 * with initData and fetches the symptom list so the stored ids can be shown as names. Each input
 * change runs changeSaveStatus, which enables save only once time, symptoms and images are all
 * set. Saving uploads local images one at a time through uploadPic and uploadImgSuccess,
 * collecting server ids in imageIds, then calls addUncomfortable. onSuccess sorts each presenter
 * result by its runtime type and returns the edited record to the caller.
 */
package com.ralratro.app.growthpie.ui.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.bean.UploadBean;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.DateUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.BaseBean;
import com.ralratro.app.growthpie.bean.ImageSelectBean;
import com.ralratro.app.growthpie.bean.SignInSuccessBean;
import com.ralratro.app.growthpie.bean.UncomfortableAccountBean;
import com.ralratro.app.growthpie.bean.UncomfortableSymptomBean;
import com.ralratro.app.growthpie.ui.adapter.EditImageAdapter;
import com.ralratro.app.growthpie.ui.home.model.BabyRecordModel;
import com.ralratro.app.growthpie.ui.home.presenter.UncomfortablePresenter;
import com.ralratro.app.growthpie.ui.home.view.IUncomfortableView;
import com.ralratro.app.growthpie.utils.DateSelectedUtils;
import com.ralratro.app.growthpie.utils.ImageSelectorHelper;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UncomfortableActivity extends BaseActivity<BabyRecordModel, IUncomfortableView, UncomfortablePresenter> implements IUncomfortableView {

    /**
     * Request codes for startActivityForResult; ACTION_EDIT is used when a record is passed in,
     * ACTION_ADD otherwise.
     */
    public static final int ACTION_EDIT = 0x102;
    public static final int ACTION_ADD = 0x103;
    private TextView timeTv, symptomTv, saveTv;
    private EditText descEt;
    /**
     * Images shown in the form; entries whose image URL does not start with "http" count as local
     * and are uploaded on save.
     */
    private ArrayList<UncomfortableAccountBean.DataBean.ListBean.ImagesBean> descImgList = new ArrayList<>();
    private EditImageAdapter<UncomfortableAccountBean.DataBean.ListBean.ImagesBean> descImgAdapter;
    private ImageSelectorHelper mImageSelectorHelper;
    /**
     * Chosen record time in milliseconds; 0 means none chosen yet and keeps save disabled.
     */
    private long time = 0;
    private DateSelectedUtils dateSelectedUtils;
    /**
     * symptomList caches every category from the server and is filled by onSuccess;
     * selectedSymptom holds the chosen ones.
     */
    private ArrayList<UncomfortableSymptomBean.DataBean> symptomList = new ArrayList<>();
    private ArrayList<UncomfortableSymptomBean.DataBean> selectedSymptom = new ArrayList<>();
    /**
     * Comma-separated category ids sent with the record, such as "3,12", with no trailing comma.
     */
    private StringBuilder selectedSymptomId = new StringBuilder();
    /**
     * Index of the image being uploaded, or -1 when no upload has started; failures and errors set
     * it back to -1.
     */
    private int uploadIndex = -1;
    /**
     * Server image ids collected during save, comma-separated.
     */
    private StringBuilder imageIds = new StringBuilder();
    private UncomfortableAccountBean.DataBean.ListBean editItem;
    /**
     * Index of the edited record in the caller's list, returned with the result; -1 means add
     * mode.
     */
    private int position = -1;
    /**
     * Set when the user asks for the symptom screen before the symptom list has loaded, so that
     * onSuccess opens it once the list arrives.
     */
    private boolean isSelectedSymptom = false;
    private int editImgSize = 0;


    /**
     * Opens in add mode with no record and position -1.
     */
    public static void open(Activity context) {
        open(context, -1, null);
    }

    /**
     * A non-null editItem is put in the intent and selects edit mode; init reads the record only
     * when position is not -1, so an edit call needs a real position.
     */
    public static void open(Activity context, int position, UncomfortableAccountBean.DataBean.ListBean editItem) {
        Intent intent = new Intent(context, UncomfortableActivity.class);
        intent.putExtra("position", position);
        if (editItem != null) {
            intent.putExtra("item", editItem);
            context.startActivityForResult(intent, ACTION_EDIT);
        } else {
            context.startActivityForResult(intent, ACTION_ADD);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes are ACTION_SELECT_SYMPTOM because the symptom screen confirms with that
        // constant as its result code; any other result, including a cancelled symptom screen,
        // goes to the image picker helper.
        if (requestCode == UncomfortableSymptomActivity.ACTION_SELECT_SYMPTOM && resultCode == UncomfortableSymptomActivity.ACTION_SELECT_SYMPTOM) {
            // The returned list replaces the previous selection instead of being merged with it.
            selectedSymptomId.delete(0, selectedSymptomId.length());
            selectedSymptom.clear();
            selectedSymptom.addAll(data.getParcelableArrayListExtra("symptomSelectedList"));
            StringBuilder builder = new StringBuilder();
            for (UncomfortableSymptomBean.DataBean item : selectedSymptom) {
                // Names are joined with "、" for display and ids with "," for the request, each
                // followed by a trailing separator.
                builder.append(item.getCategoryName()).append("、");
                selectedSymptomId.append(item.getCategoryId()).append(",");
            }
            // Drops the trailing separators; this needs a non-empty selection, which the symptom
            // screen enforces by refusing to confirm with nothing chosen.
            builder.deleteCharAt(builder.length() - 1);
            selectedSymptomId.deleteCharAt(selectedSymptomId.length() - 1);
            symptomTv.setText(builder.toString());
            ViewUtils.setVisible(symptomTv, true);
            changeSaveStatus();
        } else {
            mImageSelectorHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void init() {
        setMidTitle(R.string.uncomfortable);
        setRightText(R.string.statistics);
        setRightTextColor(AppUtils.getIdColor(R.color.color333333));
        setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UncomfortableAccountActivity.open(mContext);
            }
        });
        // Images picked in the picker arrive here and are converted and appended by covertImg.
        mImageSelectorHelper = ImageSelectorHelper.newInstance(this).setOnImageSelectListener(new ImageSelectorHelper.OnImageSelectListener() {
            @Override
            public void onSelect(List<ImageSelectBean> imageDatas) {
                covertImg(imageDatas);
            }
        });
        position = getIntent().getIntExtra("position", -1);
        // The statistics link is only shown when adding.
        showRightText(position == -1);
        if (position != -1)
            editItem = getIntent().getParcelableExtra("item");
        timeTv = findViewById(R.id.tv_uncomfortable_time);
        descEt = findViewById(R.id.et_uncomfortable_desc);
        symptomTv = findViewById(R.id.tv_uncomfortable_symptom);
        saveTv = findViewById(R.id.tv_uncomfortable_save);
        descImgAdapter = new EditImageAdapter<>();
        ((BaseQuickRecyclerView) findViewById(R.id.rv_uncomfortable_image)).setAdapter(descImgAdapter);
        descImgAdapter.setOnAddImageListener(new EditImageAdapter.OnAddImageListener() {
            @Override
            public void onAdd() {
                // Asks only for the slots left out of nine; for example, 4 existing images leave
                // 5.
                mImageSelectorHelper.selectImage(9 - descImgList.size(), null);
            }
        });
        descImgAdapter.setOnDeleteListener(new EditImageAdapter.OnDeleteListener<UncomfortableAccountBean.DataBean.ListBean.ImagesBean>() {
            @Override
            public void onDelete(int position, UncomfortableAccountBean.DataBean.ListBean.ImagesBean item) {
                descImgList.remove(item);
                // Removing the last image disables save again.
                changeSaveStatus();
            }
        });
        descImgAdapter.setOnSelectSymptomListener(new EditImageAdapter.OnSelectSymptomListener() {
            @Override
            public void onSelect() {
                // When categories are cached the picker opens at once; otherwise they are fetched
                // first and onSuccess opens the picker after the response.
                if (symptomList.size() > 0)
                    UncomfortableSymptomActivity.open(UncomfortableActivity.this, symptomList, selectedSymptom);
                else {
                    isSelectedSymptom = true;
                    showLoadingDialog();
                    presenter.getUncomfortableSymptom();
                }
            }
        });
        dateSelectedUtils = new DateSelectedUtils();
        dateSelectedUtils.setLevel(260);
        dateSelectedUtils.setOnSelectedListener(new DateSelectedUtils.OnSelectedListener() {
            @Override
            public void onSelected(long selected) {
                // Keeps the raw milliseconds for the save check, while the label shows minute
                // precision.
                time = selected;
                timeTv.setText(DateUtils.convertToPatter(time, "yyyy-MM-dd HH:mm"));
                changeSaveStatus();
            }
        });
        // Add mode presets the picker to the current moment; edit mode sets it from the record in
        // initData.
        if (position == -1)
            dateSelectedUtils.setSelectedDate(System.currentTimeMillis());
        ViewUtils.setOnClickListener(((View) timeTv.getParent()), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dateSelectedUtils.showDialog(mContext);
            }
        });

        descEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The description is not required, but each edit still re-checks the save state.
                changeSaveStatus();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        ViewUtils.setOnClickListener(saveTv, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ids are rebuilt on every save tap, so a retry after a failed upload starts from
                // an empty string.
                imageIds.setLength(0);
                for (int i = 0; i < descImgList.size(); i++) {
                    UncomfortableAccountBean.DataBean.ListBean.ImagesBean item = descImgList.get(i);
                    // Images whose URL already starts with "http" are on the server and only add
                    // their id; the scan stops at the first local image.
                    if (!item.getImageUrl().startsWith("http")) {
                        uploadIndex = i;
                        break;
                    } else {
                        imageIds.append(item.getId()).append(",");
                    }
                }
                showLoadingDialog();
                // From the first local image onward, uploadImgSuccess sends each image to
                // uploadPic in order, whatever its URL; with [remote id 5, local, remote],
                // imageIds is "5," before the chain starts.
                if (uploadIndex != -1) {
                    presenter.uploadPic(descImgList.get(uploadIndex).getImage());
                } else {
                    // Strips the trailing comma left by the scan.
                    if (imageIds.length() > 0 && imageIds.charAt(imageIds.length() - 1) == ',')
                        imageIds.deleteCharAt(imageIds.length() - 1);
                    // Add mode passes a null id; edit mode passes the id of the record being
                    // edited.
                    Integer editId = position == -1 ? null : editItem.getId();
                    // The time is sent as the label text, so the label must hold the chosen value
                    // in the same format.
                    presenter.addUncomfortable(editId, timeTv.getText().toString(), descEt.getText().toString(), imageIds.toString(), selectedSymptomId.toString());
                }
            }
        });
        if (position != -1) {
            // Edit mode loads the categories so onSuccess can turn the stored ids into names;
            // isSelectedSymptom stays false, so no screen opens.
            presenter.getUncomfortableSymptom();
            initData();
        }
    }

    private void covertImg(List<ImageSelectBean> imageDatas) {
        // Mapping runs on an io thread; only the finished list is handed over to the UI thread.
        Observable.fromIterable(imageDatas).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).map(new Function<ImageSelectBean, UncomfortableAccountBean.DataBean.ListBean.ImagesBean>() {
            @Override
            public UncomfortableAccountBean.DataBean.ListBean.ImagesBean apply(ImageSelectBean imageSelectBean) throws Exception {
                UncomfortableAccountBean.DataBean.ListBean.ImagesBean bean = new UncomfortableAccountBean.DataBean.ListBean.ImagesBean();
                // Only the picked path is stored here; uploadImgSuccess sets the server id later.
                bean.setImage(imageSelectBean.getImageUrl());
                return bean;
            }
        }).toList().subscribe(new Consumer<List<UncomfortableAccountBean.DataBean.ListBean.ImagesBean>>() {
            @Override
            public void accept(final List<UncomfortableAccountBean.DataBean.ListBean.ImagesBean> list) throws Exception {
                // The subscriber runs on io, so the list, the adapter and the save button are
                // changed on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        descImgList.addAll(list);
                        descImgAdapter.update(descImgList);
                        changeSaveStatus();
                    }
                });
            }
        });
    }

    private void initData() {
        // Builds the display time from recordDate plus recordTime, unless the date string already
        // contains the time.
        String time = editItem.getRecordDate();
        if (!time.contains(editItem.getRecordTime())) {
            time += (" " + editItem.getRecordTime());
        }
        timeTv.setText(time);
        // Pads the value to full seconds before parsing: text with a colon such as "yyyy-MM-dd
        // HH:mm" gains ":00", while a date alone gains " 00:00:00".
        this.time = DateUtils.convertToLong(time.contains(":") ? (time + ":00") : (time + " 00:00:00"), null);
        dateSelectedUtils.setSelectedDate(this.time);
        descEt.setText(editItem.getDescribe());
        descImgList.addAll(editItem.getImages());
        descImgAdapter.update(descImgList);
        // Only the ids are restored here; the names appear once onSuccess receives the category
        // list.
        selectedSymptomId.append(editItem.getSymptomTypeId());
        changeSaveStatus();
        editImgSize = descImgList.size();
    }

    /**
     * Save is enabled only when a time is set, at least one symptom id is present and at least one
     * image exists; the description is not checked.
     */
    private void changeSaveStatus() {
        boolean isEnable = time != 0;
        if (isEnable)
            isEnable = selectedSymptomId.length() > 0;
        if (isEnable)
            isEnable = descImgList.size() > 0;
        saveTv.setEnabled(isEnable);
        if (isEnable) {
            saveTv.setTextColor(AppUtils.getIdColor(R.color.colorFFFFFF));
            saveTv.setBackgroundResource(R.drawable.feed_breast_milk_save_enable);
        } else {
            saveTv.setTextColor(AppUtils.getIdColor(R.color.color4DFFFFFF));
            saveTv.setBackgroundResource(R.drawable.feed_breast_milk_save_disable);
        }
    }

    @Override
    public void getUncomfortableData(String starTime, List<UncomfortableAccountBean.DataBean.ListBean> data) {

    }

    @Override
    public void getUncomfortableOnWeek(List<String> data) {

    }

    @Override
    public void onSuccess(Object data) {
        // Results are told apart by runtime type: the category list, then a BaseBean that only
        // closes the screen, and any other result is cast to SignInSuccessBean as the save
        // response.
        if (data instanceof UncomfortableSymptomBean) {
            UncomfortableSymptomBean bean = (UncomfortableSymptomBean) data;
            symptomList.clear();
            symptomList.addAll(bean.getData());
            // Only a load the user asked for opens the symptom screen; the edit-mode preload does
            // not.
            if (isSelectedSymptom) {
                isSelectedSymptom = false;
                closeLoadingDialog();
                UncomfortableSymptomActivity.open(this, symptomList, selectedSymptom);
            }
            // In edit mode, the first load rebuilds the selected symptoms by testing each category
            // id as text against the ids in the stored id string.
            if (position != -1 && selectedSymptom.size() == 0) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < symptomList.size(); i++) {
                    // Ids are compared as whole strings after splitting, so category 1 does not
                    // match the stored "3,12".
                    if (Arrays.asList(editItem.getSymptomTypeId().split(",")).contains(String.valueOf(symptomList.get(i).getCategoryId()))) {
                        selectedSymptom.add(symptomList.get(i));
                        builder.append(symptomList.get(i).getCategoryName()).append("、");
                    }
                }
                // Guarded because none of the stored ids may match a current category, which
                // leaves the builder empty.
                if (builder.length() > 0)
                    builder.deleteCharAt(builder.length() - 1);
                symptomTv.setText(builder.toString());
                ViewUtils.setVisible(symptomTv, true);
            }
        } else if (data instanceof BaseBean) {
            finish();
        } else {
            SignInSuccessBean signSuccessBean = (SignInSuccessBean) data;
            closeLoadingDialog();
            // A non-zero reward value is appended to a success toast.
            int exp = signSuccessBean.getData().getCultivationValue();
            if (exp != 0) {
                ToastUtils.show(AppUtils.getIdString(R.string.practice_task_success_tip) + exp);
            }
            Intent intent = new Intent();
            if (position != -1) {
                editItem.setImagesCount(descImgList.size());
                editItem.setImages(descImgList);
                editItem.setImagesId(imageIds.toString());
                // The label reads "date time" with one space, so split[0] is the date and split[1]
                // is the time; the updated copy lets the caller refresh its row.
                String[] split = timeTv.getText().toString().split(" ");
                editItem.setRecordDate(split[0]);
                editItem.setRecordTime(split[1]);
                editItem.setSymptomTypeId(selectedSymptomId.toString());
                editItem.setDescribe(descEt.getText().toString());
                intent.putExtra("position", position);
                intent.putExtra("item", editItem);
            }
            // -1 is Activity.RESULT_OK; add mode returns an empty intent.
            setResult(-1, intent);
            finish();
        }
    }

    @Override
    public void uploadImgSuccess(UploadBean bean) {
        // Any response without a non-zero id is handled as an upload failure.
        if (bean.getData() != null && bean.getData().getAvatorId() != 0) {
            // Adds a separator only when imageIds has content that does not already end in a
            // comma.
            if (imageIds.length() > 0 && imageIds.charAt(imageIds.length() - 1) != ',')
                imageIds.append(",");
            imageIds.append(bean.getData().getAvatorId()).append(",");
            // The entry takes the server id and the returned file, so the record sent back to the
            // caller reflects the upload.
            descImgList.get(uploadIndex).setId(bean.getData().getAvatorId());
            descImgList.get(uploadIndex).setImage(bean.getData().getFile());
            // Moves on; once every image has been handled the ids are finalised and the record is
            // sent, otherwise the next image is uploaded.
            uploadIndex++;
            if (uploadIndex == descImgList.size()) {
                // Removes the comma added after the last id.
                imageIds.deleteCharAt(imageIds.length() - 1);
                Integer editId = position == -1 ? null : editItem.getId();
                presenter.addUncomfortable(editId, timeTv.getText().toString(), descEt.getText().toString(), imageIds.toString(), selectedSymptomId.toString());
            } else {
                presenter.uploadPic(descImgList.get(uploadIndex).getImage());
            }
        } else {
            uploadImgFail(bean);
        }
    }

    @Override
    public void uploadImgFail(UploadBean bean) {
        // Reset so that the next save tap starts a fresh scan.
        uploadIndex = -1;
        ToastUtils.show(R.string.tip_upload_desc_img_fail);
        closeLoadingDialog();
    }

    @Override
    public void onError(Throwable throwable) {
        // Any presenter error also ends a running upload chain and hides the loading dialog.
        uploadIndex = -1;
        closeLoadingDialog();
    }

    @Override
    public void onComplete() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_uncomfortable;
    }
}
