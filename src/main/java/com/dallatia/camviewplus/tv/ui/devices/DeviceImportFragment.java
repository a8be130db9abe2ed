/*
 * Shows a QR code that another app can scan to send devices to this TV, and passes the list it
 * receives onward. initView binds AndServerService; once connected, it registers this fragment as
 * the service's serverListener and asks it to start or report its state. onStarted then builds a
 * one-off token, stores it in DeviceController.authToken, and draws the QR code from the server
 * address and the token. Main-thread events do the rest: type 5 closes any open dialog and hands
 * the received beans to the presenter, and type 6 shows the pairing success dialog. onDestroy
 * undoes the service binding and the event bus registration.
 */
package com.dallatia.camviewplus.tv.ui.devices;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.StringUtils;
import com.dallatia.camviewplus.common.image.ImageLoader;
import com.dallatia.camviewplus.common.log.Logger;
import com.dallatia.camviewplus.common.util.CryptoUtils;
import com.dallatia.camviewplus.common.util.DisplayUtils;
import com.dallatia.camviewplus.common.util.QrCodeUtils;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.andserver.AndServerService;
import com.dallatia.camviewplus.tv.andserver.ServerListener;
import com.dallatia.camviewplus.tv.andserver.controller.DeviceController;
import com.dallatia.camviewplus.tv.model.event.ServerListViewEvent;
import com.dallatia.camviewplus.uisdk.dialog.CustomDialog;
import com.dallatia.camviewplus.uisdk.dialog.DialogUtils;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Random;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceImportFragment extends BaseDeviceFragment implements ServerListener {

    @BindView(R.id.iv_qr_code)
    ImageView mIvQRcodeView;

    @BindView(R.id.pg_bar_loading)
    ProgressBar mPgBarLoading;

    private ServiceConnection serviceConnection;
    private AndServerService server;

    CustomDialog dialog;

    public static DeviceImportFragment newInstance() {
        return new DeviceImportFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_import, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initView() {
        super.initView();

        // Gives the remote's focus to the QR image as soon as the view is set up.
        mIvQRcodeView.requestFocus();

        // bind AndServerService
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The cast holds only when the service returns its ServiceBinder. The listener
                // must be set before startOrNotifyListener, so that onStarted reaches this
                // fragment.
                server = ((AndServerService.ServiceBinder) service).getService();
                server.serverListener = DeviceImportFragment.this;
                server.startOrNotifyListener();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent intent = new Intent(getActivity(), AndServerService.class);
        // With no attached activity no binding is made, so onStarted never runs and no QR code
        // appears.
        if (getActivity() != null) {
            getActivity().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
        registerEventBus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ServerListViewEvent event) {
        Logger.debug("DeviceImportFragment", "onEvent: " + event);
        switch (event.type){
            case 5:
                if (dialog != null && dialog.innerDialog.isShowing()) {
                    if (dialog.innerDialog != null && dialog.innerDialog.isShowing()) {
                        dialog.innerDialog.dismiss();
                    }
                }
                if (event.data != null) {
                    if (presenter != null) {
                        // Type 5 events must carry an ArrayList of DeviceImportBean; the cast is
                        // unchecked, so a wrong payload is not caught at this point.
                        ArrayList<DeviceImportBean> deviceImportBeans = (ArrayList<DeviceImportBean>) event.data;
                        presenter.showImportDeviceList(deviceImportBeans);
                    }
                }
                break;
            case 6:
                // The dialog is kept so that a later type 5 event can dismiss it; the confirm
                // button gets no click listener.
                dialog = DialogUtils.showDialog(getContext(),getString(R.string.AUTHORITY_NOTICE_TITLE) ,getString(R.string.SERVERLIST_PAIRING_SUCCESS),getString(R.string.IDS_CONFIRM),null,true);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null) {
            // Pairs with the bindService call in initView.
            getActivity().unbindService(serviceConnection);
        }
        unregisterEventBus();
    }

    @Override
    public void onStarted(String hostAddress, final int port) {
        Logger.debug("DeviceImportFragment", "onServerStart, hostAddress: " + hostAddress);
        // The spinner is hidden before the address check, so an empty host address leaves neither
        // a spinner nor a QR code.
        mPgBarLoading.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(hostAddress)) {
            String httpAddress = "https://" + hostAddress + ":" + port;
            Random random = new SecureRandom();
            // Each nextInt(2000) yields 0 to 1999, so the four parts fall in 1000–2999, 3000–4999,
            // 5000–6999 and 7000–8999 and always have four digits. Draws of 5, 1999, 0 and 42 give
            // the 16-digit key 1005499950007042.
            String key = "" + (random.nextInt(2000) + 1000) + (random.nextInt(2000) + 3000) + (random.nextInt(2000) + 5000) + (random.nextInt(2000) + 7000);
            String tempaddtives = CryptoUtils.createKey();
            //key确定,掺入额外参数,进行加密
            UUID uuid = new UUID("additives".hashCode(),key.hashCode());
            // A UUID string without its four dashes is 32 hex digits; reversing them gives the
            // 32-character AEAD key.
            String aeadKey = StringUtils.reverse(uuid.toString().replaceAll("-", ""));
            // Only characters 6 to 37 of the encrypted text become the token, so that text must be
            // at least 38 characters long or substring throws. The token is held in a static field
            // of DeviceController.
            DeviceController.authToken = CryptoUtils.encrypt(tempaddtives.replace("-",""),aeadKey).substring(6,38);
            // The token is placed in the QR text as is, with no URL encoding.
            String text = "RSDev://devices/import?redirect_host=" + httpAddress + "&token=" + DeviceController.authToken;
            Bitmap qrCode = createQrCode(text);
            // createQrCode returns null on any failure, and the image is then left unchanged.
            if (qrCode != null) {
                ImageLoader.loadImage(getContext(), qrCode, mIvQRcodeView);
            }
        }
    }

    @Override
    public void onError(String errorMessage) {
        // Server errors and stops are only logged; neither the spinner nor the QR image is
        // updated.
        Logger.debug("DeviceImportFragment", "onServerError, error: " + errorMessage);
    }

    @Override
    public void onStopped() {
        Logger.debug("DeviceImportFragment", "onServerStop");
    }

    private Bitmap createQrCode(String text) {
        Bitmap qrBitmap = null;
        try {
            // The bitmap is sized to the screen width. If getContext() is null, the resulting
            // exception is caught and null is returned.
            qrBitmap = QrCodeUtils.createQrCode(text, DisplayUtils.getScreenWidth(getContext().getApplicationContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return qrBitmap;
    }

    @Override
    public String getFragmentTag() {
        return "DeviceImportFragment";
    }
}
