/*
 * Finds USB serial receivers, obtains USB permission, opens the first port and publishes the
 * result as the single current Device held by a process-wide singleton. connectDevice first drops
 * any previous device, stores the application context if none is set, and wires the native data
 * listener. update later reads that device's info and the stored context to post its versions to a
 * server and hand the reply to a download callback. Static methods share state only through
 * getInstance(), so update does nothing until a connect has succeeded.
 */
package com.lanlanix.device;

import app.firmware.DeviceEventDispatcher;
import app.firmware.FirmwareDownloadCallback;
import app.firmware.UsbPortHolder;
import app.firmware.UsbSerialReader;
import app.firmware.LanlanixDevice;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import com.hoho.android.usbserial.driver.CdcAcmSerialDriver;
import com.hoho.android.usbserial.driver.ProbeTable;
import com.hoho.android.usbserial.driver.UsbSerialDriver;
import com.hoho.android.usbserial.driver.UsbSerialPort;
import com.hoho.android.usbserial.driver.UsbSerialProber;
import com.lanlanix.device.bdp.BDPJni;
import com.lanlanix.device.bean.DeviceInfo;
import com.lanlanix.device.listener.OnUSBPermissionListener;
import com.lanlanix.device.listener.ProgressListener;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 设备连接管理, 返回Device.
 */
public class DeviceManager {

    /**
     * Application context, null until setContext or connectDevice sets it; update needs it for the
     * download directory.
     */
    public Context         context;
    /**
     * Current device, or null when nothing is connected or the last connect failed.
     */
    public Device          device;
    //固件升级服务器地址
    public String          updateUrl = "https://updates.northwind.example/api/version/get";

    static {
        // Runs once when DeviceManager is initialised, so the native library is loaded before any
        // of its static methods call into BDPJni.
        System.loadLibrary("BeiDouProbe");
    }

    /**
     * INSTANCE is created on the first getInstance call, and JVM class initialisation creates it
     * exactly once even under concurrent calls.
     */
    public static class Holder {
        public static final DeviceManager INSTANCE = new DeviceManager();
    }

    public static DeviceManager getInstance() {
        return Holder.INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        // Stores the application context, so the singleton does not hold on to an Activity passed
        // in.
        this.context = context.getApplicationContext();
    }

    public Device getDevice() {
        return device;
    }

    /**
     * 通过驱动连接usb, 没有权限时先请求权限
     */
    public static void requestPermissionAndConnect(Context context, UsbSerialDriver driver) {
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        // With permission already granted it connects at once; otherwise it connects only when the
        // asynchronous grant arrives, and a denial does nothing.
        if (manager.hasPermission(driver.getDevice())) {
            connectDevice(context,driver);
        } else {
            //请求权限
            requestPermission(context, driver, new OnUSBPermissionListener() {
                @Override
                public void onPermissionReceiver(boolean hasPermission) {
                    if (hasPermission) {
                        connectDevice(context, driver);
                    }
                }

            });
        }
    }

