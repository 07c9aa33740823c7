package com.lanlanix.device.listener;

import com.lanlanix.device.bean.DeviceInfo;

/**
 * 设备信息接收监听
 */
public interface DeviceInfoListener {

    /**
     * 设备信息接收
     * @param info 设备信息
     */
    void onDeviceInfoReceiver(DeviceInfo info);

}
