/*
 * RecyclerView adapter shared by both help screens, with fragmentTag choosing how rows are bound.
 * With "HelpsFragment" each row gets its text and focus and click listeners, and focus changes go
 * to the HelpsSelectionListener along with the row position. With "HelpsSubFragment" a row gets
 * only its image from imageResId. The adapter reads the caller's list directly rather than a copy.
 */
package com.dallatia.camviewplus.tv.ui.helps;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.listener.HelpsSelectionListener;
import com.dallatia.camviewplus.tv.model.Content;

import java.util.List;

public final class HelpsListAdapter extends RecyclerView.Adapter {
    /**
     * Must be non-null, because onBindViewHolder calls equals on it and the view holder switches
     * on it.
     */
    String fragmentTag;
    private List<Content> items;
    private HelpsSelectionListener listener;
    private int layoutId;

    public HelpsListAdapter(int layoutId, List<Content> items, HelpsSelectionListener listener, String fragmentTag) {
        this.layoutId = layoutId;
        this.items = items;
        this.listener = listener;
        this.fragmentTag = fragmentTag;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    /**
     * Returns null instead of throwing for a null list or an index outside 0 to size-1; for
     * example, position 3 on a three-item list gives null.
     */
    final Content getItem(final int position) {
        if (items == null || position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);
        return new HelpsItemViewHolder(itemView);
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only creates HelpsItemViewHolder.
        HelpsItemViewHolder helpsItemViewHolder = (HelpsItemViewHolder) holder;
        final Content item = items.get(position);
        // Sub-fragment rows get the icon and stop here, with no text or listeners. If iconView was
        // not found, binding falls through to the text path.
        if (fragmentTag.equals("HelpsSubFragment") && helpsItemViewHolder.iconView != null) {
            helpsItemViewHolder.iconView.setImageResource(item.imageResId);
            return;
        }
        helpsItemViewHolder.titleView.setText(item.name);
        // The lambdas capture the position and item at bind time, and binding again replaces both
        // listeners.
        helpsItemViewHolder.titleView.setOnFocusChangeListener((v, hasFocus) -> HelpsListAdapter.this
                .onItemFocusChanged(position, item, v, hasFocus));
        helpsItemViewHolder.titleView.setOnClickListener(v -> HelpsListAdapter.this
                .onItemClicked(position, item, v));

    }

    private void onItemClicked(final int adapterPosition, final Content item, final View view) {

    }

    /**
     * Only focus changes reach the listener; a null listener, as HelpsSubFragment passes, drops
     * them.
     */
    private void onItemFocusChanged(final int adapterPosition, final Content item, final View view, final boolean hasFocus) {
        if (null != listener) {
            listener.onItemSelected(hasFocus, adapterPosition);
        }
    }

    /**
     * Non-static so it can read the adapter's fragmentTag while looking up views.
     */
    final class HelpsItemViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView iconView;

        HelpsItemViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.help_list_item_tv);

            // iconView is looked up only for "HelpsSubFragment"; any other tag leaves it null, so
            // those rows take the text path when bound.
            switch (fragmentTag) {
                case "HelpsFragment":
                    titleView = itemView.findViewById(R.id.help_list_item_tv);
                    break;
                case "HelpsSubFragment":
                    iconView = itemView.findViewById(R.id.helps_sub_list_item_iv);
                    break;
                default:
                    break;
            }
        }
    }
}
