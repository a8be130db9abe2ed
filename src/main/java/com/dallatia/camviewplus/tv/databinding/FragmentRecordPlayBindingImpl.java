/*
 * Shows the playback time text and a progress bar from a PlaybackProgressModel whose three
 * observables sit in registration slots 0, 1 and 2. A change to one of them reaches onFieldChange,
 * which sets the bit at the same position. A new model or a full refresh sets higher bits that
 * wake every section. executeBindings then updates only the sections whose bits are set,
 * re-registering each observable so the listeners follow the current model.
 */
package com.dallatia.camviewplus.tv.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.ui.files.PlaybackProgressModel;

/**
 * fragment_record_play: binding_1 shows viewModel.timeText, binding_2 is a progress bar of
 * viewModel.progress out of viewModel.duration.
 */
public final class FragmentRecordPlayBindingImpl extends FragmentRecordPlayBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * The focus view and the video frame have no binding tags, so this map places them at slots 4
     * and 3 by id.
     */
    private static final SparseIntArray viewsIdMap = new SparseIntArray();

    static {
        viewsIdMap.put(R.id.video_container, 3);
        viewsIdMap.put(R.id.focus_view, 4);
    }

    /**
     * Bits: 0x1 timeText, 0x2 progress and 0x4 duration changed, 0x8 new view model, 0x10 full refresh.
     */
    private long dirtyFlags = -1L;
    private final TextView timeText;
    private final ProgressBar progressBar;

    public FragmentRecordPlayBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 5, includes, viewsIdMap));
    }

    private FragmentRecordPlayBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, (View) bindings[4], (FrameLayout) bindings[3]);
        ((View) bindings[0]).setTag(null);
        this.timeText = (TextView) bindings[1];
        this.timeText.setTag(null);
        this.progressBar = (ProgressBar) bindings[2];
        this.progressBar.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        if (11 == variableId) {
            setViewModel((PlaybackProgressModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public final void setViewModel(PlaybackProgressModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(11);
        requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only whole-value changes (field id 0) are handled; other field ids return false.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Slot n sets bit 1 << n. Slot 0 gives 0x1 for timeText, slot 1 gives 0x2 for progress
            // and slot 2 gives 0x4 for duration, matching the masks in executeBindings.
            this.dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        PlaybackProgressModel viewModel = this.viewModel;
        // 0x19 means timeText changed, a new model or a full refresh.
        if ((dirtyFlags & 0x19L) != 0L) {
            ObservableField<String> time = viewModel != null ? viewModel.timeText : null;
            updateRegistration(0, time);
            TextViewBindingAdapter.setText(this.timeText, time != null ? time.get() : null);
        }
        // The maximum is set before the progress, so a new progress is not clipped to the old maximum.
        if ((dirtyFlags & 0x1cL) != 0L) {
            // 0x1c means duration changed, a new model or a full refresh; with no model or no
            // duration the maximum becomes 0.
            ObservableInt duration = viewModel != null ? viewModel.duration : null;
            updateRegistration(2, duration);
            this.progressBar.setMax(duration != null ? duration.get() : 0);
        }
        // 0x1e also includes a duration change, so progress is reapplied after every new maximum.
        // For example, progress 150 of max 200 is clamped to 100 when max drops to 100; if max
        // then rises to 300, reapplying 150 restores it.
        if ((dirtyFlags & 0x1eL) != 0L) {
            ObservableInt progress = viewModel != null ? viewModel.progress : null;
            updateRegistration(1, progress);
            this.progressBar.setProgress(progress != null ? progress.get() : 0);
        }
    }
}
