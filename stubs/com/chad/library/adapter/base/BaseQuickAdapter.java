// Stand-in for BaseRecyclerViewAdapterHelper 2.x (only 3.x is served): BaseQuickAdapter, the members the app uses.
package com.chad.library.adapter.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.IExpandable;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    /** Set when the first view holder is created. */
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;
    private final int mLayoutResId;
    private OnItemChildClickListener mOnItemChildClickListener;

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    /** A null list is replaced by an empty one. */
    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    /** Binds item to the row of helper. */
    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    /** The item at position, or null when it is out of range. */
    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    @Override
    public int getItemCount() {
        // Only data rows are counted here, while the library 2.x also counts header, footer,
        // load-more and empty-view rows; likewise onBindViewHolder passes the adapter position
        // straight to getItem, with no header offset.
        return mData.size();
    }

    /** Whether to show the empty view for an empty list; none can be set here, so there is nothing to show. */
    public void isUseEmpty(boolean isUseEmpty) {
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public final OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mLayoutInflater = LayoutInflater.from(parent.getContext());
        K holder = onCreateDefViewHolder(parent, viewType);
        holder.adapter = this;
        return holder;
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(getItemView(mLayoutResId, parent));
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        convert(holder, getItem(position));
    }

    protected View getItemView(int layoutResId, ViewGroup parent) {
        return mLayoutInflater.inflate(layoutResId, parent, false);
    }

    /** Builds the subclass's K (its type argument; an inner class gets this adapter as outer instance). */
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        Class<?> holderClass = null;
        for (Class<?> c = getClass(); holderClass == null && c != null; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                    if (arg instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) arg)) {
                        holderClass = (Class<?>) arg;
                    }
                }
            }
        }
        if (holderClass == null) {
            return (K) new BaseViewHolder(view);
        }
        try {
            boolean inner = holderClass.isMemberClass() && !Modifier.isStatic(holderClass.getModifiers());
            Constructor<?> constructor = inner
                    ? holderClass.getDeclaredConstructor(holderClass.getEnclosingClass(), View.class)
                    : holderClass.getDeclaredConstructor(View.class);
            constructor.setAccessible(true);
            return (K) (inner ? constructor.newInstance(this, view) : constructor.newInstance(view));
        } catch (ReflectiveOperationException e) {
            // A holder class that cannot be built raises IllegalStateException here, while the
            // library 2.x falls back to a plain BaseViewHolder.
            throw new IllegalStateException("Cannot create " + holderClass, e);
        }
    }

    /**
     * Inserts the sub items of the IExpandable at position after it (and those of sub items that are expanded) and
     * marks it expanded. Returns the number of rows inserted.
     */
    public int expand(int position) {
        IExpandable<?> expandable = expandableAt(position);
        if (expandable == null) {
            return 0;
        }
        int count = expandable.isExpanded() ? 0 : insertSubItems(position + 1, expandable);
        expandable.setExpanded(true);
        notifyItemChanged(position);
        notifyItemRangeInserted(position + 1, count);
        return count;
    }

    /** Removes the rows expand inserted for the IExpandable at position and marks it collapsed. */
    public int collapse(int position) {
        IExpandable<?> expandable = expandableAt(position);
        if (expandable == null) {
            return 0;
        }
        int count = expandable.isExpanded() ? removeSubItems(expandable) : 0;
        expandable.setExpanded(false);
        notifyItemChanged(position);
        notifyItemRangeRemoved(position + 1, count);
        return count;
    }

    private IExpandable<?> expandableAt(int position) {
        T item = getItem(position);
        return item instanceof IExpandable ? (IExpandable<?>) item : null;
    }

    @SuppressWarnings("unchecked")
    private int insertSubItems(int at, IExpandable<?> expandable) {
        List<T> subItems = (List<T>) expandable.getSubItems();
        if (subItems == null) {
            return 0;
        }
        mData.addAll(at, subItems);
        int count = subItems.size();
        for (int i = subItems.size() - 1; i >= 0; i--) {
            if (subItems.get(i) instanceof IExpandable && ((IExpandable<?>) subItems.get(i)).isExpanded()) {
                count += insertSubItems(at + i + 1, (IExpandable<?>) subItems.get(i));
            }
        }
        return count;
    }

    private int removeSubItems(IExpandable<?> expandable) {
        int count = 0;
        if (expandable.getSubItems() != null) {
            for (Object item : expandable.getSubItems()) {
                if (item instanceof IExpandable && ((IExpandable<?>) item).isExpanded()) {
                    count += removeSubItems((IExpandable<?>) item);
                }
                if (mData.remove(item)) {
                    count++;
                }
            }
        }
        return count;
    }
}
