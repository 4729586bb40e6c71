/*
 * ViewHolder that caches child views by id and offers chainable setters for text, colour, paint
 * flags, backgrounds, visibility, images, click listeners and tags. findViewById checks the
 * SparseArray cache first and falls back to searching the item view. Every setter returns this for
 * chaining, and all of them except setTag skip silently when the id is not found. Images load
 * through GlideUtils with an Activity taken from the view's context or, failing that, from App's
 * top Activity.
 */
package com.ralratro.app.common.widget.recyclerview;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.RecyclerView;

import com.ralratro.app.common.App;
import com.ralratro.app.common.R;
import com.ralratro.app.common.utils.AppUtils;
import com.ralratro.app.common.utils.GlideUtils;
import com.ralratro.app.common.utils.ViewUtils;

/**
 * <p>
 * 作为所有ViewHolder的基类的简单ViewHolder，帮助
 * 更快地开发基于RecyclerView的应用程序
 * <p>
 *
 * <p>
 * 为了简化这一点，ViewHolder包含一个{@link SparseArray}，默认情况下用于保存ViewHolder的View：
 * <pre class="prettyprint">
 * public class MyAdapter extends RecyclerView.Adapter&lt;BaseQuickViewHolder&gt; {
 * ...
 *
 * public void onBindViewHolder(BaseQuickViewHolder holder, int position) {
 *   holder.setText(R.id.title, item.getTitle())
 *   .setText(R.id.desc, item.getDescription())
 *   .loadImg(R.id.image, item.getImageUrl());
 * }
 * }
 *
 * </pre>
 */
public class BaseQuickViewHolder extends RecyclerView.ViewHolder {

    /**
     * Item view passed to the constructor; every lookup searches beneath it.
     */
    private View convertView;
    /**
     * A failed lookup stores null, which get then reports as a miss, so a missing id is searched
     * again on each call.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public BaseQuickViewHolder(View itemView) {
        super(itemView);
        this.convertView = itemView;
    }

    /**
     * 优先从缓存集合中查找控件，
     * 无则从convertView中查找并添加到视图缓存集合中
     */
    public <T extends View> T findViewById(int id) {
        View view = views.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }

