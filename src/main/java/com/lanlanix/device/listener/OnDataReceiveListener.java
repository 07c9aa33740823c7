package com.lanlanix.device.listener;

/**
 * 数据接收监听
 */
public interface OnDataReceiveListener extends LocationListener,
        SatelliteListener, DeviceInfoListener, MessageListener,
        NMEAListener {

    /**
     * 原始数据
     * @param data 原始数据
     */
    void onOutputListener(byte[] data);

}
