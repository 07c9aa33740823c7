package com.lanlanix.device.listener;

/**
 * USB 权限监听
 */
public interface OnUSBPermissionListener {

    /**
     * USB 权限回调
     * @param granted true USB 权限许可
     */
    void onPermissionReceiver(boolean granted);

}
