/*
 * Binds a live-video tile to a LiveVideoViewModel: the title shows item.name, the progress bar
 * follows item.loading, the status icon follows item.statusVisible and the recording mark follows
 * item.recording. setItem and the field listeners only OR bits into dirtyFlags and request a
 * rebind. executeBindings later snapshots and clears those bits and touches only the views whose
 * mask matches. Each refreshed field is registered again under its local id 0 to 3, so the
 * listeners follow the current item. All flag bookkeeping locks on the binding itself.
 */
package com.dallatia.camviewplus.tv.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dallatia.camviewplus.tv.ui.live.LiveVideoViewModel;

public final class LiveVideoViewBindingImpl extends LiveVideoViewBinding {
    /**
     * With no included layouts and no views found by id alone, mapBindings locates all five views
     * through their tags.
     */
    private static final ViewDataBinding.IncludedLayouts includes;

    static {
        includes = null;
    }

    private static final SparseIntArray viewsIdMap;

    static {
        viewsIdMap = null;
    }

    /**
     * All bits start set; invalidateAll() narrows this to the full-refresh bit 0x10.
     */
    private long dirtyFlags = -1L;
    /**
     * The root, title and recording mark are private here; the progress bar and status icon are
     * held by the base type.
     */
    private final ConstraintLayout rootLayout;
    private final TextView titleText;
    private final View recordingMark;

    public LiveVideoViewBindingImpl(DataBindingComponent bindingComponent, View view) {
        // The 5 views map to indexes 0 root, 1 title, 2 progress bar, 3 status icon, 4 recording mark.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 5, includes, viewsIdMap));
    }

