/*
 * Builds the playback menu as thirteen flat entries, whose menuId is their index into both TITLES
 * and TYPES. Record types and time units are sub items of entries 9 and 10. The host copies its
 * state into player, timebarType and fullScreen, then calls updateMenu to refresh the checks. A
 * click on a leaf entry becomes an ActionEvent posted on the default EventBus.
 */
package com.dallatia.camviewplus.tv.ui.remoteplayback;

import android.view.View;

import com.dallatia.camviewplus.functions.playback.RemotePlaybackInfo;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.model.data.RSDefine;
import com.dallatia.camviewplus.tv.model.event.ActionEvent;
import com.dallatia.camviewplus.uisdk.menu.BaseMenuFragment;
import com.dallatia.camviewplus.uisdk.menu.MenuItem;
import com.dallatia.camviewplus.uisdk.timebar.ScalerTimebar;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import static com.dallatia.camviewplus.tv.model.data.RSDefine.ActionEventType.*;

/**
 * The playback page's menu. Each entry posts its Playback ActionEvent (a record type with its number, a time unit
 * with its TimebarMode); updateMenu checks the entries that are on for the selected cell (player), the timebar mode
 * and full screen.
 */
public final class PlaybackMenuFragment extends BaseMenuFragment {
    /**
     * TITLES and TYPES must keep the same length and order, because the menuId set in getMenuItems
     * indexes both arrays.
     */
    private static final int[] TITLES = {R.string.PLAYBACK_MENU_SNAPSHOT, R.string.PLAYBACK_MENU_RECORD,
            R.string.PLAYBACK_MENU_FAST, R.string.PLAYBACK_MENU_SLOW, R.string.PLAYBACK_MENU_PLAY_PAUSE,
            R.string.PLAYBACK_MENU_SINGLE_FRAME, R.string.PLAYBACK_MENU_MAIN_STREAM, R.string.PLAYBACK_MENU_SUB_STREAM,
            R.string.PLAYBACK_MENU_SOUND, R.string.PLAYBACK_MENU_RECORD_TYPE, R.string.PLAYBACK_MENU_TIME_UNIT,
            R.string.PLAYBACK_MENU_SYNC_PLAY, R.string.PLAYBACK_MENU_FULL_SCREEN};
    /** The event of each entry of TITLES, by menuId. */
    private static final RSDefine.ActionEventType[] TYPES = {ProcessPlaybackSnapshot, ProcessPlaybackRecord,
            ProcessPlayFast, ProcessPlaySlow, ProcessPlayPause, ProcessPlaySingleFrame, ProcessPlayMainStream,
            ProcessPlaySubStream, ProcessSound, ProcessRecordType, ProcessTimeUnit, ProcessSynchPlay, ProcessFullScreen};
    RemotePlaybackViewModel player;
    ScalerTimebar.TimebarMode timebarType;
    boolean fullScreen;
    private final List<MenuItem> items = new ArrayList<>();

    @Override
    public List<MenuItem> getMenuItems() {
        // The list is rebuilt on every call, so earlier MenuItem objects are dropped and
        // updateMenu always works on the current ones.
        items.clear();
        for (int i = 0; i < TITLES.length; i++) {
            MenuItem item = new MenuItem(getString(TITLES[i]));
            item.menuId = i;
            items.add(item);
        }
        for (String title : getResources().getStringArray(R.array.playback_record_types)) {
            // Sub items copy the parent's menuId, so a click on one maps to the parent's event
            // type; the position in the string array becomes the index sent with the event.
            subItem(items.get(9), title);
        }
        for (String title : getResources().getStringArray(R.array.playback_time_units)) {
            subItem(items.get(10), title);
        }
        updateMenu();
        return items;
    }

    private static void subItem(MenuItem parent, String title) {
        MenuItem item = new MenuItem(title);
        item.menuId = parent.menuId;
        item.parentItem = parent;
        parent.addSubItem(item);
    }

    /** Shows the state copied in (player, timebarType, fullScreen) as checked entries. */
    void updateMenu() {
        // Before getMenuItems has run there are no entries to check.
        if (items.isEmpty()) {
            return;
        }
        // With no player, a fresh PlayState stands in, so every flag reads its default; a missing
        // playbackInfo likewise gets a fresh RemotePlaybackInfo, whose null streamType counts as
        // main stream below.
        RemotePlaybackViewModel.PlayState state = player != null ? player.playState : new RemotePlaybackViewModel.PlayState();
        RemotePlaybackInfo info = state.playbackInfo != null ? state.playbackInfo : new RemotePlaybackInfo();
        // There is one flag per entry, in TITLES order. The pure actions (snapshot, fast, slow,
        // single frame) and the two submenu parents are always false.
        boolean[] on = {false, state.recordFile != null, false, false, state.paused, false,
                info.streamType == null || info.streamType == RSDefine.StreamType.MainStream,
                info.streamType == RSDefine.StreamType.SubStream,
                state.soundOn, false, false, info.syncPlay, fullScreen};
        for (int i = 0; i < on.length; i++) {
            items.get(i).checked.set(on[i]);
        }
        // A value of -1 matches no sub item, so nothing is checked while idle. Otherwise
        // recordType is used directly as the sub item index: recordType 2 checks the third entry
        // of playback_record_types.
        checkOne(items.get(9), state.playbackInfo != null ? info.recordType : -1);
        // The TimebarMode ordinal is used as the sub item index, so playback_time_units must list
        // the modes in enum order.
        checkOne(items.get(10), timebarType != null ? timebarType.ordinal() : -1);
    }

    /**
     * Checks the sub item at index and clears all the others; an index outside the list, such as
     * -1, clears them all.
     */
    private static void checkOne(MenuItem parent, int index) {
        for (int i = 0; i < parent.subItems.size(); i++) {
            parent.subItems.get(i).checked.set(i == index);
        }
    }

    @Override
    public void onClick(View view, MenuItem item) {
        super.onClick(view, item);
        // A parent entry only opens its submenu; events come only from leaves.
        if (!item.subItems.isEmpty()) {
            return;
        }
        RSDefine.ActionEventType type = TYPES[item.menuId];
        // Top-level entries have no parent and send index 0, which only record type and time unit
        // go on to use.
        int index = item.parentItem != null ? item.parentItem.subItems.indexOf(item) : 0;
        // Record type carries the sub item index as an Integer, and time unit carries the
        // TimebarMode of that ordinal; every other event carries null.
        Object data = type == ProcessRecordType ? (Object) index
                : type == ProcessTimeUnit ? ScalerTimebar.TimebarMode.values()[index] : null;
        EventBus.getDefault().post(new ActionEvent(type, data));
    }
}
