package com.dallatia.camviewplus.tv.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.f;
import androidx.databinding.k;
import androidx.databinding.l;

import com.dallatia.camviewplus.tv.ui.live.LiveChannelItem2;

public final class LiveCardBindingImpl extends LiveCardBinding {
    private static final ViewDataBinding.b_2 includes;

    static {
        includes = null;
    }

    private static final SparseIntArray viewsIdMap;

    static {
        viewsIdMap = null;
    }

    /**
     * All bits start set; d() narrows this to the full-refresh bit 0x10.
     */
    private long dirtyFlags = -1L;
    private final ConstraintLayout rootLayout;
    private final TextView titleText;

    public LiveCardBindingImpl(f bindingComponent, View view) {
        // The 4 views map to indexes 0 root, 1 title, 2 progress bar, 3 status icon.
        this(bindingComponent, view, a(bindingComponent, view, 4, includes, viewsIdMap));
    }

    private LiveCardBindingImpl(f bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, (ProgressBar) bindings[2], (ImageView) bindings[3]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.progressBar.setTag(null);
        this.statusIcon.setTag(null);
        a(view);
        d();
    }

    @Override
    public final void d() {
        synchronized (this) {
            // 0x10 is the full-refresh bit, included in every mask c() checks, so all views
            // rebind.
            this.dirtyFlags = 0x10L;
        }
        super.f();
    }

    @Override
    public final boolean e() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean a(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 2 is accepted; any other id returns false and leaves the binding
        // unchanged.
        if (2 == variableId) {
            setItem((LiveChannelItem2) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void setItem(LiveChannelItem2 item) {
        this.liveItem = item;
        synchronized (this) {
            // 0x8 marks a new item; every view mask includes it, so all three views refresh.
            this.dirtyFlags |= 0x8L;
        }
        a(2);
        super.f();
    }

    /**
     * Local field 0 sets bit 0x1, which the progress bar reads; 1 sets 0x2 for the title; 2 sets
     * 0x4 for the status icon.
     */
    @Override
    public final boolean a(int localFieldId, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeItemSelected(fieldId);
            case 1:
                return onChangeItemName(fieldId);
            case 2:
                return onChangeItemState(fieldId);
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
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeItemState(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }

    @Override
    public final void c() {
        long dirtyFlags;
        // Snapshot and clear under the lock, so changes arriving during this pass set bits for the
        // next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        LiveChannelItem2 item = this.liveItem;
        int progressVisibility;
        String itemName;
        int statusVisibility;

        // 0x1f covers the five input bits 0x1, 0x2, 0x4, 0x8 and 0x10.
        if ((dirtyFlags & 0x1fL) != 0L) {
            // 0x19 is 0x1 | 0x8 | 0x10: the loading field changed, a new item, or a full refresh.
            long loadingDirty = dirtyFlags & 0x19L;
            if (loadingDirty != 0L) {
                k itemLoading;
                if (item != null) {
                    itemLoading = item.loading;
                } else {
                    itemLoading = null;
                }
                a(0, itemLoading);
                boolean loading;
                if (itemLoading != null) {
                    loading = itemLoading.a;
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
                progressVisibility = 0;
            }
            // 0x1a is 0x2 | 0x8 | 0x10: the name changed, a new item, or a full refresh.
            if ((dirtyFlags & 0x1aL) != 0L) {
                l itemNameField;
                if (item != null) {
                    itemNameField = item.name;
                } else {
                    itemNameField = null;
                }
                a(1, itemNameField);
                if (itemNameField != null) {
                    itemName = (String) itemNameField.a;
                } else {
                    itemName = null;
                }
            } else {
                itemName = null;
            }
            // 0x1c is 0x4 | 0x8 | 0x10: the status flag changed, a new item, or a full refresh.
            long statusDirty = dirtyFlags & 0x1cL;
            if (statusDirty != 0L) {
                k itemStatusVisible;
                if (item != null) {
                    itemStatusVisible = item.statusVisible;
                } else {
                    itemStatusVisible = null;
                }
                a(2, itemStatusVisible);
                boolean statusVisible;
                if (itemStatusVisible != null) {
                    statusVisible = itemStatusVisible.a;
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
            androidx.databinding.a.d.a(this.titleText, itemName);
        }
        if ((dirtyFlags & 0x19L) != 0L) {
            this.progressBar.setVisibility(progressVisibility);
        }
        if ((dirtyFlags & 0x1cL) != 0L) {
            this.statusIcon.setVisibility(statusVisibility);
        }
    }
}
