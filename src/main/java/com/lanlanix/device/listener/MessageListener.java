package com.lanlanix.device.listener;

import com.lanlanix.device.bean.DeviceMessage;

/**
 * 消息监听
 */
public interface MessageListener {

    /**
     * 接收到消息
     * @param message 消息对象
     */
    void onMessageReceiver(DeviceMessage message);

}
