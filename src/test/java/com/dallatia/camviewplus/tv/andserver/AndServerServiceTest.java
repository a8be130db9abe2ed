/*
 * Robolectric test of the embedded HTTPS server in AndServerService. It starts the service, waits
 * for the listener to report the host and port, and then posts to the pairing and import
 * endpoints. It checks that a client without a certificate cannot connect, that a wrong token gets
 * 401, and that valid calls return 200. It also checks that each valid call posts a
 * ServerListViewEvent on EventBus, with the imported device list attached to the second event.
 */
package com.dallatia.camviewplus.tv.andserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.dallatia.camviewplus.tv.andserver.controller.DeviceController;
import com.dallatia.camviewplus.tv.model.event.ServerListViewEvent;
import com.dallatia.camviewplus.tv.ui.devices.DeviceImportBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

@RunWith(RobolectricTestRunner.class)
public class AndServerServiceTest {
    /**
     * One password opens both PKCS12 stores and the client key.
     */
    private static final char[] PASSWORD = "camviewplus".toCharArray();
    /**
     * EventBus delivers on the posting thread by default, which may be a server thread, so the
     * list allows concurrent access.
     */
    private final List<ServerListViewEvent> events = new CopyOnWriteArrayList<>();
    private String address;

    @Subscribe
    public void onEvent(ServerListViewEvent event) {
        events.add(event);
    }

    @Test
    public void importsOnlyWithClientCertAndToken() throws Exception {
        AndServerService service = Robolectric.buildService(AndServerService.class).create().get();
        service.serverListener = new ServerListener() {
            public void onError(String error) {}
            public void onStarted(String hostAddress, int port) { address = "https://" + hostAddress + ":" + port; }
            public void onStopped() {}
        };
        service.startOrNotifyListener();
        // Polls for up to 100 × 50 ms = 5 s, idling the main looper so an onStarted callback
        // posted there can run.
        for (int i = 0; i < 100 && address == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("https://127.0.0.1:8080", address);
        // The static token that requests must carry in the Authorization header.
        DeviceController.authToken = "token";
        EventBus.getDefault().register(this);
        try {
            TrustManagerFactory trust = TrustManagerFactory.getInstance("PKIX");
            // Trusting the server's own certificate lets the client complete the handshake.
            trust.init(load(service.getAssets().open("ssl/server.p12")));
            KeyManagerFactory keys = KeyManagerFactory.getInstance("PKIX");
            keys.init(load(getClass().getResourceAsStream("/andserver-client.p12")), PASSWORD);
            SSLContext anon = SSLContext.getInstance("TLS");
            // This context has no key managers, so it presents no client certificate, and the
            // server refuses the connection.
            anon.init(null, trust.getTrustManagers(), null);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
            assertThrows(IOException.class, () -> post(anon, "/devices/pair", "token", ""));
            assertEquals(401, post(tls, "/devices/pair", "wrong", ""));
            assertEquals(200, post(tls, "/devices/pair", "token", ""));
            assertEquals(200, post(tls, "/devices/import", "token", "[{\"mDeviceName\":\"Door\"}]"));
            // Only the two successful calls produced events, in order: pairing first, then import.
            assertEquals(2, events.size());
            assertEquals(6, events.get(0).type);
            assertEquals(5, events.get(1).type);
            assertEquals("Door", ((List<DeviceImportBean>) events.get(1).data).get(0).deviceName);
        } finally {
            EventBus.getDefault().unregister(this);
            // Runs even if an assertion fails, so the subscriber is removed and the service
            // stopped.
            service.onDestroy();
        }
    }

    private static KeyStore load(InputStream in) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(in, PASSWORD);
        return store;
    }

    private int post(SSLContext tls, String path, String token, String body) throws IOException {
        HttpsURLConnection http = (HttpsURLConnection) new URL(address + path).openConnection();
        http.setSSLSocketFactory(tls.getSocketFactory());
        // Accepts any host name, so the certificate's name is not checked against the host.
        http.setHostnameVerifier((host, session) -> true);
        http.setRequestProperty("Authorization", token);
        http.setDoOutput(true);
        http.getOutputStream().write(body.getBytes());
        // Reading the response code sends the request and waits for the status.
        return http.getResponseCode();
    }
}
