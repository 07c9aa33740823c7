package com.lanlanix.device.listener;

import com.lanlanix.device.bean.Satellite;

/**
 * 卫星信息监听
 */
 public interface SatelliteListener {

    /**
     * 接收到卫星信息
     * @param satellites 卫星信息
     */
    void onSatelliteListener(Satellite[] satellites);

}
