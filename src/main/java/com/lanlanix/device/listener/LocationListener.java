package com.lanlanix.device.listener;

import com.lanlanix.device.bean.WLocation;

/**
 * 位置监听
 */
public interface LocationListener extends OnErrorListener{

    /**
     * 位置变化
     * @param location 位置
     */
    void onLocationChanged(WLocation location);

}
