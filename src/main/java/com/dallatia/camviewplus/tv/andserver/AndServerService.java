package com.dallatia.camviewplus.tv.andserver;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.dallatia.camviewplus.common.util.WebAssetProvider;
import com.dallatia.camviewplus.tv.andserver.controller.ssl.SslContextFactory;
import com.yanzhenjie.andserver.d_2;
import com.yanzhenjie.andserver.e_2;
import com.yanzhenjie.andserver.e_2$2;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLServerSocket;

public class AndServerService extends Service {

    public ServerListener serverListener;
    private e_2 server;
    /**
     * This port is both the listening port and the one reported to the listener.
     */
    private int port = 8080;

    @Override
    public void onCreate() {
        e_2.a_2 builder = com.yanzhenjie.andserver.a_2.c();
        builder.b = WebAssetProvider.get();
        builder.c = port;
        builder.e = SslContextFactory.create(getApplicationContext());
        // Every TLS connection must present a client certificate.
        builder.f = new d_2() {
            @Override
            public final void a(SSLServerSocket socket) {
                socket.setNeedClientAuth(true);
            }
        };

        // 10 seconds is 10,000 ms; the cap keeps the long-to-int cast from overflowing.
        int timeout = (int) Math.min(TimeUnit.SECONDS.toMillis(10), Integer.MAX_VALUE);
        builder.d = timeout;
        builder.g = new e_2.c() {
            @Override
            public final void a() {
                // Reads the server field when the callback fires, after it has been assigned.
                String hostAddress = server.b().getHostAddress();
                if (serverListener != null) {
                    serverListener.onStarted(hostAddress, port);
                }
            }

            @Override
            public final void b() {
                if (serverListener != null) {
                    serverListener.onStopped();
                }
            }

            @Override
            public final void a(Exception e) {
                if (serverListener != null) {
                    serverListener.onError(e.getMessage());
                }
            }
        };

        server = new e_2(builder, (byte) 0);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startOrNotifyListener();
        // Asks the system to recreate the service if it is killed.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        e_2 server = this.server;
        if (server.i) {
            com.yanzhenjie.andserver.e.b_2.a().a(new e_2$2(server));
        }
        super.onDestroy();
    }

    /**
     * Repeated start commands never start the server twice; if the flag checked here is set, the
     * current address is reported again instead.
     */
    public final void startOrNotifyListener() {
        if (server.i) {
            String hostAddress = server.b().getHostAddress();
            if (serverListener != null) {
                serverListener.onStarted(hostAddress, port);
            }
        } else {
            server.a();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new ServiceBinder();
    }

    public final class ServiceBinder extends Binder {
    }
}