    public static void requestPermission(Context context, UsbSerialDriver driver, OnUSBPermissionListener permissionListener) {
        //权限申请
        String actionUsbPermission = "com.lanlanix.device.GRANT_USB";
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(actionUsbPermission);
        // The receiver is one-shot: it unregisters itself on the first broadcast with this action.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (actionUsbPermission.equals(intent.getAction())) {
                    //是否成功获取权限
                    context.unregisterReceiver(this);
                    // The system adds this extra to the broadcast; if it is missing, the request
                    // counts as denied.
                    boolean hasPermission = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
                    if (permissionListener != null) {
                        permissionListener.onPermissionReceiver(hasPermission);
                    }
                }
            }
        }, intentFilter);

        // The broadcast carries the same action the receiver above listens for, which is why the
        // receiver is registered before the permission request is made.
        PendingIntent permissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(actionUsbPermission), 0);
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        manager.requestPermission(driver.getDevice(), permissionIntent);
    }

    public static List<UsbSerialDriver> getSerialDeviceList(Context context) {

        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);

        // 寻找所有接入设备中相关的USB转串口的驱动
        ProbeTable customTable = new ProbeTable();
        // Only drivers matching this custom table are returned; this vendor and product pair is
        // mapped to the CDC ACM driver, so other adapters give an empty list.
        customTable.addProduct(0x0483, 0x5740, CdcAcmSerialDriver.class);
        UsbSerialProber prober = new UsbSerialProber(customTable);

        return prober.findAllDrivers(manager);
    }

    public static Device connectDevice(Context context, UsbSerialDriver driver) {
        // Only one device is kept: the current one is disconnected and cleared first, even if this
        // connect then fails.
        disconnect();

        //不设置 Context, 文件下载, 后续更新, 会出现异常.
        if (DeviceManager.getInstance().getContext() == null) {
            DeviceManager.getInstance().setContext(context.getApplicationContext());
        }

        UsbPortHolder holder = null;
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        UsbSerialPort port = null;
        try {
            UsbDeviceConnection connection = manager.openDevice(driver.getDevice());
            //当前暂时只需要第一个usb口. 因此链接第一个下标的 usb
            port = driver.getPorts().get(0);
            port.open(connection);
            port.setDTR(true);

            holder = new UsbPortHolder();
            holder.connection = new UsbSerialReader(port);
        } catch (Exception e) {
            e.printStackTrace();
            holder = null;
            if (port != null) {
                try {
                    port.close();
                } catch (Exception ignored) {
                }
            }
        }

        LanlanixDevice lanlanixDevice = null;
        if (holder != null) {
            lanlanixDevice = new LanlanixDevice(holder);
            lanlanixDevice.startWriterThread();

            //设置接收数据回调
            BDPJni.setDataReceiverListener(new DeviceEventDispatcher(lanlanixDevice));
            // The native listener is registered before the device-info request is sent, so the
            // dispatcher is in place when data comes back.
            BDPJni.getDeviceInfo();
        }
        // Stored even when null, so a failed connect leaves no current device.
        DeviceManager.getInstance().device = lanlanixDevice;
        return lanlanixDevice;
    }

    public static void disconnect() {
        Device device = DeviceManager.getInstance().getDevice();
        if (device != null) {
            // Does nothing when no device is connected.
            device.disconnect();
            DeviceManager.getInstance().device = null;
        }
    }

    //获取设备信息, 更新设备固件
    public static void update() {
        Device device = DeviceManager.getInstance().getDevice();
        DeviceInfo deviceInfo = device == null ? null : device.getDeviceInfo();
        if (deviceInfo == null) {
            return;
        }

        Context context = DeviceManager.getInstance().getContext();
        String firmwareVersion = deviceInfo.getFirmwareVersion();
        String hardwareVersion = deviceInfo.getHardwareVersion();
        String serialNumber = deviceInfo.getSerialNumber();

        ProgressListener progressListener = new ProgressListener() {

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onError(Exception e) {
            }
        };
        // The download always goes to the same file name under the app's external files "download"
        // directory.
        File file = new File(context.getExternalFilesDir("download"), "firmware.bin");
        if (!file.exists()) {
            //如果文件的父目录不存在，创建父目录
            File parentFile = file.getParentFile();
            // The parent must already be a directory or be created by mkdirs; otherwise no empty
            // file is made.
            if(parentFile != null && (parentFile.exists() ? parentFile.isDirectory() : parentFile.mkdirs())){
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        OkHttpClient httpClient = new OkHttpClient();

        FormBody body = new FormBody.Builder()
                .add("device_sn", serialNumber)
                .add("firmware_version", firmwareVersion)
                .add("hardware_version", hardwareVersion)
                .build();

        // The call is asynchronous and returns at once; the reply goes to
        // FirmwareDownloadCallback, whose progress and error reports the empty listener above
        // discards.
        httpClient.newCall(new Request.Builder().url(DeviceManager.getInstance().updateUrl).post(body).build())
                .enqueue(new FirmwareDownloadCallback(progressListener, file));
    }

}
