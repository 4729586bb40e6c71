/*
 * Compound input widget: a LinearLayout holding an inflated layout with an EditText, an optional
 * left icon and a right button that by default clears the text. The constructor inflates the
 * children and wires their listeners first, then copies the XML attributes onto them, so attribute
 * handling can rely on the children existing. Unless showRightDrawable is set, the text watcher
 * and focus listener keep the right button visible only while the field is focused and not empty.
 * Outside code reaches the EditText only through forwarding setters and three stored listeners,
 * which run after the widget's own handling.
 */
package com.ralratro.app.common.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralratro.app.common.R;
import com.ralratro.app.common.utils.EditTextUtils;

/**
 * 带清除按钮的editText
 */
public class ClearEditText extends LinearLayout {

    /**
     * Kept from the constructor for inflating the layout in initView and reading styled attributes
     * in init.
     */
    private Context mContext;

    // 输入框
    private EditText clearEt;

    // 清除按钮
    private ImageView clearIv;

    // 左侧按钮
    private ImageView clearLeftIv;

    /**
     * 输入监听器
     */
    private OnTextChangedListener onTextChangedListener;

    /**
     * 输入框焦点改变监听器
     */
    private View.OnFocusChangeListener onFocusChangeListener;

    /**
     * 右边按钮的点击监听器
     */
    private OnClickListener onRightImageClickListener;

    /**
     * 是否一直显示右边的按钮
     */
    private boolean isRightImageShow = false;

    /**
     * Both shorter constructors end in the three-argument one, with null attributes or a default
     * style of 0, so every instance takes the same setup path.
     */
    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        // 初始视图
        initView();
        // Must follow initView, because each attribute branch writes into clearEt, clearIv or
        // clearLeftIv, which stay null until the layout is inflated.
        init(attrs, defStyle);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        setGravity(Gravity.CENTER_VERTICAL);
        // 加载布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.clear_edittext, null);
        clearEt = view.findViewById(R.id.et_clear_edittext);
        clearIv = view.findViewById(R.id.iv_clear_edittext);
        clearLeftIv = view.findViewById(R.id.iv_clear_edittext_left);
        // 初始化事件
        initEvent();

