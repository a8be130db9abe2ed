/*
 * Robolectric tests of device login and record search through each RSDevice's session. One test
 * replaces the native login with a shadow that records the login JSON, to check which p2p type is
 * derived from each address. The others go through the real session to check credential results,
 * device type and channel count, logout, and month and day record searches before and after login.
 */
package com.dallatia.camviewplus.functions;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dallatia.camviewplus.functions.playback.MonthSearchInfo;
import com.dallatia.camviewplus.functions.playback.PlaybackInfo;
import com.dallatia.camviewplus.tv.model.ChannelModel;
import com.dallatia.camviewplus.tv.model.data.RSChannel;
import com.dallatia.camviewplus.tv.model.data.RSDefine.RSDeviceType;
import com.dallatia.camviewplus.tv.model.data.RSDefine.RSErrorCode;
import com.dallatia.camviewplus.tv.model.data.RSDevice;
import com.dallatia.sdkwrapper.callback.DeviceCallback;
import com.dallatia.sdkwrapper.callback.RecordSearchCallback;
import com.dallatia.sdkwrapper.functions.JniHandler;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceSessionTest {

    /**
     * Builds an unconnected device with only the login fields of its model set.
     */
    public static RSDevice device(String address, int port, String user, String password) {
        RSDevice device = new RSDevice();
        device.model.address = address;
        device.model.port = port;
        device.model.userName = user;
        device.model.password = password;
        return device;
    }

    /** Keeps the login JSON the stand-in would get. */
    @Implements(JniHandler.class)
    public static class LoginCapture {
        /**
         * Static because the shadow method is static; each login overwrites it, so it is read
         * right after each call.
         */
        static String json;

        @Implementation
        protected static int rs_device_login(long handle, String loginJson, DeviceCallback callback) {
            json = loginJson;
            return 0;
        }
    }

    @Test
    @Config(shadows = LoginCapture.class, instrumentedPackages = "com.dallatia.sdkwrapper")
    public void loginPicksTheP2pTypeFromTheAddress() throws Exception {
        // Pairs of address and expected p2p type. Short plain strings give ip, RSV gives tutk when
        // long and rsvv when short, and an unrecognized prefix falls back to tutk.
        String[] cases = {"192.168.1.9", "ip", "ab", "ip", "snA1234", "id", "RSV12345678901234567", "tutk",
                "RSV123456", "rsvv", "HGV123456", "rsvv", "CHA123456", "vv", "CHB123456", "tutk", "BSC123456", "vv",
                "XYZ123456", "tutk"};
        for (int i = 0; i < cases.length; i += 2) {
            RSDevice device = device(cases[i], 9000, "admin", "");
            assertEquals(RSErrorCode.rs_success, device.session.login(device));
            JSONObject login = new JSONObject(LoginCapture.json);
            // The address is the failure message, so a failing case names its own input.
            assertEquals(cases[i], cases[i + 1], login.getString("p2p type"));
            assertEquals(cases[i], login.getString("ip or id"));
        }
    }

    @Test
    public void loginChecksTheStandInDevicesCredentials() throws Exception {
        RSDevice dvr = device("127.0.0.1", 9001, "admin", "dvr1234");
        assertEquals(RSErrorCode.rs_success, dvr.session.login(dvr));
        assertEquals(RSDeviceType.DVR, dvr.deviceType);
        assertEquals(4, dvr.channels.size());
        RSDevice ipc = device("RSV300000003", 9000, "viewer", "ipc0000");
        assertEquals(RSErrorCode.rs_success, ipc.session.login(ipc));
        assertEquals(RSDeviceType.IPC, ipc.deviceType);
        // Logging out clears the session handle to 0.
        assertEquals(RSErrorCode.rs_success, dvr.session.logout());
        assertEquals(0L, dvr.session.sessionHandle);

        RSDevice wrong = device("127.0.0.1", 9002, "admin", "dvr1234");
        assertEquals(RSErrorCode.rs_user_or_password_error, wrong.session.login(wrong));
        // Logging in a second time gives the same error, so a failed attempt leaves no state that
        // changes the next result.
        assertEquals(RSErrorCode.rs_user_or_password_error, wrong.session.login(wrong));
        // Changing the port on the same device makes the next login succeed, so each login reads
        // the model afresh.
        wrong.model.port = 9001;
        assertEquals(RSErrorCode.rs_success, wrong.session.login(wrong));
        RSDevice unknown = device("CHA0000000001", 9000, "admin", "");
        assertEquals(RSErrorCode.rs_unknown_device, unknown.session.login(unknown));
    }

    /**
     * Runs one search and waits up to five seconds for its callback. The await result is ignored,
     * so a timeout returns null and the caller's JSON parse then fails.
     */
    private static String await(Search search) throws Exception {
        String[] result = new String[1];
        CountDownLatch done = new CountDownLatch(1);
        assertEquals(RSErrorCode.rs_success, search.run(json -> {
            result[0] = json;
            done.countDown();
        }));
        done.await(5, TimeUnit.SECONDS);
        return result[0];
    }

    interface Search {
        RSErrorCode run(RecordSearchCallback callback);
    }

    @Test
    public void searchesNeedALoggedInSessionAndDeliverTheRecords() throws Exception {
        RSDevice dvr = device("127.0.0.1", 9001, "admin", "dvr1234");
        ChannelModel model = new ChannelModel();
        MonthSearchInfo month = new MonthSearchInfo();
        month.channel = new RSChannel(dvr, model);
        month.time = "2026-03";
        PlaybackInfo day = new PlaybackInfo();
        day.channel = month.channel;
        day.beginTime = "2026-03-03 00:00:00";
        day.endTime = "2026-03-03 23:59:59";
        // Before login both searches fail at once, and their callbacks are never awaited.
        assertEquals(RSErrorCode.rs_fail, new MonthSearch().search(month, json -> { }));
        assertEquals(RSErrorCode.rs_fail, new DaySearch().search(day, json -> { }));

        assertEquals(RSErrorCode.rs_success, dvr.login());
        // After login the month search reports the days that have records as a JSON array.
        assertEquals("[3,15]", new JSONObject(await(cb -> new MonthSearch().search(month, cb))).getJSONArray("days").toString());
        assertEquals(2, new JSONObject(await(cb -> new DaySearch().search(day, cb))).getJSONArray("records").length());
        // The same day search, now with a record type set, returns only matching records, and the
        // first one's begin time is checked.
        day.recordType = 2; // motion only
        JSONObject motion = new JSONObject(await(cb -> new DaySearch().search(day, cb))).getJSONArray("records").getJSONObject(0);
        assertEquals("2026-03-03 12:00:00", motion.getString("begin time"));
    }
}
