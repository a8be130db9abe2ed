package com.dallatia.camviewplus.tv.ui.live;

import android.view.View;

import androidx.databinding.Observable;
import androidx.databinding.k;
import androidx.databinding.l;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.model.data.RSChannel;
import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.camviewplus.tv.model.event.ActionEvent;
import com.dallatia.camviewplus.uisdk.menu.MenuClickListener;
import com.dallatia.camviewplus.uisdk.menu.MenuItem;

import org.greenrobot.eventbus.EventBus;

/**
 * Channel row under a device in the live menu. Item type 1 separates it from device rows, which
 * use 0.
 */
public final class LiveChannelItem extends MenuItem implements MultiItemEntity, MenuClickListener {

    public final l<String> name = new l<>("");
    public final k visible = new k(false);
    int state;
    RSChannel channel;

    /**
     * Any change to an observed property refreshes the status icon.
     */
    Observable.OnPropertyChangedCallback changeListener = new Observable.OnPropertyChangedCallback() {
        @Override
        public final void onPropertyChanged(final Observable sender, final int propertyId) {
            updateStatusIcon();
        }
    };

    public LiveChannelItem(final String name) {
        super(name);
        this.name.a(name);
    }

    @Override
    public final int getItemType() {
        return 1;
    }

    @Override
    public final void onClick(final View view, final MenuItem item) {
        // Clicks are ignored for a null channel or one whose online.a is false. Otherwise a
        // StartPreviewChannel ActionEvent carrying channel.model.a is built.
        if (channel != null && channel.online.a) {
            ActionEvent event = new ActionEvent(RSDefine.ActionEventType.StartPreviewChannel, channel.model.a);
            EventBus.a().d(event);
        }
    }

    @Override
    public final void onCheckedChanged(final MenuItem item, final boolean checked) {

    }

    /**
     * A null channel shows the offline icon. An online channel shows playing or online depending
     * on playing.a.
     */
    public final void updateStatusIcon() {
        if (channel == null) {
            icon.a(R.drawable.ic_channel_offline);
            return;
        }
        if (channel.online.a) {
            if (channel.playing.a) {
                icon.a(R.drawable.ic_channel_playing);
            } else {
                icon.a(R.drawable.ic_channel_online);
            }
        } else {
            icon.a(R.drawable.ic_channel_offline);
        }
    }
}