        // 加载父view
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The layout was inflated with a null parent, so its root's own layout params are dropped
        // and these MATCH_PARENT by WRAP_CONTENT params apply instead.
        this.addView(view, layoutParams);
    }

    /**
     * 初始化参数
     */
    private void init(AttributeSet attrs, int defStyle) {
        // Only attributes actually present in XML or the default style are visited through
        // getIndexCount and getIndex, so any attribute not listed below is ignored.
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.ClearEditText, defStyle, 0);
        int indexCount = typedArray.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int attr = typedArray.getIndex(i);
            if (attr == R.styleable.ClearEditText_android_autoLink) {
                int autoLink = typedArray.getInt(attr, 0);
                clearEt.setAutoLinkMask(autoLink);
            } else if (attr == R.styleable.ClearEditText_android_drawableRight) {
                Drawable drawable = typedArray.getDrawable(attr);
                // android:drawableRight replaces only the right button's image; its click
                // behaviour is unchanged.
                clearIv.setImageDrawable(drawable);
            } else if (attr == R.styleable.ClearEditText_android_drawableLeft) {
                Drawable drawable = typedArray.getDrawable(attr);
                clearLeftIv.setImageDrawable(drawable);
                // The left icon is made visible only when a drawable is given; the width and
                // height branches resize it either way.
                clearLeftIv.setVisibility(View.VISIBLE);
            } else if (attr == R.styleable.ClearEditText_drawableLeftWidth) {
                // The cast requires clearLeftIv's parent in clear_edittext to be a LinearLayout,
                // or it throws ClassCastException. R.dimen.dp25 is used only if the value cannot
                // be read as a dimension.
                LayoutParams layoutParams = (LayoutParams) clearLeftIv.getLayoutParams();
                int width = typedArray.getDimensionPixelSize(attr, getResources().getDimensionPixelSize(R.dimen.dp25));
                layoutParams.width = width;
                clearLeftIv.setLayoutParams(layoutParams);
            } else if (attr == R.styleable.ClearEditText_drawableLeftHeight) {
                LayoutParams layoutParams = (LayoutParams) clearLeftIv.getLayoutParams();
                int height = typedArray.getDimensionPixelSize(attr, getResources().getDimensionPixelSize(R.dimen.dp25));
                layoutParams.height = height;
                clearLeftIv.setLayoutParams(layoutParams);
            } else if (attr == R.styleable.ClearEditText_android_drawablePadding) {
                int drawablePadding = typedArray.getDimensionPixelSize(attr, 0);
                LayoutParams layoutParams = (LayoutParams) clearEt.getLayoutParams();
                // The padding becomes equal left and right margins on the input, so 8dp gives 8dp
                // between the input and each icon, 16dp in total.
                layoutParams.setMargins(drawablePadding, 0, drawablePadding, 0);
                clearEt.setLayoutParams(layoutParams);
            } else if (attr == R.styleable.ClearEditText_android_maxLines) {
                clearEt.setMaxLines(typedArray.getInt(attr, -1));
            } else if (attr == R.styleable.ClearEditText_android_hint) {
                CharSequence text = typedArray.getText(attr);
                clearEt.setHint(text);
            } else if (attr == R.styleable.ClearEditText_android_text) {
                CharSequence text = typedArray.getText(attr);
                clearEt.setText(text);
            } else if (attr == R.styleable.ClearEditText_android_enabled) {
                clearEt.setEnabled(typedArray.getBoolean(attr, isEnabled()));
            } else if (attr == R.styleable.ClearEditText_android_ellipsize) {
                int ellipsize = typedArray.getInt(attr, -1);
                // Single-line text with no key listener and a negative ellipsize value falls back
                // to END; the maxLines check sees only what earlier attributes in this loop have
                // set.
                if (clearEt.getMaxLines() == 1 && clearEt.getKeyListener() == null && ellipsize < 0) {
                    ellipsize = 3;
                }
                // Values follow android:ellipsize: ellipsize="end" arrives as 3 and sets
                // TruncateAt.END, while 0 or any value outside 1 to 4 leaves the current setting.
                switch (ellipsize) {
                    case 1:
                        clearEt.setEllipsize(TextUtils.TruncateAt.START);
                        break;
                    case 2:
                        clearEt.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                        break;
                    case 3:
                        clearEt.setEllipsize(TextUtils.TruncateAt.END);
                        break;
                    case 4:
                        clearEt.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        break;
                }
            } else if (attr == R.styleable.ClearEditText_android_cursorVisible) {
                // Only false is applied; true keeps the EditText default.
                if (!typedArray.getBoolean(attr, true)) {
                    clearEt.setCursorVisible(false);
                }
            } else if (attr == R.styleable.ClearEditText_android_maxLength) {
                int maxLength = typedArray.getInt(attr, -1);
                // A negative length is skipped. These filters replace all of the input's filters,
                // and a later call to the public setFilters replaces this length limit in turn.
                if (maxLength >= 0) {
                    setFilters(EditTextUtils.getLengthFilter(maxLength));
                }
            } else if (attr == R.styleable.ClearEditText_android_textColor) {
                ColorStateList color = typedArray.getColorStateList(attr);
                clearEt.setTextColor(color);
            } else if (attr == R.styleable.ClearEditText_android_textColorHint) {
                ColorStateList color = typedArray.getColorStateList(attr);
                clearEt.setHintTextColor(color);
            } else if (attr == R.styleable.ClearEditText_android_textColorLink) {
                ColorStateList color = typedArray.getColorStateList(attr);
                clearEt.setLinkTextColor(color);
            } else if (attr == R.styleable.ClearEditText_android_textSize) {
                // Read in pixels and applied with COMPLEX_UNIT_PX, so a size given in sp is not
                // scaled twice; the 16 fallback means 16 pixels.
                int textSize = typedArray.getDimensionPixelSize(attr, 16);
                clearEt.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            } else if (attr == R.styleable.ClearEditText_android_inputType) {
                int inputType = typedArray.getInt(attr, 0);
                clearEt.setInputType(inputType);
            } else if (attr == R.styleable.ClearEditText_android_gravity) {
                int gravity = typedArray.getInt(attr, -1);
                clearEt.setGravity(gravity);
            } else if (attr == R.styleable.ClearEditText_showRightDrawable) {
                isRightImageShow = typedArray.getBoolean(attr, true);
                // true pins the right button visible and makes the text and focus listeners leave
                // it alone; false hides it until text is typed into the focused field.
                clearIv.setVisibility(isRightImageShow ? VISIBLE : GONE);
            } else if (attr == R.styleable.ClearEditText_android_paddingTop) {
                int paddingTop = typedArray.getDimensionPixelSize(attr, getResources().getDimensionPixelSize(R.dimen.dp10));
                // The container's top and bottom padding are zeroed and the value moves onto
                // clearEt, so the extra height belongs to the input. With paddingTop=12dp the
                // container gets 0 top and 0 bottom, and the input gets 12dp top and keeps its
                // bottom.
                setPadding(getPaddingLeft(), 0, getPaddingRight(), 0);
                clearEt.setPadding(clearEt.getPaddingStart(), paddingTop, clearEt.getPaddingEnd(), clearEt.getPaddingBottom());
            } else if (attr == R.styleable.ClearEditText_android_paddingBottom) {
                setPadding(getPaddingLeft(), 0, getPaddingRight(), 0);
                int paddingBottom = typedArray.getDimensionPixelSize(attr, getResources().getDimensionPixelSize(R.dimen.dp10));
                clearEt.setPadding(clearEt.getPaddingStart(), clearEt.getPaddingTop(), clearEt.getPaddingEnd(), paddingBottom);
            } else if (attr == R.styleable.ClearEditText_android_imeOptions) {
                int imeOptions = typedArray.getInt(attr, EditorInfo.IME_ACTION_NONE);
                clearEt.setImeOptions(imeOptions);
            } else if (attr == R.styleable.ClearEditText_android_singleLine) {
                boolean singleLine = typedArray.getBoolean(attr, false);
                clearEt.setSingleLine(singleLine);
            }
        }
        // Returns the TypedArray for reuse; it must not be read after this line.
        typedArray.recycle();
    }

    /**
     * 初始化EditText事件
     */
    private void initEvent() {
        // Clearing the text fires the watcher below, which hides the button again; a custom
        // listener replaces the clearing completely.
        clearIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRightImageClickListener == null) {
                    clearEt.setText(null);
                } else {
                    onRightImageClickListener.onClick(v);
                }
            }
        });

        // 监听文字
        clearEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 未设置一直显示时，根据内容显示清除按钮
                if (!isRightImageShow) {
                    if (s.length() > 0) {
                        clearIv.setVisibility(View.VISIBLE);
                    } else {
                        clearIv.setVisibility(View.GONE);
                    }
                }
                // The outside listener runs after the visibility update and gets only
                // onTextChanged; beforeTextChanged and afterTextChanged are not forwarded.
                if (onTextChangedListener != null) {
                    onTextChangedListener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after onTextChanged for the same edit, so its rule wins: the button stays
                // visible only when the field is focused and not empty, and a setText on an
                // unfocused field ends with it hidden.
                if (!isRightImageShow) {
                    if (clearEt.isFocused() && s.length() > 0) {
                        clearIv.setVisibility(View.VISIBLE);
                    } else {
                        clearIv.setVisibility(View.GONE);
                    }
                }
            }
        });

        // 监听输入框焦点
        clearEt.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 未设置一直显示时，根据焦点和内容显示清除按钮
                if (!isRightImageShow) {
                    // Gaining focus shows the button only for non-empty text; losing focus always
                    // hides it.
                    if (hasFocus) {
                        if (clearEt.getText().length() > 0) {
                            clearIv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        clearIv.setVisibility(View.GONE);
                    }
                }
                // The internal listener fills the EditText's single focus-listener slot, so
                // outside code registers through setOnInputFocusChangeListener and is called here
                // afterwards.
                if (onFocusChangeListener != null) {
                    onFocusChangeListener.onFocusChange(v, hasFocus);
                }
            }
        });
    }

    /**
     * 获取editText的文本
     */
    public Editable getText() {
        // Returns the EditText's live Editable, so changes made to it edit the field and fire the
        // text watcher.
        return clearEt.getText();
    }

    /**
     * 设置editText的文本
     */
    public void setText(CharSequence text) {
        clearEt.setText(text);
    }

    /**
     * 设置editText的光标位置
     */
    public void setSelection(int position) {
        // position must lie within the current text length, or EditText throws
        // IndexOutOfBoundsException.
        clearEt.setSelection(position);
    }

    /**
     * 设置过滤器
     */
    public void setFilters(InputFilter... filters) {
        // A null array is ignored; otherwise the given filters replace all current ones, including
        // a length filter from android:maxLength.
        if (filters != null) {
            clearEt.setFilters(filters);
        }
    }

    /**
     * 设置提示
     */
    public void setHint(int resid) {
        clearEt.setHint(resid);
    }

    /**
     * 设置提示
     */
    public void setHint(CharSequence hint) {
        clearEt.setHint(hint);
    }

    /**
     * 设置输入框右边图标
     */
    public void setRightImage(int resid) {
        Drawable drawable = getResources().getDrawable(resid);
        clearIv.setImageDrawable(drawable);
    }

    /**
     * 设置转换方式，如密码显示隐藏
     */
    public void setTransformationMethod(TransformationMethod method) {
        clearEt.setTransformationMethod(method);
    }

    /**
     * 设置编辑器活动监听器
     */
    public void setOnEditorActionListener(TextView.OnEditorActionListener onEditorActionListener) {
        clearEt.setOnEditorActionListener(onEditorActionListener);
    }

    /**
     * 设置内容改变监听器
     */
    public void setOnTextChangedListener(OnTextChangedListener onTextChangedListener) {
        this.onTextChangedListener = onTextChangedListener;
    }

    /**
     * 设置输入框焦点改变监听器
     */
    public void setOnInputFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener) {
        this.onFocusChangeListener = onFocusChangeListener;
    }

    /**
     * 设置右边按钮的监听器，默认清除文字
     */
    public void setOnRightImageClickListener(View.OnClickListener onClickListener) {
        // Non-null replaces the clearing action and null restores it, since the click handler
        // reads this field on every click.
        this.onRightImageClickListener = onClickListener;
    }

    /**
     * 文本改变监听器
     */
    public interface OnTextChangedListener {

        void onTextChanged(CharSequence s, int start, int before, int count);
    }
}
