/*
 * Draws a leanback row of titles in which one title at a time is shown selected, with a larger
 * text size and a selected anchor view. selectedTitle and selectedHolder are shared by all holders
 * of this presenter: binding restores a holder's look from selectedTitle, a click on the row or
 * its text moves the selection and tells the listener, and the first focus gained while nothing is
 * selected makes that title the selection. Titles are compared by reference, so only the same
 * Title instance counts as selected.
 */
package com.dallatia.camviewplus.tv.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.dallatia.camviewplus.common.log.Logger;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.listener.OnTitleFocusListener;
import com.dallatia.camviewplus.tv.model.Title;

public final class TitlePresenter extends Presenter {

    /**
     * Every callback checks it for null, so leaving it unset only skips notification.
     */
    public OnTitleFocusListener listener;
    Title selectedTitle;
    /**
     * Holder currently drawn selected, kept so the next selection can clear it without a search;
     * cleared when that holder is rebound to another title.
     */
    TitleViewHolder selectedHolder;

    @Override
    public final void onBindViewHolder(final ViewHolder viewHolder, final Object item) {
        if (item instanceof Title) {
            final TitleViewHolder holder = (TitleViewHolder) viewHolder;
            holder.titleText.setText(((Title) item).name);
            // A bound holder, fresh or recycled, shows the state of its new title: only the
            // selected title is drawn selected, and selectedHolder follows it.
            holder.setSelectedState(item == selectedTitle);
            if (item == selectedTitle) {
                selectedHolder = holder;
            } else if (selectedHolder == holder) {
                selectedHolder = null;
            }
            // Listeners are set anew on every bind, replacing those of the holder's previous item,
            // so a click always reports the title bound now.
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // The listener already sees the new selectedTitle; the old holder is cleared
                    // before the new one is set, so the row stays selected even when both are the
                    // same holder.
                    selectedTitle = (Title) item;
                    if (listener != null) {
                        listener.onTitleClick((Title) item);
                    }
                    if (selectedHolder != null) {
                        selectedHolder.setSelectedState(false);
                    }
                    holder.setSelectedState(true);
                    selectedHolder = holder;
                }
            });
            holder.titleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    selectedTitle = (Title) item;
                    if (listener != null) {
                        listener.onTitleClick((Title) item);
                    }
                    if (selectedHolder != null) {
                        selectedHolder.setSelectedState(false);
                    }
                    holder.setSelectedState(true);
                    selectedHolder = holder;
                }
            });
            holder.titleText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public final void onFocusChange(View v, boolean hasFocus) {
                    // Only the first focus with no selection picks a title; later focus moves
                    // leave the selection alone.
                    if (selectedTitle == null && hasFocus) {
                        selectedTitle = (Title) item;
                        selectedHolder = holder;
                        selectedHolder.setSelectedState(true);
                        Logger.d("TAG", "curr title: " + selectedTitle);
                    }

                    Logger.d("TAG", "curr title: " + selectedTitle + " onFocusChange: " + hasFocus);
                    if (listener != null) {
                        listener.onTitleFocusChange(hasFocus, (Title) item);
                    }
                    // Redraws both holders from their text view's selected flag, so anchor and
                    // text size match that flag after the listener call.
                    if (selectedHolder != null) {
                        selectedHolder.setSelectedState(selectedHolder.titleText.isSelected());
                    }
                    holder.setSelectedState(holder.titleText.isSelected());
                }
            });
        }
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_title, parent, false);
        return new TitleViewHolder(itemView);
    }

    @Override
    public final void onUnbindViewHolder(ViewHolder viewHolder) {

    }

    static final class TitleViewHolder extends ViewHolder {
        TextView titleText;
        View anchorView;

        public TitleViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.tv_title);
            anchorView = view.findViewById(R.id.anchor);
        }

        public final void setSelectedState(boolean isSelected) {
            titleText.setSelected(isSelected);
            anchorView.setSelected(isSelected);

            // setTextSize(float) takes scaled pixels: 18 when selected, 15 otherwise.
            if (isSelected) {
                titleText.setTextSize(18);
            } else {
                titleText.setTextSize(15);
            }
        }

    }
}
