/*
 * Callback interface delivering SDK status codes, timestamped NMEA sentences and raw bytes sent
 * from the module.
 */
package com.lanlanix.device.listener;

public interface QXReceiverListener {
    /**
     * SDK状态回调
     */
    void onStatusCallback(int sdkState);

    /**
     * NMEA回调
     */
    void onNMEAReceive(long timeStamp, String msg);

    /**
     * 模块发送给APP的数据的回调
     */
    void ModuleSendCallback(byte[] data);
}
