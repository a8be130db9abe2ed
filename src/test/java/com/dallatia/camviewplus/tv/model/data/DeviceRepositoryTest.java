/*
 * Checks DeviceRepository end to end on a fresh database. Adding a device logs it in, and a second
 * device at the same address and port is refused. A changed password is saved and logs the device
 * in again in the background. A new repository then rebuilds devices and channels from the stored
 * rows. The repository and the reload share the static DatabaseManager session set at the start,
 * so both read the same tables.
 */
package com.dallatia.camviewplus.tv.model.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dallatia.camviewplus.common.task.TaskRunner;
import com.dallatia.camviewplus.db.DaoSession;
import com.dallatia.camviewplus.db.DatabaseHelper;
import com.dallatia.camviewplus.db.DatabaseManager;
import com.dallatia.camviewplus.functions.DeviceSessionTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceRepositoryTest {

    @Test
    public void addsRefusesDuplicatesUpdatesAndReloads() throws Exception {
        // Replaced before any repository exists, so this test and the reload below see only the
        // rows written here.
        DatabaseManager.helper = new DatabaseHelper(RuntimeEnvironment.getApplication(), null);
        DatabaseManager.daoSession = new DaoSession(DatabaseManager.helper.getWritableDatabase());
        DeviceRepository repository = new DeviceRepository();

        RSDevice dvr = DeviceSessionTest.device("127.0.0.1", 9001, "admin", "dvr1234");
        assertTrue(repository.addDevice(dvr));
        assertTrue(dvr.online.get() && dvr.channels.get(3).online.get());
        // Refused although the password differs, so a duplicate is judged without the password.
        assertFalse(repository.addDevice(DeviceSessionTest.device("127.0.0.1", 9001, "admin", "x")));
        RSDevice nvr = DeviceSessionTest.device("RSV200000002", 9000, "admin", "wrong");
        // A failed login still adds the device; it is only left offline.
        assertTrue(repository.addDevice(nvr));
        assertFalse(nvr.online.get());
        assertEquals(2, repository.devices.size());

        nvr.model.password = "nvr5678";
        assertTrue(repository.updateDevice(nvr));
        // The latch task runs after the login that updateDevice queued, provided TaskRunner keeps
        // submission order. A timeout is not checked here and only shows up as the failed online
        // assertion.
        CountDownLatch loggedIn = new CountDownLatch(1);
        TaskRunner.execute(loggedIn::countDown);
        loggedIn.await(5, TimeUnit.SECONDS);
        assertTrue(nvr.online.get());

        DeviceRepository reloaded = new DeviceRepository();
        // A new repository has no devices in memory, so everything it returns comes from the
        // stored rows.
        RSDevice nvrAgain = reloaded.getDevice(nvr.model.id);
        assertEquals("nvr5678", nvrAgain.model.password);
        assertEquals(8, nvrAgain.channels.size());
        RSChannel channel = reloaded.getChannel(dvr.channels.get(2).model.id);
        assertEquals(2, channel.model.channelNo);
        // Channel and device lookups must resolve to the same reloaded object, not to separate
        // copies.
        assertSame(reloaded.getDevice(dvr.model.id), channel.device);
        assertNull(reloaded.getDevice(-1));

        // Once the row is gone, updateDevice reports failure instead of writing it back.
        DatabaseManager.daoSession.deviceModelDao.delete(nvr.model);
        assertFalse(repository.updateDevice(nvr));
    }
}
