/*
 * Static native bindings that register a QXReceiverListener, start with identifying strings, a
 * module count and two keys, receive network status and raw source bytes, and stop through stopQX.
 */
package com.lanlanix.device.bdp;

import com.lanlanix.device.listener.QXReceiverListener;

public class QXJni {

    public native static void setOnchangeListener(QXReceiverListener listener);

    /**
     * 开启ndk
     */
    public native static void startNDK(String zdname, String companyName, String series, String AppName, String appKey, int moduleCount, String ConfigKey, String MSGKey);

    /**
     * 网络状态设置
     */
    public native static void setConnectStatus(int status);

    /**
     * 注入源数据
     */
    public native static void injectSourceData(byte[] data);

    /**
     * NDK 停止.
     */
    public native static void stopQX();
}
