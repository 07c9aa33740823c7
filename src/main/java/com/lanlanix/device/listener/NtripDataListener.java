package com.lanlanix.device.listener;

/**
 * 差分数据监听
 */
public interface NtripDataListener {

    /**
     * 差分数据处理
     * @param data 差分数据
     */
    void onDataReceive(byte[] data);

}
