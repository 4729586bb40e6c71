/*
 * Collects an evaluation of one order item (a star score, up to 200 characters of text and a set
 * of picked images) and submits it through the presenter. On submit, the picked images are
 * uploaded one at a time. Each uploadImgSuccess callback appends the returned id to imagesBuilder,
 * advances uploadIndex and starts the next upload. After the last upload it calls addGoodsEvaluate
 * with the comma-joined ids. uploadIndex and imagesBuilder are shared across these callbacks and
 * are reset on each failure path, so a retry starts again from the first image. A successful
 * submit posts an EvaluateStatusEvent and closes the screen.
 */
package com.ralratro.app.growthpie.ui.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.ralratro.app.common.base.BaseActivity;
import com.ralratro.app.common.bean.UploadBean;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.EditTextUtils;
import com.ralratro.app.common.utils.ToastUtils;
import com.ralratro.app.common.utils.ViewUtils;
import com.ralratro.app.common.widget.RatingBar;
import com.ralratro.app.common.widget.recyclerview.BaseQuickRecyclerView;
import com.ralratro.app.growthpie.R;
import com.ralratro.app.growthpie.bean.ImageSelectBean;
import com.ralratro.app.growthpie.event.EvaluateStatusEvent;
import com.ralratro.app.growthpie.ui.adapter.GoodsEvaluateImageAdapter;
import com.ralratro.app.growthpie.ui.mine.model.MineModel;
import com.ralratro.app.growthpie.ui.mine.presenter.GoodsEvaluatePresenter;
import com.ralratro.app.growthpie.ui.mine.view.IGoodsEvaluateView;
import com.ralratro.app.growthpie.utils.ImageSelectorHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GoodsEvaluateActivity extends BaseActivity<MineModel, IGoodsEvaluateView, GoodsEvaluatePresenter>
    implements IGoodsEvaluateView {
  /**
   * Labels shown beside the stars, indexed from the highest score down; see the rating listener in
   * init.
   */
  private final String[] scoreArray = AppUtils.getIdArray(R.array.overall_score_array);
  private int goodsId;
  private String orderSn;
  private RatingBar scoreRb;
  private EditText contentEt;
  private GoodsEvaluateImageAdapter imageAdapter;
  private ImageSelectorHelper mImageHelper;
  private List<ImageSelectBean> imgList;
  /**
   * Comma-joined ids returned by the image uploads, built up across uploadImgSuccess calls.
   */
  private StringBuilder imagesBuilder = new StringBuilder();
  /**
   * Position in imgList of the image currently being uploaded.
   */
  private int uploadIndex = 0;

  /**
   * 启动评价界面
   * @param goodsId 商品ID
   */
  public static void open(Context context, int goodsId, String orderSn) {
    Intent intent = new Intent(context, GoodsEvaluateActivity.class);
    intent.putExtra("goodsId", goodsId);
    intent.putExtra("orderSn", orderSn);
    context.startActivity(intent);
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Every activity result is also passed to the image helper, which handles the result of the
    // picker it opened.
    mImageHelper.onActivityResult(requestCode, resultCode, data);
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_goods_evaluate;
  }

  @Override protected void init() {
    setMidTitle(R.string.evaluate_order);
    // Falls back to -1 when the extra is missing.
    goodsId = getIntent().getIntExtra("goodsId", -1);
    orderSn = getIntent().getStringExtra("orderSn");
    imgList = new ArrayList<>();
    scoreRb = findViewById(R.id.rb_goods_evaluate_score);
    scoreRb.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
      @Override public void onRatingChange(float score) {
        // Maps the score to label index 5 - score, so 5 stars gives index 0 and 3 stars gives
        // index 2.
        setText(R.id.tv_goods_evaluate_score, scoreArray[(5 - (int) score)]);
      }
    });
    scoreRb.setStar(5.0f);
    contentEt = findViewById(R.id.et_goods_evaluate_content);
    contentEt.setFilters(new InputFilter[] { EditTextUtils.getLengthFilter(200) });
    contentEt.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Shows the characters remaining, not those typed: with 150 typed the counter reads
        // "50/200".
        setText(R.id.tv_goods_evaluate_content_size, String.format("%d/200", (200 - s.length())));
      }

      @Override public void afterTextChanged(Editable s) {}
    });
    // Sets the starting counter for the empty field before any text change fires.
    setText(R.id.tv_goods_evaluate_content_size, "200/200");
    //图片适配器
    imageAdapter = new GoodsEvaluateImageAdapter();
    BaseQuickRecyclerView rvImage = findViewById(R.id.rv_goods_evaluate_image);
    rvImage.setAdapter(imageAdapter);
    imageAdapter.setOnAddClickListener(new GoodsEvaluateImageAdapter.OnAddClickListener() {
      @Override public void onAdd() {
        // mImageHelper is assigned further down in init; this callback reads it only when tapped,
        // after init has finished.
        mImageHelper.selectImage(9, imgList);
      }
    });
    imageAdapter.setOnDeleteClickListener(new GoodsEvaluateImageAdapter.OnDeleteClickListener() {
      @Override public void onDelete(ImageSelectBean item) {
        // Removes the image from both lists so that the upload chain, which reads imgList, matches
        // what the user sees.
        imgList.remove(item);
        imageAdapter.remove(item);
      }
    });
    mImageHelper = ImageSelectorHelper.newInstance(this)
        .setOnImageSelectListener(new ImageSelectorHelper.OnImageSelectListener() {
      @Override public void onSelect(List<ImageSelectBean> result) {
        // The picker result replaces the whole selection rather than adding to it, because the
        // current list is passed in when the picker opens.
        imgList.clear();
        imgList.addAll(result);
        imageAdapter.update(result);
      }
    });
    //点击提交按钮，提交评论
    ViewUtils.setOnClickListener(findViewById(R.id.tv_goods_evaluate_submit), new View.OnClickListener() {
      @Override public void onClick(View v) {
        showLoadingDialog();
        // Only the first upload is started here; uploadImgSuccess starts each following one and
        // finally submits.
        if (imgList.size() > 0) {  //先上传图片
          presenter.uploadEvaluateImg(imgList.get(uploadIndex).getImageUrl());
        } else {
          // With no images the image id string is empty, and the star value is truncated to an
          // int.
          presenter.addGoodsEvaluate(goodsId, imagesBuilder.toString(), (int) scoreRb.getStar(),
              contentEt.getText().toString(), orderSn);
        }
      }
    });
  }

  @Override public void onComplete() {

  }

  @Override public void onError(Throwable e) {
    // Clearing the upload progress lets the next submit start from the first image.
    uploadIndex = 0;
    imagesBuilder.setLength(0);
    closeLoadingDialog();
  }

  @Override public void onSuccess(Integer bean) {
    closeLoadingDialog();
    EventBus.getDefault().post(new EvaluateStatusEvent(goodsId, orderSn));
    finish();
  }

  @Override public void uploadImgSuccess(UploadBean uploadBean) {
    // Missing data or an id of 0 counts as a failed upload and resets progress in the same way as
    // uploadImgFail.
    if (uploadBean.getData() == null || uploadBean.getData().getAvatorId() == 0) {
      uploadIndex = 0;
      imagesBuilder.setLength(0);
      ToastUtils.show(R.string.tip_upload_desc_img_fail);
      closeLoadingDialog();
      return;
    }
    // Makes sure a separator is present before appending when the builder is not empty.
    if (imagesBuilder.length() > 0) {
      if (imagesBuilder.charAt(imagesBuilder.length() - 1) != ',') {
        imagesBuilder.append(",");
      }
    }
    // Each id is followed by a comma: with ids 12 and 34 the builder goes "12," then "12,34,".
    imagesBuilder.append(uploadBean.getData().getAvatorId()).append(",");
    uploadIndex += 1;
    // After the last image the trailing comma is dropped ("12,34," becomes "12,34") and the
    // evaluation is sent.
    if (uploadIndex == imgList.size()) {
      imagesBuilder.deleteCharAt(imagesBuilder.length() - 1);
      presenter.addGoodsEvaluate(goodsId, imagesBuilder.toString(), (int) scoreRb.getStar(),
          contentEt.getText().toString(), orderSn);
    } else {
      // Otherwise the next image in imgList is uploaded, which continues the chain.
      presenter.uploadEvaluateImg(imgList.get(uploadIndex).getImageUrl());
    }
  }

  @Override public void uploadImgFail(UploadBean uploadBean) {
    uploadIndex = 0;
    imagesBuilder.setLength(0);
    ToastUtils.show(R.string.tip_upload_desc_img_fail);
    closeLoadingDialog();
  }

  @Override public IGoodsEvaluateView createView() {
    // The activity itself is the view the presenter reports results to.
    return this;
  }
}
