/*
 * Static native entry points that feed data to the device, send commands and start firmware
 * updates. These methods need the native library that DeviceManager loads in its static
 * initialiser.
 */
package com.lanlanix.device.bdp;

import com.lanlanix.device.listener.OnDataReceiveListener;

/**
 * Results come back through the listener passed to setDataReceiverListener; DeviceManager
 * registers a DeviceEventDispatcher on each successful connect.
 */
public class BDPJni {

    public native static void injectData(byte[] data);

    /**
     * 设置数据接受回调
     */
    public native static void setDataReceiverListener(OnDataReceiveListener listener);

    public native static void removeListener();

    /**
     * 获取设备信息
     */
    public native static void getDeviceInfo();

    /**
     * 给设备发送数据
     */
    public native static void sendDataToDevice(byte[] data);

    /**
     * 解析NMEA
     */
    public native static void parseNMEA(String data);

    public native static void setMXTRate(int Hz);

    public native static void setUBXRate(int Hz);

    /**
     * 固件升级
     * @param path 升级文件地址
     */
    public native static int update(String path, String key);

    public native static void setMXTEphemeris(byte[] data, long dataLength, double latitude, double longitude, double altitude);

    /**
     * 设置设备id
     */
    public native static void setDeviceId(String level, String code);

}
