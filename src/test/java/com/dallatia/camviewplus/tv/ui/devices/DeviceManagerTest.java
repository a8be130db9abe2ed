/*
 * Walks the device page of MainActivity through its child screens, each a fragment in the page's
 * child manager found by tag. The screens are the empty screen, the editor, the list, the LAN
 * search and the phone import, which runs through AndServerService and an EventBus event. Helpers
 * click views and look them up by their visible text, idling the main looper after each step, then
 * check the repository singleton and the stored rows. The singleton's device list is emptied
 * before and after each test because it survives from one test to the next.
 */
package com.dallatia.camviewplus.tv.ui.devices;

import static com.dallatia.camviewplus.db.DatabaseManager.daoSession;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dallatia.camviewplus.common.task.TaskRunner;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.andserver.AndServerService;
import com.dallatia.camviewplus.tv.model.DeviceModel;
import com.dallatia.camviewplus.tv.model.data.DeviceRepository;
import com.dallatia.camviewplus.tv.model.data.RSDevice;
import com.dallatia.camviewplus.tv.model.event.ServerListViewEvent;
import com.dallatia.camviewplus.tv.ui.MainActivity;
import com.dallatia.camviewplus.tv.ui.main.DeviceManagerFragment;
import com.dallatia.camviewplus.tv.util.AppConstants;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DeviceManagerTest {
    /**
     * Kept to take the activity through the rest of its lifecycle after each test.
     */
    private ActivityController<MainActivity> app;
    /**
     * The device page fragment whose child manager holds every screen used below.
     */
    private DeviceManagerFragment page;

    @Before
    public void openDevicesPage() {
        AppConstants.init();
        DeviceRepository.INSTANCE.devices.clear();
        app = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        ViewPager pager = app.get().findViewById(R.id.view_pager);
        page = (DeviceManagerFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    @After
    public void close() {
        // Pauses, stops and destroys the activity before the next test builds a new one.
        app.pause().stop().destroy();
        DeviceRepository.INSTANCE.devices.clear();
    }

    @Test
    public void addsEditsAndDeletesADeviceByHand() throws Exception {
        click(screen("DevicesEmptyFragment").findViewById(R.id.add_device_manual));
        save("127.0.0.1", "9001", "admin", "dvr1234");
        RSDevice dvr = DeviceRepository.INSTANCE.devices.get(0);
        assertTrue(dvr.online.get());
        // The logged-in DVR gets its four channels stored under its id.
        assertEquals(4, daoSession.channelModelDao.loadByDevice(dvr.model.id).size());
        assertEquals("dvr1234", stored().password);
        // The list shows a device as address:port; row climbs to the list item that holds that
        // text.
        View item = row(shown(screen("DeviceListFragment"), "127.0.0.1:9001"));

        click(item.findViewById(R.id.btn_dev_modify));
        save(null, "", null, "wrong"); // a cleared port keeps the old one
        // Waits for the background re-login the update queued, with the same latch pattern as in
        // DeviceRepositoryTest. The timeout result is not checked.
        CountDownLatch loggedIn = new CountDownLatch(1);
        TaskRunner.execute(loggedIn::countDown);
        loggedIn.await(5, TimeUnit.SECONDS);
        assertFalse(dvr.online.get());
        // The wrong password is stored even though the login with it fails.
        assertEquals("wrong", stored().password);
        assertEquals(9001, stored().port);
        item = row(shown(screen("DeviceListFragment"), "127.0.0.1:9001"));

        click(shown(item, "Delete"));
        // Delete asks for confirmation before anything is removed.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm));
        assertTrue(daoSession.deviceModelDao.loadAll().isEmpty());
        // Deleting the device also deletes its channel rows.
        assertTrue(daoSession.channelModelDao.loadByDevice(dvr.model.id).isEmpty());
        // With no device left, the page falls back to the empty screen.
        assertTrue(screen("DevicesEmptyFragment").isShown());
    }

    @Test
    public void searchesTheLanAndAddsAFoundDevice() throws Exception {
        View online = null;
        // Ten searches in a row must each find the same three devices. From the second round, Back
        // first closes the previous search, and the next search starts from the list screen's
        // button.
        for (int search = 0; search < 10; search++) {
            if (online != null) page.onBackPressed(app.get());
            click(screen(online == null ? "DevicesEmptyFragment" : "DeviceListFragment").findViewById(R.id.add_online_device));
            online = screen("DevicesOnlineFragment");
            // Polls for up to 80 × 50 ms = 4 s, idling the looper between tries, until the result
            // count is shown.
            for (int i = 0; i < 80 && !online.findViewById(R.id.result_count_text).isShown(); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            shown(online, "3 devices found");
        }
        shown(online, "Yard NVR");
        shown(online, "Door IPC");
        // Choosing a found device opens the editor filled from it; only the password is typed.
        click(row(shown(online, "Hall DVR")));
        save(null, null, null, "dvr1234");
        // The stored address and the shown port come from the search result, not from typing.
        assertEquals("RSV100000001", stored().address);
        shown(screen("DeviceListFragment"), "RSV100000001:9001");
        assertTrue(DeviceRepository.INSTANCE.devices.get(0).online.get());
    }

    @Test
    public void theSearchsEmptyLayoutAddsByHandOrImportsAndBackClosesTheImport() throws Exception {
        click(screen("DevicesEmptyFragment").findViewById(R.id.add_online_device));
        // The search screen's own manual button leads to the editor, and Back returns to the list.
        click(screen("DevicesOnlineFragment").findViewById(R.id.btn_add_device_manual));
        assertTrue(screen("DeviceEditFragment").isShown());
        page.onBackPressed(app.get());
        click(screen("DeviceListFragment").findViewById(R.id.add_online_device));
        // Registered before the import screen binds the service, which happens on the click below.
        AndServerService server = importServer();
        click(screen("DevicesOnlineFragment").findViewById(R.id.btn_import_device));
        View importing = screen("DeviceImportFragment");
        assertTrue(importing.isShown());
        // The server is let start before it is shut down again.
        for (int i = 0; i < 100 && importing.findViewById(R.id.pg_bar_loading).isShown(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Back must pop the import screen and leave no back stack entry.
        page.onBackPressed(app.get());
        ShadowLooper.idleMainLooper();
        assertNull(page.getChildFragmentManager().findFragmentByTag("DeviceImportFragment"));
        assertEquals(0, page.getChildFragmentManager().getBackStackEntryCount());
        // The service was created by hand, so it is destroyed by hand.
        server.onDestroy();
    }

    @Test
    public void importsDevicesFromThePhoneIntoTheShownList() throws Exception {
        click(screen("DevicesEmptyFragment").findViewById(R.id.add_device_manual));
        save("127.0.0.1", "9001", "admin", "dvr1234");
        AndServerService server = importServer();
        click(screen("DeviceListFragment").findViewById(R.id.import_device));
        // One device by P2P id and one by address. With the 30 added below, that makes 32 on top
        // of the DVR already added.
        ArrayList<DeviceImportBean> beans = new ArrayList<>(Arrays.asList(bean("RSV200000002", null, "nvr5678"), bean(null, "127.0.0.1", "ipc0000")));
        for (int i = 10; i < 40; i++) beans.add(bean("RSV9000000" + i, null, "")); // more than the screen shows
        // Import is enabled as soon as the devices arrive, and one click imports all 32.
        View importButton = shown(receive(beans), "Import");
        assertTrue(importButton.isEnabled());
        click(importButton);
        // 1 + 32 = 33, including devices whose rows were never scrolled into view.
        assertEquals(33, DeviceRepository.INSTANCE.devices.size());
        View list = screen("DeviceListFragment");
        shown(list, "127.0.0.1:9001");
        shown(list, "RSV200000002:9000");
        // The device given by address keeps the port 9003 that bean set.
        shown(list, "127.0.0.1:9003");

        // None, then All: all are imported again, on screen or not.
        click(list.findViewById(R.id.import_device));
        beans.clear();
        for (int i = 40; i < 70; i++) beans.add(bean("RSV9000000" + i, null, ""));
        View items = receive(beans);
        importButton = shown(items, "Import");
        // None empties the selection and disables Import. All then selects all 30 again,
        // off-screen rows included.
        click(shown(items, "None"));
        assertFalse(importButton.isEnabled());
        click(shown(items, "All"));
        assertTrue(importButton.isEnabled());
        click(importButton);
        // 33 + 30 = 63.
        assertEquals(63, DeviceRepository.INSTANCE.devices.size());
        server.onDestroy();
    }

    /** Posts the devices as the server does when the phone sends them; returns the list screen that shows them. */
    private View receive(ArrayList<DeviceImportBean> beans) {
        ServerListViewEvent received = new ServerListViewEvent(5);
        // A copy, so clearing beans for the next round leaves the posted data untouched.
        received.data = new ArrayList<>(beans);
        EventBus.getDefault().post(received);
        // screen idles the looper, so the import screen's reaction to the event has run.
        return screen("DeviceImportItemListFragment");
    }

    /** The import screen binds the server; Robolectric hands a null binder unless it is given one. */
    private AndServerService importServer() {
        // Created without being started; its binder is handed to Robolectric for any bindService
        // call to that component.
        AndServerService server = Robolectric.buildService(AndServerService.class).create().get();
        shadowOf(app.get().getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app.get(), AndServerService.class), server.onBind(null));
        return server;
    }

    /**
     * A bean without an address is a P2P device on port 9000 for admin. One with an address uses
     * port 9003 and the user viewer.
     */
    private static DeviceImportBean bean(String p2pId, String address, String password) {
        DeviceImportBean bean = new DeviceImportBean();
        bean.p2pId = p2pId;
        bean.address = address;
        bean.port = address == null ? 9000 : 9003;
        bean.userName = address == null ? "admin" : "viewer";
        bean.password = password;
        return bean;
    }

    /**
     * Idles first so that pending fragment transactions are committed; a missing tag ends in a
     * NullPointerException.
     */
    private View screen(String tag) {
        ShadowLooper.idleMainLooper();
        return page.getChildFragmentManager().findFragmentByTag(tag).getView();
    }

    /**
     * Idles after the click so the work it posted has run.
     */
    private static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Fills the editor's address, port, user, password (null: kept) and presses Save. */
    private void save(String... fields) {
        // Relies on the editor's layout: the first four children are the fields in the order of
        // the arguments, and child 5 is Save.
        ViewGroup form = (ViewGroup) screen("DeviceEditFragment");
        for (int i = 0; i < fields.length; i++) {
            if (fields[i] != null) ((EditText) form.getChildAt(i)).setText(fields[i]);
        }
        click(form.getChildAt(5));
    }

    /**
     * Also asserts that exactly one device is stored.
     */
    private static DeviceModel stored() {
        List<DeviceModel> rows = daoSession.deviceModelDao.loadAll();
        assertEquals(1, rows.size());
        return rows.get(0);
    }

    /**
     * findViewsWithText matches views whose text contains the given text, ignoring case. The text
     * must therefore be unique in the tree, and its one match must be on screen.
     */
    private static View shown(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(text, 1, found.size());
        assertTrue(text, found.get(0).isShown());
        return found.get(0);
    }

    /**
     * Climbs parents until it reaches the direct child of a RecyclerView, the list item. A view
     * outside any list fails.
     */
    private static View row(View view) {
        return view.getParent() instanceof RecyclerView ? view : row((View) view.getParent());
    }
}
