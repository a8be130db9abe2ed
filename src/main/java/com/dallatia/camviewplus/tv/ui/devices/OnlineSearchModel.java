/*
 * Runs an online device search as soon as it is built and gathers each device the search reports.
 * SearchClient passes results one string at a time to onSearchResult. A JSON object with the
 * expected keys becomes an OnlineDeviceViewModel in deviceList. A null or non-JSON string ends the
 * search and, if resultObserver is set, hands the whole list to it on the main thread. startSearch
 * clears the list and starts over with a new SearchClient.
 */
package com.dallatia.camviewplus.tv.ui.devices;

import androidx.databinding.BaseObservable;

import com.dallatia.camviewplus.common.log.Logger;
import com.dallatia.camviewplus.functions.SearchClient;
import com.dallatia.camviewplus.tv.model.OnlineDeviceDetail;
import com.dallatia.sdkwrapper.callback.SearchCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.json.JSONException;
import org.json.JSONObject;

public final class OnlineSearchModel extends BaseObservable implements SearchCallback {
    private OnlineDeviceViewModel currentDevice;
    List<OnlineDeviceViewModel> deviceList = new ArrayList<>();
    /**
     * Set from outside before the search ends; if it is still null then, the collected list is not
     * delivered.
     */
    Observer resultObserver = null;
    /**
     * Start time of the current search, used to hold back delivery until 1500 ms have passed.
     */
    private long searchStartTime = 0;
    private SearchClient searchClient;

    public OnlineSearchModel() {
        startSearch();
    }

    public final void startSearch() {
        this.deviceList.clear();
        this.searchStartTime = System.currentTimeMillis();
        this.searchClient = new SearchClient();
        this.searchClient.searchOnline("default", "", "", this);
    }

    @Override
    public final void onSearchResult(String result) {
        Logger.info("OnlineSearchModel", "online_search_callback: =====" + result);
        JSONObject json = null;
        if (result != null) {
            try {
                json = new JSONObject(result);
                // A missing key throws after json is already set, so that result is dropped but
                // does not end the search.
                OnlineDeviceDetail onlineDeviceDetail = new OnlineDeviceDetail(json.getString("device name"), json.getString("device type"), json.getString("p2p id"), json.getString("ip"), json.getString("media port"));
                this.currentDevice = new OnlineDeviceViewModel(onlineDeviceDetail);
                this.deviceList.add(this.currentDevice);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A missing or unparsable result means the search has finished
        if (json == null) {
            Logger.info("OnlineSearchModel", "searchOnlineDeviceOver");
            Observable<List<OnlineDeviceViewModel>> source = Observable.create(new ObservableOnSubscribe<List<OnlineDeviceViewModel>>() {
                @Override
                public final void subscribe(ObservableEmitter<List<OnlineDeviceViewModel>> emitter) {
                    // Emits the deviceList field itself, the same list a later startSearch clears.
                    emitter.onNext(deviceList);
                    emitter.onComplete();
                }
            });
            if (this.resultObserver != null) {
                // Deliver the results no earlier than 1500 ms after the search started
                long delay = 1500 - (System.currentTimeMillis() - this.searchStartTime);
                if (delay < 0) {
                    delay = 0;
                }
                source.delay(delay, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(this.resultObserver);
            }
            Logger.debug("OnlineSearchModel", "online_search_callback: " + this.deviceList.size());
        }
    }
}
