/**
 * Stand-in for PickerView's WheelView (not served by any registry): a vertical wheel of texts with
 * the current item in the middle between two divider lines. Dragging scrolls it and it settles on
 * the nearest item; a tap above or below the middle steps one item. On settling it tells its
 * OnItemSelectedListener. Items that are IPickerViewData show getPickerViewText(), others
 * toString(); the label is written after each text.
 */
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.interfaces.IPickerViewData;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private int currentItem;
    private boolean cyclic = true;
    private String label;
    private int textColorCenter = 0xFF2A2A2A;
    private int textColorOut = 0xFFA8A8A8;
    private int dividerColor = 0xFFD5D5D5;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint();
    private final int touchSlop;

    /** Scroll position while dragging, in pixels from item 0. */
    private float scrollY;
    private float downY;
    private float downScrollY;
    private boolean dragging;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setTextSize(18);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        setCurrentItem(currentItem);
        requestLayout();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    /** Moves the wheel without telling the listener; kept until an adapter has that many items. */
    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        scrollY = clamp(currentItem) * itemHeight();
        invalidate();
    }

    public int getCurrentItem() {
        return clamp(currentItem);
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    /** In sp. */
    public void setTextSize(float size) {
        // This stub reads the size as sp and takes any value, unlike PickerView, which multiplies
        // it by the screen density and ignores sizes of zero or below.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
        scrollY = clamp(currentItem) * itemHeight();
        requestLayout();
        invalidate();
    }

    public void setTextColorCenter(int color) {
        textColorCenter = color;
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int clamp(int index) {
        int count = count();
        if (count == 0 || index < 0) {
            return 0;
        }
        return Math.min(index, count - 1);
    }

    private float itemHeight() {
        return textPaint.getTextSize() * 2.2f;
    }

    private String textAt(int index) {
        Object item = adapter.getItem(index);
        String text = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        return label == null ? text : text + label;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight() * VISIBLE_ITEMS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        dividerPaint.setColor(dividerColor);
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, dividerPaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, dividerPaint);
        int count = count();
        if (count == 0) {
            return;
        }
        int base = (int) Math.floor(scrollY / itemHeight);
        float fraction = scrollY - base * itemHeight;
        int half = VISIBLE_ITEMS / 2 + 1;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        for (int k = -half; k <= half; k++) {
            int index = base + k;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + k * itemHeight - fraction;
            textPaint.setColor(Math.abs(y - centerY) < itemHeight / 2 ? textColorCenter : textColorOut);
            canvas.drawText(textAt(index), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                downY = event.getY();
                downScrollY = scrollY;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    scrollY = downScrollY - (event.getY() - downY);
                    if (!cyclic) {
                        scrollY = Math.max(0, Math.min(scrollY, (count() - 1) * itemHeight()));
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                int target;
                if (dragging) {
                    target = Math.round(scrollY / itemHeight());
                } else {
                    float fromCenter = event.getY() - getHeight() / 2f;
                    target = clamp(currentItem) + Math.round(fromCenter / itemHeight());
                }
                settle(target);
                return true;
            case MotionEvent.ACTION_CANCEL:
                settle(currentItem);
                return true;
            default:
                return true;
        }
    }

    private void settle(int target) {
        dragging = false;
        int count = count();
        if (cyclic) {
            target = ((target % count) + count) % count;
        }
        // The wheel jumps straight to the item and the listener is told at once, unlike
        // PickerView, which animates the scroll to the item and posts the listener call after a
        // short delay.
        setCurrentItem(clamp(target));
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(currentItem);
        }
    }
}
