/*
 * Menu entry for one camera channel in the live menu, reported to the multi-type adapter as type 1
 * beneath device entries of type 0. Its icon follows the channel's online and playing flags
 * through updateStatusIcon, which changeListener reruns whenever an observed property changes. A
 * click on an online channel posts a preview request on the default EventBus.
 */
package com.dallatia.camviewplus.tv.ui.live;

import android.view.View;

import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.model.data.RSChannel;
import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.camviewplus.tv.model.event.ActionEvent;
import com.dallatia.camviewplus.uisdk.menu.MenuClickListener;
import com.dallatia.camviewplus.uisdk.menu.MenuItem;

import org.greenrobot.eventbus.EventBus;

public final class LiveChannelItem extends MenuItem implements MultiItemEntity, MenuClickListener {

    /**
     * Observable copy of the constructor's name for data binding, kept alongside the name given to
     * MenuItem.
     */
    public final ObservableField<String> name = new ObservableField<>("");
    /**
     * Starts false; LiveDeviceItem's expand and collapse set it for each child.
     */
    public final ObservableBoolean visible = new ObservableBoolean(false);
    int state;
    /**
     * Set outside this class; while it is null the icon is offline and clicks are ignored.
     */
    RSChannel channel;

    /**
     * Ignores sender and propertyId, so a change to any observed property refreshes the icon.
     */
    Observable.OnPropertyChangedCallback changeListener = new Observable.OnPropertyChangedCallback() {
        @Override
        public final void onPropertyChanged(final Observable sender, final int propertyId) {
            updateStatusIcon();
        }
    };

    public LiveChannelItem(final String name) {
        super(name);
        this.name.set(name);
    }

    @Override
    public final int getItemType() {
        // 1 marks channel rows, apart from device rows, which return 0.
        return 1;
    }

    @Override
    public final void onClick(final View view, final MenuItem item) {
        // Clicks are ignored for a null channel or one that is offline. Otherwise a
        // StartPreviewChannel ActionEvent carrying channel.model.id is built.
        if (channel != null && channel.online.get()) {
            EventBus.getDefault().post(new ActionEvent(RSDefine.ActionEventType.StartPreviewChannel, channel.model.id));
        }
    }

    @Override
    public final void onCheckedChanged(final MenuItem item, final boolean checked) {

    }

    /**
     * A null channel shows the offline icon. An online channel shows playing or online depending
     * on playing.
     */
    public final void updateStatusIcon() {
        if (channel == null) {
            icon.set(R.drawable.ic_channel_offline);
            return;
        }
        // Offline wins over playing: a channel with online false and playing true still shows the
        // offline icon.
        if (channel.online.get()) {
            if (channel.playing.get()) {
                icon.set(R.drawable.ic_channel_playing);
            } else {
                icon.set(R.drawable.ic_channel_online);
            }
        } else {
            icon.set(R.drawable.ic_channel_offline);
        }
    }
}
