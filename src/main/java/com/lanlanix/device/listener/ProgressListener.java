package com.lanlanix.device.listener;

/**
 * 进度监听
 */
public interface ProgressListener extends OnErrorListener{

    /**
     * 进度变化
     * @param progress 进度
     */
    void onProgress(int progress);

}
