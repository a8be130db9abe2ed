/*
 * Runs an HTTPS server inside an Android service and reports its state to one ServerListener.
 * onCreate builds the server once; each start command, and any bound client calling
 * startOrNotifyListener, either starts it or, if it is already running, repeats the started
 * callback with its address and port. A client binds, takes the service from ServiceBinder and
 * sets serverListener to receive start, stop and error reports.
 */
package com.dallatia.camviewplus.tv.andserver;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.dallatia.camviewplus.common.util.WebAssetProvider;
import com.dallatia.camviewplus.tv.andserver.controller.ssl.SslContextFactory;
import com.yanzhenjie.andserver.AndServer;
import com.yanzhenjie.andserver.SSLSocketInitializer;
import com.yanzhenjie.andserver.Server;
import com.yanzhenjie.andserver.annotation.AppInfo;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLServerSocket;

@AppInfo("com.dallatia.camviewplus.tv")
public class AndServerService extends Service {

    public ServerListener serverListener;
    private Server server;
    private int port = 8080;

    @Override
    public void onCreate() {
        Server.Builder builder = AndServer.serverBuilder(getApplicationContext());
        builder.inetAddress(WebAssetProvider.get());
        builder.port(port);
        builder.sslContext(SslContextFactory.create(getApplicationContext()));
        builder.sslSocketInitializer(new SSLSocketInitializer() {
            @Override
            public final void onCreated(SSLServerSocket socket) {
                // Clients must present a certificate during the TLS handshake; connections without
                // one fail before any request is handled.
                socket.setNeedClientAuth(true);
            }
        });

        builder.timeout(10, TimeUnit.SECONDS);
        builder.listener(new Server.ServerListener() {
            @Override
            public final void onStarted() {
                // server is assigned at the end of onCreate, before any startup, so it is set when
                // this runs.
                String hostAddress = server.getInetAddress().getHostAddress();
                if (serverListener != null) {
                    serverListener.onStarted(hostAddress, port);
                }
            }

            @Override
            public final void onStopped() {
                if (serverListener != null) {
                    serverListener.onStopped();
                }
            }

            @Override
            public final void onException(Exception e) {
                if (serverListener != null) {
                    // Only the exception's message is passed on, and it may be null.
                    serverListener.onError(e.getMessage());
                }
            }
        });

        server = builder.build();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startOrNotifyListener();
        // Asks the system to recreate the service after it is killed, which calls onStartCommand
        // again and so restarts the server.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        server.shutdown();
        super.onDestroy();
    }

    public final void startOrNotifyListener() {
        // A listener set after the server started would have missed the first onStarted, so a
        // running server reports its address again instead of being started twice.
        if (server.isRunning()) {
            String hostAddress = server.getInetAddress().getHostAddress();
            if (serverListener != null) {
                serverListener.onStarted(hostAddress, port);
            }
        } else {
            server.startup();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new ServiceBinder();
    }

    public final class ServiceBinder extends Binder {
        public AndServerService getService() {
            return AndServerService.this;
        }
    }
}
