/*
 * Describes one importable device: Gson maps its fields from keys prefixed with m, the import list
 * binds to it through data binding, and it can be written to and read from a Parcel. The selected
 * flag is kept out of the JSON and starts true.
 */
package com.dallatia.camviewplus.tv.ui.devices;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableBoolean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class DeviceImportBean extends BaseObservable implements Parcelable {
    /**
     * The Expose flags only take effect when Gson is built to exclude fields without Expose;
     * SerializedName applies either way.
     */
    @Expose(serialize = true)
    @SerializedName("mVersion")
    private String version;
    @Expose(serialize = true)
    @SerializedName("mDeviceName")
    public String deviceName;
    @Expose(serialize = true)
    @SerializedName("mDeviceType")
    public String deviceType;
    @Expose(serialize = true)
    @SerializedName("mDeviceP2PID")
    public String p2pId;
    @Expose(serialize = true)
    @SerializedName("mAddress")
    public String address;
    @Expose(serialize = true)
    @SerializedName("mPort")
    public int port;
    @Expose(serialize = true)
    @SerializedName("mUserName")
    String userName;
    @Expose(serialize = true)
    @SerializedName("mPassword")
    String password;
    /**
     * Marked for Gson to skip in both directions; it starts true, so an item starts checked.
     */
    @Expose(deserialize = false, serialize = false)
    public ObservableBoolean selected = new ObservableBoolean(true);


    public final void setSelected(boolean selected) {
        this.selected.set(selected);
        // Besides the observable's own notification, this raises a property change on the bean for
        // bindings that watch the bean.
        notifyPropertyChanged(6);
    }

    @Override
    public String toString() {
        return "DeviceImportBean{" +
                "mVersion='" + version + '\'' +
                ", mDeviceName='" + deviceName + '\'' +
                ", mDeviceType='" + deviceType + '\'' +
                ", mDeviceAddress='" + address + '\'' +
                ", mDeviceP2PID='" + p2pId + '\'' +
                ", mDevicePort=" + port +
                ", mUserName='" + userName + '\'' +
                ", mPassword='" + password + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor exactly; a Parcel holds no names, so a
        // mismatch shifts every later value.
        dest.writeString(this.version);
        dest.writeString(this.deviceName);
        dest.writeString(this.deviceType);
        dest.writeString(this.p2pId);
        dest.writeString(this.address);
        dest.writeInt(this.port);
        dest.writeString(this.userName);
        dest.writeString(this.password);
        // selected goes as one byte, 1 or 0, and is read back as true for any non-zero byte.
        dest.writeByte(this.selected.get() ? (byte) 1 : 0);
    }

    public DeviceImportBean() {
    }

    protected DeviceImportBean(Parcel in) {
        this.version = in.readString();
        this.deviceName = in.readString();
        this.deviceType = in.readString();
        this.p2pId = in.readString();
        this.address = in.readString();
        this.port = in.readInt();
        this.userName = in.readString();
        this.password = in.readString();
        // The selected field initializer has already run before this body, so the observable
        // exists to be set.
        this.selected.set(in.readByte() != 0);
    }

    public static final Creator<DeviceImportBean> CREATOR = new Creator<DeviceImportBean>() {
        @Override
        public DeviceImportBean[] newArray(int size) {
            return new DeviceImportBean[size];
        }

        @Override
        public DeviceImportBean createFromParcel(Parcel source) {
            return new DeviceImportBean(source);
        }
    };
}