    private LiveVideoViewBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // bindings[2] and bindings[3] go to the base constructor, which is why they are read back
        // below through progressBar and statusIcon.
        super(bindingComponent, view, (ProgressBar) bindings[2], (ImageView) bindings[3]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.progressBar.setTag(null);
        this.statusIcon.setTag(null);
        this.recordingMark = (View) bindings[4];
        this.recordingMark.setTag(null);
        // setRootTag stores this binding on the root view so the binding can later be found from
        // that view.
        setRootTag(view);
        // Queues an initial pass, so the views are bound even before setItem; with no item, the
        // title is null and the indicators are hidden.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 0x10 is the full-refresh bit, included in every mask executeBindings() checks, so all views
            // rebind.
            this.dirtyFlags = 0x10L;
        }
        super.requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Only the flags are checked, because this layout has no nested bindings.
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 2 is accepted; any other id returns false and leaves the binding
        // unchanged.
        if (2 == variableId) {
            // A value that is not a LiveVideoViewModel fails this cast with ClassCastException.
            setItem((LiveVideoViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void setItem(LiveVideoViewModel item) {
        this.liveItem = item;
        synchronized (this) {
            // 0x8 marks a new item; every view mask includes it, so all three views refresh.
            this.dirtyFlags |= 0x8L;
        }
        // Observers of this binding hear that variable 2 changed before the rebind is queued.
        notifyPropertyChanged(2);
        // This only queues executeBindings; no view changes inside setItem.
        super.requestRebind();
    }

    /**
     * Local field 0 sets bit 0x1, which the progress bar reads; 1 sets 0x2 for the title; 2 sets
     * 0x4 for the status icon; 3 sets 0x200 for the recording mark.
     */
    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeItemSelected(fieldId);
            case 1:
                return onChangeItemName(fieldId);
            case 2:
                return onChangeItemState(fieldId);
            case 3:
                return onChangeItemRecording(fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeItemSelected(int fieldId) {
        // Only field id 0, a whole-object change, marks the bit; other ids return false.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeItemName(int fieldId) {
        // Same rule as onChangeItemSelected, marking 0x2 for the name field.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeItemState(int fieldId) {
        // Same rule, marking 0x4 for the status field.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeItemRecording(int fieldId) {
        // Same rule, marking 0x200 for the recording field; that bit is outside 0x1f, so the
        // recording block runs on its own.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x200L;
                return true;
            }
        }
        return false;
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the lock, so changes arriving during this pass set bits for the
        // next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // The item is read once, so every view in this pass uses the same item even if setItem
        // runs meanwhile.
        LiveVideoViewModel item = this.liveItem;
        int progressVisibility;
        String itemName;
        int statusVisibility;

        // 0x1f covers the five input bits 0x1, 0x2, 0x4, 0x8 and 0x10.
        if ((dirtyFlags & 0x1fL) != 0L) {
            // 0x19 is 0x1 | 0x8 | 0x10: the loading field changed, a new item, or a full refresh.
            long loadingDirty = dirtyFlags & 0x19L;
            if (loadingDirty != 0L) {
                ObservableBoolean itemLoading;
                if (item != null) {
                    itemLoading = item.loading;
                } else {
                    itemLoading = null;
                }
                // Moves the listener for local id 0 onto this item's loading field; with a null
                // field it only drops the old listener.
                updateRegistration(0, itemLoading);
                boolean loading;
                if (itemLoading != null) {
                    loading = itemLoading.get();
                } else {
                    loading = false;
                }
                if (loadingDirty != 0L) {
                    if (loading) {
                        dirtyFlags |= 0x40L;
                    } else {
                        dirtyFlags |= 0x20L;
                    }
                }
                // 0 is View.VISIBLE and 8 is View.GONE; a null item or field counts as not
                // loading, so the bar is hidden.
                progressVisibility = loading ? 0 : 8;
            } else {
                // Placeholder: without a bit in 0x19 the progress setter below is skipped, so this
                // value is never applied.
                progressVisibility = 0;
            }
            // 0x1a is 0x2 | 0x8 | 0x10: the name changed, a new item, or a full refresh.
            if ((dirtyFlags & 0x1aL) != 0L) {
                ObservableField<String> itemNameField;
                if (item != null) {
                    itemNameField = item.name;
                } else {
                    itemNameField = null;
                }
                // Registers the name field under local id 1, whose changes come back as bit 0x2.
                updateRegistration(1, itemNameField);
                if (itemNameField != null) {
                    itemName = itemNameField.get();
                } else {
                    itemName = null;
                }
            } else {
                // Also unused, because the title setter needs a bit in 0x1a.
                itemName = null;
            }
            // 0x1c is 0x4 | 0x8 | 0x10: the status flag changed, a new item, or a full refresh.
            long statusDirty = dirtyFlags & 0x1cL;
            if (statusDirty != 0L) {
                ObservableBoolean itemStatusVisible;
                if (item != null) {
                    itemStatusVisible = item.statusVisible;
                } else {
                    itemStatusVisible = null;
                }
                // Registers the status field under local id 2, whose changes come back as bit 0x4.
                updateRegistration(2, itemStatusVisible);
                boolean statusVisible;
                if (itemStatusVisible != null) {
                    statusVisible = itemStatusVisible.get();
                } else {
                    statusVisible = false;
                }
                if (statusDirty != 0L) {
                    if (statusVisible) {
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                }
                // A null item or field hides the status icon.
                statusVisibility = statusVisible ? 0 : 8;
            } else {
                // Also unused, because the status setter needs a bit in 0x1c.
                statusVisibility = 0;
            }
        } else {
            // These defaults are never applied, because every setter below needs one of the bits
            // in 0x1f.
            progressVisibility = 0;
            itemName = null;
            statusVisibility = 0;
        }
        // Each view is touched only when its own mask matches, so an unchanged field costs no
        // setter call.
        if ((dirtyFlags & 0x1aL) != 0L) {
            // Example: a name-only change leaves dirtyFlags at 0x2. It matches 0x1f and 0x1a but
            // not 0x19, 0x1c or 0x218, so only this setText runs.
            TextViewBindingAdapter.setText(this.titleText, itemName);
        }
        if ((dirtyFlags & 0x19L) != 0L) {
            // Example: loading turning true arrives as 0x1, gives progressVisibility 0, and shows
            // the bar.
            this.progressBar.setVisibility(progressVisibility);
        }
        if ((dirtyFlags & 0x1cL) != 0L) {
            this.statusIcon.setVisibility(statusVisibility);
        }
        // 0x218 is 0x200 | 0x8 | 0x10: the recording flag changed, a new item, or a full refresh.
        if ((dirtyFlags & 0x218L) != 0L) {
            // This sits outside the 0x1f block because its change bit 0x200 is not part of 0x1f.
            ObservableBoolean itemRecording = item != null ? item.recording : null;
            updateRegistration(3, itemRecording);
            // A null item or field hides the mark (8, GONE).
            this.recordingMark.setVisibility(itemRecording != null && itemRecording.get() ? 0 : 8);
        }
    }
}
