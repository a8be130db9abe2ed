/*
 * Lists the local playback controls and posts each click as a RecordPlayEvent whose type is the
 * entry's menuId, leaving the playback work to subscribers on the default EventBus. The sound and
 * full-screen entries take their checked state from playbackModel and fullScreenOn when the list
 * is built, so both must be set before getMenuItems runs.
 */
package com.dallatia.camviewplus.tv.menu;

import android.view.View;

import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.model.event.RecordPlayEvent;
import com.dallatia.camviewplus.tv.ui.files.PlaybackProgressModel;
import com.dallatia.camviewplus.uisdk.menu.BaseMenuFragment;
import com.dallatia.camviewplus.uisdk.menu.MenuItem;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;
import java.util.List;

/**
 * Menu of local playback. Each entry posts the RecordPlayEvent of its number (1 single frame,
 * 2 slower, 3 faster, 4 play/pause, 5 snapshot, 6 sound, 7 full screen); sound and full screen
 * show their state as checked.
 */
public final class RecordPlayMenuFragment extends BaseMenuFragment {
    /** The player's model and its full-screen flag, copied in by FileManagerFragment on every open. */
    public PlaybackProgressModel playbackModel;
    public boolean fullScreenOn;

    @Override
    public List<MenuItem> getMenuItems() {
        MenuItem sound = item(R.string.FILE_MENU_SOUND, 6);
        sound.checked.set(playbackModel.soundOn.get());
        MenuItem fullScreen = item(R.string.FILE_MENU_FULL_SCREEN, 7);
        fullScreen.checked.set(fullScreenOn);
        return Arrays.asList(item(R.string.FILE_MENU_SINGLE_FRAME, 1), item(R.string.FILE_MENU_SLOWER, 2),
                item(R.string.FILE_MENU_FASTER, 3), item(R.string.FILE_MENU_PLAY_PAUSE, 4),
                item(R.string.FILE_MENU_SNAPSHOT, 5), sound, fullScreen);
    }

    private MenuItem item(int titleId, int menuId) {
        MenuItem item = new MenuItem(getString(titleId));
        item.menuId = menuId;
        return item;
    }

    @Override
    public void onClick(View view, MenuItem item) {
        // Only the toggles (6 sound, 7 full screen) flip their check, and they flip it before
        // posting, so the menu already shows the new state when the event goes out.
        if (item.menuId >= 6) {
            item.checked.set(!item.checked.get());
        }
        EventBus.getDefault().post(new RecordPlayEvent(item.menuId));
    }
}
