/*
 * Binds a MenuItem to a menu row. setItem, or a change in the item's observable icon or checked
 * field, sets dirty bits, and executeBindings later redraws only the parts those bits cover. The
 * title is not observed, so it is redrawn only for a new item or a full refresh.
 */
package com.dallatia.camviewplus.uisdk.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dallatia.camviewplus.uisdk.menu.MenuItem;

/**
 * menu_item: the root is selected while the item is checked, binding_1 shows item.icon and
 * binding_2 item.title.
 */
public class MenuItemBindingImpl extends MenuItemBinding {
    /**
     * Bits: 0x1 icon changed, 0x2 checked changed, 0x4 new item, 0x8 full refresh.
     */
    private long dirtyFlags = -1L;
    private final View rootLayout;
    private final ImageView iconView;
    private final TextView titleText;

    public MenuItemBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 3, null, null));
    }

    private MenuItemBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view);
        this.rootLayout = (View) bindings[0];
        this.rootLayout.setTag(null);
        this.iconView = (ImageView) bindings[1];
        this.iconView.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits with 0x8, which every block in executeBindings tests, so
            // the next pass redraws the whole row.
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
        // Id 5 is the only variable this row accepts. Any other id returns false, so the caller
        // knows the value was not taken.
        if (5 == variableId) {
            setItem((MenuItem) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setItem(MenuItem item) {
        this.item = item;
        synchronized (this) {
            this.dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only notifications with field id 0 count. Local id 0 is the icon registration; any other
        // local id is checked.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= localFieldId == 0 ? 0x1L : 0x2L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The bits are taken and cleared under the lock, so a change that arrives while
            // binding sets fresh bits for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        MenuItem item = this.item;
        // 0xd is 0x1 | 0x4 | 0x8: the icon changed, a new item, or a full refresh.
        if ((dirtyFlags & 0xdL) != 0L) {
            ObservableField<Integer> icon = item != null ? item.icon : null;
            // Moves slot 0 onto the current item's icon, so a replaced item's field no longer
            // drives this row.
            updateRegistration(0, icon);
            Integer iconId = icon != null ? icon.get() : null;
            // A missing item, field or value sets resource 0, which clears the image.
            this.iconView.setImageResource(iconId != null ? iconId : 0);
        }
        // 0xe is 0x2 | 0x4 | 0x8. Example: checked.set(true) reaches onFieldChange with local id 1
        // and sets 0x2, so only this block runs.
        if ((dirtyFlags & 0xeL) != 0L) {
            ObservableField<Boolean> checked = item != null ? item.checked : null;
            updateRegistration(1, checked);
            this.rootLayout.setSelected(checked != null && Boolean.TRUE.equals(checked.get()));
        }
        // 0xc is 0x4 | 0x8: only a new item or a full refresh rewrites the title.
        if ((dirtyFlags & 0xcL) != 0L) {
            TextViewBindingAdapter.setText(this.titleText, item != null ? item.title : null);
        }
    }
}
