package com.lanlanix.device.listener;

/**
 * NMEA 语句监听
 */
public interface NMEAListener {
    /**
     * 接收到 NMEA 语句回调
     * @param nmea 一条 NMEA 原始语句
     */
    void onNMEAReceiver(String nmea);
}
