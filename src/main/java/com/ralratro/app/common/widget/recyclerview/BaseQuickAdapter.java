/*
 * Generic RecyclerView adapter that keeps a mutable item list and leaves the layout choice and
 * binding to subclasses through layoutId and cover. onCreateViewHolder inflates the subclass
 * layout into a BaseQuickViewHolder and records the parent's Context. The two-argument
 * onBindViewHolder installs the item click callback and hands the item to cover, while binds that
 * carry payloads go to refreshParts. The add, remove, clear, setItem and update methods first
 * change mData and then send the matching RecyclerView change notifications, which
 * BaseQuickRecyclerView observes to toggle its empty view. BaseQuickRecyclerView.setAdapter calls
 * setRecyclerView so the adapter can reach its host list.
 */
package com.ralratro.app.common.widget.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralratro.app.common.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * <p>
 * 此适配器旨在加快基于{@link RecyclerView}的应用程序的开发速度。<br>
 * <h1>如何使用QuickAdapter？</h1>
 * QuickAdapter是RecyclerView.Adapter的扩展。您可以像使用普通适配器一样使用它：
 * </p>
 * <pre class="prettyprint">
 * public class Adapter extends BaseQuickAdapter&lt;Object&gt; {
 *
 * &#064;Override
 * protected int layoutId(int viewType) {
 * return R.layout.xxxxx;
 * }
 *
 * &#064;Override
 * protected void cover(BaseQuickViewHolder holder, Object item, int position) {
 *      holder.setText(R.id.txt,"xxxxxxx");
 * }
 * }
 *
 * </pre>
 */
public abstract class BaseQuickAdapter<T extends Object> extends RecyclerView.Adapter<BaseQuickViewHolder> {

    /**
     * Set from the parent on each onCreateViewHolder call, so it stays null until the first holder
     * is created.
     */
    protected Context mContext;
    /**
     * Never null after construction, because the constructor substitutes an empty ArrayList. A
     * non-empty list passed in is stored by reference, so later edits here also change the
     * caller's list.
     */
    protected List<T> mData;
    /**
     * Host list assigned by BaseQuickRecyclerView.setAdapter; it stays null if the adapter is
     * attached to a plain RecyclerView.
     */
    protected BaseQuickRecyclerView mRecyclerView;
    protected OnItemClickListener<T> onItemClickListener;

    public BaseQuickAdapter() {
        this(null);
    }

    /**
     * A null or empty list is replaced by a fresh ArrayList, so the caller's empty list is never
     * shared.
     */
    public BaseQuickAdapter(List<T> data) {
        if (data != null && data.size() > 0) {
            mData = data;
        } else {
            mData = new ArrayList<>();
        }
    }

    public void setRecyclerView(BaseQuickRecyclerView recyclerView) {
        this.mRecyclerView = recyclerView;
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public BaseQuickViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        this.mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(layoutId(viewType), parent, false);

        return new BaseQuickViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseQuickViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Empty payloads mean a full bind, which the superclass routes to the two-argument
        // onBindViewHolder. Otherwise only refreshParts runs and cover is skipped.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            T item = getItem(position);
            refreshParts(holder, item, position, payloads);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseQuickViewHolder holder, final int position) {
        // The listener field is read at click time, so setOnItemClickListener also affects rows
        // that are already bound. The item is looked up again through getItem(position) when the
        // click happens.
        ViewUtils.setOnClickListener(holder.itemView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, getItem(position), position);
                }
            }
        });

        T item = null;
        // Guards the lookup, so for a position past the end of the list cover receives a null
        // item.
        if (mData.size() > 0 && mData.size() > position) {
            item = mData.get(position);
        }

        cover(holder, item, position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void add(T item) {
        // Appends by inserting at the current size.
        add(mData.size(), item);
    }

    public void add(int position, T item) {
        mData.add(position, item);
        notifyItemInserted(position);
        // Rows from position onward shift, so they are rebound. For example, inserting at 2 into a
        // 5-item list sends notifyItemRangeChanged(2, 6).
        notifyItemRangeChanged(position, getItemCount());
    }

    public void add(Collection<? extends T> newData) {
        // A null or empty collection sends no notifications.
        if (newData != null && newData.size() > 0) {
            int sizeBefore = mData.size();
            mData.addAll(newData);
            // Notifications start at the old size. Appending 3 items to a 5-item list reports
            // positions 5 to 7 as inserted.
            notifyItemRangeInserted(sizeBefore, newData.size());
            notifyItemRangeChanged(sizeBefore, newData.size());
        }
    }

    public Collection<? extends T> getData() {
        // Returns null rather than an empty collection when there are no items, so callers must
        // check for null.
        if (mData != null && mData.size() > 0) {
            return mData;
        }

        return null;
    }

    public void clear() {
        // No notification is sent when the list is already empty.
        if (mData.size() > 0) {
            int sizeBefore = mData.size();
            mData.clear();
            notifyItemRangeRemoved(0, sizeBefore);
            notifyItemRangeChanged(0, sizeBefore);
        }
    }

    public void remove(T item) {
        // indexOf and remove(Object) both match by equals, so only the first equal element is
        // removed.
        int position = mData.indexOf(item);
        if (position != -1) {
            mData.remove(item);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, mData.size());
        }
    }

    public void remove(int position) {
        // Only positions below the size are removed; larger ones are ignored silently.
        if (position < mData.size()) {
            mData.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, mData.size());
        }
    }

    public void remove(int start, int count) {
        // The whole range must lie inside the list. For example, start 2 and count 3 on a 5-item
        // list passes (2+3 <= 5) and removes indexes 2, 3 and 4.
        if (start < mData.size() && start + count <= mData.size()) {

            // Removing through the iterator avoids the index shifting that repeated remove(index)
            // calls would cause.
            Iterator<T> it = mData.iterator();
            for (int index = 0; index < start + count; index++) {
                // advance over every element so removal begins at start
                it.next();
                if (index >= start) {
                    it.remove();
                }
            }

            notifyItemRangeRemoved(start, count);
            notifyItemRangeChanged(start, (count - start + 1));
        }
    }

    public void setItem(int position, T item) {
        if (position < mData.size()) {
            mData.set(position, item);
            notifyItemChanged(position);
        }
    }

    public void update(Collection<? extends T> newData) {
        // Passing mData itself is ignored, since clearing it first would also empty newData.
        if (newData != null && newData != mData) {

            mData.clear();
            // A full refresh follows the clear, then add reports the new items as an inserted
            // range.
            notifyDataSetChanged();
            add(newData);
        }
    }

    public T getItem(int position) {
        // Out-of-range positions, negatives included, return null instead of throwing.
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        }

        return null;
    }

    /**
     * Collections.binarySearch gives a meaningful index only when mData is sorted by the same
     * comparator. A miss returns (-(insertion point) - 1).
     */
    public int searchByItem(T item, Comparator<? super T> c) {
        return Collections.binarySearch(mData, item, c);
    }

    /**
     * Receives the view type from getItemViewType, which this class does not override, so the
     * value is 0 unless a subclass overrides it.
     */
    protected abstract int layoutId(int viewType);

    protected abstract void cover(BaseQuickViewHolder holder, T item, int position);

    /**
     * Does nothing by default, so a payload bind leaves the row unchanged unless a subclass
     * overrides this.
     */
    protected void refreshParts(BaseQuickViewHolder holder, T item, int position, List<Object> payloads) {

    }

    public interface OnItemClickListener<T> {

        void onItemClick(View view, T item, int position);
    }
}
