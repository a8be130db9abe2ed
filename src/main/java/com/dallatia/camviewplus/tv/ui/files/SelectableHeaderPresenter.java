/*
 * Draws ListRow headers as a title with an optional checkbox. When selectable, the checkbox shows
 * the header item's selected flag, and user toggles are reported to the listener by header name.
 */
package com.dallatia.camviewplus.tv.ui.files;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowHeaderPresenter;

import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.uisdk.widget.CustomCheckBox;

public final class SelectableHeaderPresenter extends RowHeaderPresenter {
    OnHeaderCheckedListener listener;
    private boolean selectable = false;

    /**
     * Leaves selectable false and the listener null, so the checkbox stays hidden.
     */
    public SelectableHeaderPresenter() { }

    public SelectableHeaderPresenter(boolean selectable, OnHeaderCheckedListener listener) {
        this.selectable = selectable;
        this.listener = listener;
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.layout_selectable_header_item, null);

        return new RowHeaderPresenter.ViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(final Presenter.ViewHolder viewHolder, Object item) {
        // The item must be a ListRow whose header is a SelectableHeaderItem, or the casts throw
        // ClassCastException.
        final SelectableHeaderItem headerItem = (SelectableHeaderItem) ((ListRow) item).getHeaderItem();

        View root = viewHolder.view;

        CustomCheckBox checkBox = root.findViewById(R.id.cb_check);
        if (selectable) {
            checkBox.setVisibility(View.VISIBLE);
            // The listener is replaced on each bind, so a recycled view reports for the header it
            // now shows. Toggles are not written back to headerItem.selected here.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (listener != null) {
                        listener.onItemChecked(headerItem.getName(), isChecked);
                    }
                }
            });
            // Called after the listener is attached; it restores the stored selected flag.
            checkBox.setCheckedWithOutNotify(headerItem.selected);
        } else {
            checkBox.setVisibility(View.GONE);
        }

        TextView titleView = root.findViewById(R.id.tv_title);

        titleView.setText(headerItem.getName());
    }

    public interface OnHeaderCheckedListener {
        void onItemChecked(String headerName, boolean isChecked);
    }
}