        // The cast is unchecked, so T is decided by the caller's target type and a wrong type
        // fails with ClassCastException at the call site.
        return (T) view;
    }

    /**
     * 设置文本
     *
     */
    public <T extends TextView> BaseQuickViewHolder setText(int viewId, CharSequence value) {
        TextView view = this.findViewById(viewId);
        if (view != null) {
            view.setText(value);
        }

        return this;
    }

    /**
     * 设置文本
     *
     */
    public <T extends TextView> BaseQuickViewHolder setText(int viewId, int strId, Object... formatArgs) {
        // With format arguments the string resource is formatted through AppUtils.getIdString. A
        // null or empty array gets the plain string.
        TextView view = this.findViewById(viewId);
        if (view != null) {
            if (formatArgs != null && formatArgs.length > 0) {
                view.setText(AppUtils.getIdString(strId, formatArgs));
            } else {
                view.setText(AppUtils.getIdString(strId));
            }
        }

        return this;
    }

    /**
     * 设置TextView颜色
     *
     */
    public <T extends TextView> BaseQuickViewHolder setTextColor(int viewId, @ColorInt int color) {
        TextView view = this.findViewById(viewId);
        if (view != null) {
            view.setTextColor(color);
        }

        return this;
    }

    /**
     * 粗体设置TextView
     */
    public <T extends TextView> BaseQuickViewHolder setTextBold(int viewId, boolean isBold) {
        TextView view = this.findViewById(viewId);
        if (view != null) {
            // Fake bold draws a heavier stroke on the current typeface instead of switching to a
            // bold font.
            view.getPaint().setFakeBoldText(isBold);
        }

        return this;
    }

    /**
     * 设置删除线的TextView
     */
    public <T extends TextView> BaseQuickViewHolder setTextDeleteLine(int viewId) {
        TextView view = this.findViewById(viewId);
        if (view != null) {
            // Adds strike-through while keeping the existing paint flags.
            view.setPaintFlags(view.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        return this;
    }

    /**
     * 设置背景
     */
    public BaseQuickViewHolder setBackgroundResource(int viewId, int resId) {
        View view = this.findViewById(viewId);
        if (view != null) {
            view.setBackgroundResource(resId);
        }

        return this;
    }

    public BaseQuickViewHolder setBackground(int viewId, Drawable drawable) {
        View view = this.findViewById(viewId);
        if (view != null) {
            view.setBackground(drawable);
        }

        return this;
    }

    public BaseQuickViewHolder setBackgroundColor(int viewId, int color) {
        View view = this.findViewById(viewId);
        if (view != null) {
            view.setBackgroundColor(color);
        }

        return this;
    }

    /**
     * 设置可见性
     */
    public BaseQuickViewHolder setVisible(int viewId, int visible) {
        View view = this.findViewById(viewId);
        if (view != null) {
            view.setVisibility(visible);
        }

        return this;
    }

    /**
     * ViewUtils.setVisible decides which visibility value the boolean maps to.
     */
    public BaseQuickViewHolder setVisible(int viewId, boolean visible) {
        View view = this.findViewById(viewId);
        if (view != null) {
            ViewUtils.setVisible(view, visible);
        }

        return this;
    }

    /**
     * 判断控件是否可见
     */
    public boolean isVisible(int viewId) {
        View view = this.findViewById(viewId);
        if (view != null) {
            // Only VISIBLE counts, so INVISIBLE, GONE and a missing view all return false.
            return view.getVisibility() == View.VISIBLE;
        }

        return false;
    }

    public <T> BaseQuickViewHolder loadImg(int viewId, T imgUrl) {
        // Uses the shared default_img drawable as the error image.
        return this.loadImg(viewId, imgUrl, R.drawable.default_img);
    }

    /**
     * The argument order differs: here the mask flag comes before the image source, but in the
     * four-argument form it comes after it.
     */
    public <T> BaseQuickViewHolder loadImg(int viewId, boolean isShowMask, T imgUrl) {
        return this.loadImg(viewId, imgUrl, isShowMask, R.drawable.default_img);
    }

    public <T, I extends ImageView> BaseQuickViewHolder loadImg(int viewId, T imgUrl,
                                                                boolean isShowMask, int errorImg) {
        ImageView view = this.findViewById(viewId);
        if (view != null) {
            // A context that is not itself an Activity, such as a wrapper around one, falls back
            // to App's top Activity.
            Activity activity = view.getContext() instanceof Activity ? (Activity) view.getContext() : App.getInstance().getTopActivity();
            GlideUtils.loadWithActivity(imgUrl, activity, isShowMask, errorImg, view);
        }

        return this;
    }

    /**
     * 加载图片显示
     *
     */
    public <T, I extends ImageView> BaseQuickViewHolder loadImg(int viewId, T imgUrl, int errorImg) {
        ImageView view = this.findViewById(viewId);
        if (view != null) {
            Activity activity = view.getContext() instanceof Activity ? (Activity) view.getContext() : App.getInstance().getTopActivity();
            GlideUtils.loadWithActivity(imgUrl, activity, errorImg, view);
        }

        return this;
    }

    /**
     * 为指定ID的View设置点击监听事件
     */
    public BaseQuickViewHolder setOnClickListener(int viewId, View.OnClickListener onClick) {
        // A missing id gives null, which the View overload ignores.
        final View view = this.findViewById(viewId);
        this.setOnClickListener(view, onClick);

        return this;
    }

    public BaseQuickViewHolder setOnClickListener(View view, View.OnClickListener onClick) {
        if (view != null) {
            // Goes through ViewUtils, the same route the adapter uses for row clicks.
            ViewUtils.setOnClickListener(view, onClick);
        }

        return this;
    }

    public BaseQuickViewHolder setEnabled(int viewId, boolean enable) {
        View view = this.findViewById(viewId);
        if (view != null) {
            view.setEnabled(enable);
        }

        return this;
    }

    public BaseQuickViewHolder setTag(int viewId, int key, Object tag) {
        // The view must exist, because this setter does not skip a missing id. The key must be a
        // resource id, as View.setTag(int, Object) requires.
        this.findViewById(viewId).setTag(key, tag);

        return this;
    }
}
