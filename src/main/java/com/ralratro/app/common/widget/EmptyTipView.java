/*
 * Empty-state panel inflated from R.layout.empty, showing an icon, a tip text and an optional
 * refresh text. Constructors inflate the children first, then apply the XML attributes through the
 * same public setters that callers use later. Clicks and visibility of the refresh text go through
 * ViewUtils, which throttles clicks and limits which visibility changes take effect.
 */
package com.ralratro.app.common.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralratro.app.common.R;
import com.ralratro.app.common.utils.ViewUtils;

/**
 * 空视图
 */
public class EmptyTipView extends LinearLayout {

    private Context mContext;

    // 空提示图标
    private ImageView tipIv;

    // 空提示文本
    private TextView tipTv;

    // 刷新
    private TextView refreshTv;

    /**
     * 构造器
     *
     * @param context
     */
    public EmptyTipView(Context context) {
        this(context, null);
    }

    /**
     * 构造器
     *
     * @param context
     * @param attrs
     */
    public EmptyTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyTipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        // initView must come first, since init writes into tipIv, tipTv and refreshTv.
        initView();
        init(attrs, defStyle);
    }

    /**
     * 初始化视图
     */
    private void initView(){
        // Inflating with this as the parent attaches the layout's children directly, so
        // findViewById on this finds them.
        LayoutInflater.from(mContext).inflate(R.layout.empty, this);
        tipIv = findViewById(R.id.iv_empty);
        tipTv = findViewById(R.id.tv_empty);
        refreshTv = findViewById(R.id.tv_empty_refresh);
    }

    /**
     * 初始化控件属性
     * @param attrs
     * @param defStyle
     */
    private void init(AttributeSet attrs, int defStyle) {
        // Only attributes present in XML or the default style are visited; isShowRefresh, for
        // example, changes nothing unless it is written.
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.EmptyTipView, defStyle, 0);
        // 获取自定义属性个数
        int indexCount = typedArray.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            // 获取当前属性值
            int attr = typedArray.getIndex(i);
            if (attr == R.styleable.EmptyTipView_drawable) {
                Drawable drawable = typedArray.getDrawable(attr);
                setTipDrawable(drawable);
            } else if(attr == R.styleable.EmptyTipView_tipTextSize){
                // Read in pixels and applied as COMPLEX_UNIT_PX, so there is no second scaling;
                // the 16 fallback means 16 pixels.
                int textSize = typedArray.getDimensionPixelSize(attr, 16);
                tipTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            } else if(attr == R.styleable.EmptyTipView_tipTextColor){
                ColorStateList color = typedArray.getColorStateList(attr);
                tipTv.setTextColor(color);
            } else if(attr == R.styleable.EmptyTipView_tip){
                CharSequence tip = typedArray.getText(attr);
                setTipText(tip);
            } else if(attr == R.styleable.EmptyTipView_refresh){
                CharSequence tip = typedArray.getText(attr);
                setRefreshText(tip);
            } else if(attr == R.styleable.EmptyTipView_isShowRefresh){
                boolean isShowRefresh = typedArray.getBoolean(attr, false);
                swapRefreshVisible(isShowRefresh);
            }
        }
        typedArray.recycle();
    }

    public void setTipDrawable(int drawableId){
        // Resolved through Resources.getDrawable(int) and then shown like a drawable passed in
        // directly.
        setTipDrawable(mContext.getResources().getDrawable(drawableId));
    }

    public void setTipDrawable(Drawable drawable){
        tipIv.setImageDrawable(drawable);
    }

    public void setTipText(CharSequence text){
        tipTv.setText(text);
    }

    public void setRefreshText(CharSequence text){
        refreshTv.setText(text);
    }

    public void setRefreshOnClickListener(View.OnClickListener onClickListener){
        // ViewUtils.setOnClickListener logs and skips a null view, and passes only the first click
        // in each 500 ms window to the listener.
        ViewUtils.setOnClickListener(refreshTv, onClickListener);
    }

    public void swapRefreshVisible(boolean visible){
        // ViewUtils.setVisible switches only between GONE and VISIBLE: true acts only on a GONE
        // view and false only on a VISIBLE one, so an INVISIBLE refresh text stays as it is.
        ViewUtils.setVisible(refreshTv, visible);
    }
}
