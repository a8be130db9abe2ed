/*
 * Checks each phone request by comparing its Authorization header with the static authToken and,
 * on a match, turns the request into a ServerListViewEvent posted on the default EventBus, so the
 * UI side never handles HTTP. authToken is a public static field and must be set after this
 * controller is constructed, since the constructor clears it.
 */
package com.dallatia.camviewplus.tv.andserver.controller;

import android.text.TextUtils;

import com.dallatia.camviewplus.common.log.Logger;
import com.dallatia.camviewplus.tv.model.event.ServerListViewEvent;
import com.dallatia.camviewplus.tv.ui.devices.DeviceImportBean;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.yanzhenjie.andserver.annotation.PostMapping;
import com.yanzhenjie.andserver.annotation.RequestBody;
import com.yanzhenjie.andserver.annotation.RequestMapping;
import com.yanzhenjie.andserver.annotation.RestController;
import com.yanzhenjie.andserver.error.BasicException;
import com.yanzhenjie.andserver.http.HttpRequest;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * The phone app's requests, both refused with 401 unless their Authorization header is the token
 * of the QR code: POST /devices/pair, then POST /devices/import with a JSON array of devices.
 */
@RestController
@RequestMapping("/devices")
public final class DeviceController {
    public static String authToken;
    static String sessionKey;

    public DeviceController() {
        Logger.info("DeviceController", "construct DeviceController");
        // Clears the token, so until a new one is stored every request gets 401.
        authToken = "";
        sessionKey = "";
    }

    static boolean isAuthorized(HttpRequest request) {
        // An empty token refuses everything, so an empty or absent header can never match it.
        if (TextUtils.isEmpty(authToken)) {
            return false;
        }

        String value = request.getHeader("Authorization");
        if (TextUtils.isEmpty(value)) {
            return false;
        }

        // Exact, case-sensitive match of the whole header value; no scheme prefix is stripped.
        if (authToken.equals(value)) {
            return true;
        }

        return false;
    }

    @PostMapping("/pair")
    String pair(HttpRequest request) {
        if (!isAuthorized(request)) {
            throw new BasicException(401, "Unauthorized");
        }
        EventBus.getDefault().post(new ServerListViewEvent(6));
        return "OK";
    }

    @PostMapping("/import")
    String importDevices(HttpRequest request, @RequestBody String body) {
        if (!isAuthorized(request)) {
            throw new BasicException(401, "Unauthorized");
        }
        // Only fields marked @Expose are read, and the type token keeps the
        // ArrayList<DeviceImportBean> element type that a plain class literal would lose. An empty
        // body gives null, which is then posted as the event data.
        ArrayList<DeviceImportBean> devices = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
                .fromJson(body, new DeviceListType(this).getType());
        ServerListViewEvent event = new ServerListViewEvent(5);
        event.data = devices;
        EventBus.getDefault().post(event);
        return "OK";
    }

    /**
     * A subclass so that TypeToken can read its generic type argument at runtime.
     */
    static final class DeviceListType
            extends TypeToken<ArrayList<DeviceImportBean>> {
        final DeviceController controller;

        DeviceListType(DeviceController devicecontroller) {
            super();
            controller = devicecontroller;
        }
    }
}
