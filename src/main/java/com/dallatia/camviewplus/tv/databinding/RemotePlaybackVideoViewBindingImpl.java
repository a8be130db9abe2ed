/*
 * Binds the two text views of a remote playback tile to the title and time fields of a
 * RemotePlaybackViewModel. setItem and the field listeners only OR bits into dirtyFlags and
 * request a rebind. executeBindings snapshots and clears those bits under the binding's lock and
 * rewrites each text only when its mask matches. Before it does, it registers that field again as
 * local id 0 or 1.
 */
package com.dallatia.camviewplus.tv.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dallatia.camviewplus.tv.ui.remoteplayback.RemotePlaybackViewModel;

/**
 * remote_playback_video_view: binding_1 shows item.title and binding_2 item.time.
 */
public final class RemotePlaybackVideoViewBindingImpl extends RemotePlaybackVideoViewBinding {
    /**
     * Bits: 0x1 title changed, 0x2 time changed, 0x4 new item, 0x8 full refresh.
     */
    private long dirtyFlags = -1L;

    public RemotePlaybackVideoViewBindingImpl(DataBindingComponent bindingComponent, View view) {
        // The 3 views map to indexes 0 root, 1 title text and 2 time text.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 3, null, null));
    }

    private RemotePlaybackVideoViewBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The title and time views go to the base constructor, which stores them; bindings[0] is
        // the root.
        super(bindingComponent, view, (TextView) bindings[1], (TextView) bindings[2]);
        ((View) bindings[0]).setTag(null);
        this.titleText.setTag(null);
        this.timeText.setTag(null);
        setRootTag(view);
        // Queues an initial pass; with no item, that pass sets both texts to null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is in both masks, so both texts rebind.
            this.dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Variable id 2 is the item; a value of another type fails the cast with
        // ClassCastException.
        if (2 == variableId) {
            setItem((RemotePlaybackViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setItem(RemotePlaybackViewModel item) {
        this.item = item;
        synchronized (this) {
            this.dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        // requestRebind only queues executeBindings; the texts change on a later pass.
        requestRebind();
    }

    /**
     * Local field 0 is item.title, 1 item.time.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only fieldId 0, a change of the whole observable value, marks a bit.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Any local id other than 0 maps to 0x2; this class registers only ids 0 and 1.
            this.dirtyFlags |= localFieldId == 0 ? 0x1L : 0x2L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // The item is read once, so both texts in this pass come from the same item.
        RemotePlaybackViewModel item = this.item;
        // 0xd is 0x1 | 0x4 | 0x8: the title changed, a new item, or a full refresh.
        if ((dirtyFlags & 0xdL) != 0L) {
            ObservableField<String> title = item != null ? item.title : null;
            updateRegistration(0, title);
            // Example: a title change arrives as 0x1, which matches 0xd but not 0xe, so only the
            // title is rewritten.
            TextViewBindingAdapter.setText(this.titleText, title != null ? title.get() : null);
        }
        // 0xe is 0x2 | 0x4 | 0x8: the time changed, a new item, or a full refresh.
        if ((dirtyFlags & 0xeL) != 0L) {
            ObservableField<String> time = item != null ? item.time : null;
            updateRegistration(1, time);
            TextViewBindingAdapter.setText(this.timeText, time != null ? time.get() : null);
        }
    }
}
