/*
 * Mutable pair of a raw byte payload and an integer type; setMessage keeps the given array itself,
 * not a copy.
 */
package com.lanlanix.device.bean;

/**
 * 设备传递的消息主体
 */
public class DeviceMessage {

    public byte[] message;

    public int type;

    public byte[] getMessage() {
        return message;
    }

    public void setMessage(byte[] message) {
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
