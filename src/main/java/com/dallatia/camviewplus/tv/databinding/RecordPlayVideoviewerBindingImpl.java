/*
 * Binds the viewer's one text view to a RecordPlayPlayer: the text shows item.path and its
 * visibility follows item.titleVisible. setItem and the field listeners only OR bits into
 * dirtyFlags and request a rebind. executeBindings snapshots and clears those bits, registers the
 * refreshed field again under local id 0 or 1, and calls only the setters whose mask matches. All
 * flag updates lock on the binding itself.
 */
package com.dallatia.camviewplus.tv.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dallatia.camviewplus.tv.ui.files.RecordPlayPlayer;

public final class RecordPlayVideoviewerBindingImpl extends RecordPlayVideoviewerBinding {
    /**
     * With no included layouts and no views found by id alone, both views are found through their
     * tags.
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
     * All bits start set; invalidateAll() narrows this to the full-refresh bit 0x8.
     */
    private long dirtyFlags = -1L;
    private final ConstraintLayout rootLayout;
    private final TextView nameText;

    public RecordPlayVideoviewerBindingImpl(DataBindingComponent bindingComponent, View view) {
        // The 2 views map to indexes 0 root and 1 name text.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 2, includes, viewsIdMap));
    }

    private RecordPlayVideoviewerBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText = (TextView) bindings[1];
        this.nameText.setTag(null);
        setRootTag(view);
        // Queues the first pass; with no item, that pass sets null text and hides the text view.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 0x8 is the full-refresh bit, included in both masks executeBindings() checks.
            this.dirtyFlags = 0x8L;
        }
        super.requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 2 is accepted; any other id returns false.
        if (2 == variableId) {
            // A value that is not a RecordPlayPlayer fails this cast with ClassCastException.
            setItem((RecordPlayPlayer) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void setItem(RecordPlayPlayer item) {
        this.item = item;
        synchronized (this) {
            // 0x4 marks a new item and is included in both view masks.
            this.dirtyFlags |= 0x4L;
        }
        // Observers of this binding hear that variable 2 changed, and requestRebind then only
        // queues executeBindings.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * Local field 0 sets bit 0x1, which drives visibility; 1 sets 0x2, which drives the text.
     */
    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeItemTitle(fieldId);
            case 1:
                return onChangeItemPath(fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeItemTitle(int fieldId) {
        // Only field id 0, a whole-object change, marks the bit.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeItemPath(int fieldId) {
        // Same rule as onChangeItemTitle, marking 0x2 for the path field.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the lock so concurrent changes stay pending for the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // The item is read once, so the text and its visibility in this pass come from the same
        // item.
        RecordPlayPlayer item = this.item;
        // Stays null when no bit in 0xe is set, but setText is skipped in that case.
        String path = null;
        // Starts visible (0) and becomes GONE (8) only when the title flag is false or missing.
        int nameVisibility = 0;

        // 0xf covers the input bits 0x1, 0x2, 0x4 and 0x8.
        if ((dirtyFlags & 0xfL) != 0L) {
            // 0xd is 0x1 | 0x4 | 0x8: the title flag changed, a new item, or a full refresh.
            long titleDirty = dirtyFlags & 0xdL;
            if (titleDirty != 0L) {
                ObservableBoolean itemTitleVisible;
                if (item != null) {
                    itemTitleVisible = item.titleVisible;
                } else {
                    itemTitleVisible = null;
                }
                // Moves the listener for local id 0 onto this item's titleVisible; with a null
                // item it only drops the old listener.
                updateRegistration(0, itemTitleVisible);
                boolean titleVisible;
                if (itemTitleVisible != null) {
                    titleVisible = itemTitleVisible.get();
                } else {
                    titleVisible = false;
                }
                if (titleDirty != 0L) {
                    if (titleVisible) {
                        dirtyFlags |= 0x20L;
                    } else {
                        dirtyFlags |= 0x10L;
                    }
                }
                // Example: a new item whose titleVisible is false gives dirtyFlags 0x4, so
                // nameVisibility becomes 8 and the text is hidden.
                if (!titleVisible) {
                    nameVisibility = 8;
                }
            }
            // 0xe is 0x2 | 0x4 | 0x8: the path changed, a new item, or a full refresh.
            if ((dirtyFlags & 0xeL) != 0L) {
                ObservableField<String> itemPath;
                if (item != null) {
                    itemPath = item.path;
                } else {
                    itemPath = null;
                }
                // Registers the path under local id 1, whose changes come back as bit 0x2.
                updateRegistration(1, itemPath);
                if (itemPath != null) {
                    path = itemPath.get();
                }
            }
        }
        // Example: a path-only change leaves 0x2, which matches 0xe but not 0xd, so the text
        // updates and its visibility is left alone.
        if ((dirtyFlags & 0xeL) != 0L) {
            // The name text shows the path; a null item or field yields null.
            TextViewBindingAdapter.setText(this.nameText, path);
        }
        // This runs after setText, so a new item still fills the text even when the view is then
        // hidden.
        if ((dirtyFlags & 0xdL) != 0L) {
            this.nameText.setVisibility(nameVisibility);
        }
    }
}
