package com.dallatia.camviewplus.tv.ui.files;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.leanback.widget.aa;
import androidx.leanback.widget.ag;
import androidx.leanback.widget.s;

import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.uisdk.widget.CustomCheckBox;

public final class SelectableHeaderPresenter extends ag {
    OnHeaderCheckedListener listener;
    private boolean selectable = false;

    /**
     * Leaves selectable false and listener null, so checkboxes stay hidden.
     */
    public SelectableHeaderPresenter() { }

    public SelectableHeaderPresenter(boolean selectable, OnHeaderCheckedListener listener) {
        this.selectable = selectable;
        this.listener = listener;
    }

    @Override
    public aa.a_2 b(ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.layout_selectable_header_item, null);

        return new ag.a_2(layout);
    }

    @Override
    public void a(final aa.a_2 viewHolder, Object item) {
        // The row's header must be a SelectableHeaderItem, or this cast throws.
        final SelectableHeaderItem headerItem = (SelectableHeaderItem) ((s) item).c;

        View root = viewHolder.i;

        CustomCheckBox checkBox = root.findViewById(R.id.cb_check);
        if (selectable) {
            checkBox.setVisibility(View.VISIBLE);
            // Replaced on every bind, so a recycled view reports the item it now shows.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (listener != null) {
                        // Reports the same text that is shown as the title.
                        listener.onItemChecked(headerItem.a, isChecked);
                    }
                }
            });
            // Set after the listener and without notifying, so restoring the state on bind never
            // fires onItemChecked.
            checkBox.setCheckedWithOutNotify(headerItem.selected);
        } else {
            // With selection off, the checkbox is hidden and its listener is left as it is.
            checkBox.setVisibility(View.GONE);
        }

        TextView titleView = root.findViewById(R.id.tv_title);

        titleView.setText(headerItem.a);
    }

    public interface OnHeaderCheckedListener {
        void onItemChecked(String presentId, boolean isChecked);
    }
}
