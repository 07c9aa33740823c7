package com.lanlanix.device.listener;

/**
 * 错误监听
 */
public interface OnErrorListener {

    /**
     * 错误回调
     * @param e 错误内容
     */
    void onError(Exception e);

}
