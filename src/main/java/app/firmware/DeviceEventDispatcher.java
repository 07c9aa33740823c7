/*
 * Passes the parser's callbacks on to one LanlanixDevice. Locations, satellite arrays and NMEA
 * strings go to whichever listener the device holds at that moment, and are dropped when it holds
 * none. Errors go to the device's onError, and device info is stored on the device. Bytes the
 * parser asks to send are queued through the device's write, so they leave in order with
 * everything else written to the receiver.
 */
package app.firmware;

import com.lanlanix.device.bean.DeviceInfo;
import com.lanlanix.device.bean.DeviceMessage;
import com.lanlanix.device.bean.Satellite;
import com.lanlanix.device.bean.WLocation;
import com.lanlanix.device.listener.OnDataReceiveListener;

public class DeviceEventDispatcher implements OnDataReceiveListener {

    public final LanlanixDevice device;

    public DeviceEventDispatcher(LanlanixDevice device) {
        this.device = device;
    }

    @Override
    public void onLocationChanged(WLocation location) {
        if (device.locationListener != null) {
            device.locationListener.onLocationChanged(location);
        }
    }

    @Override
    public void onError(Exception e) {
        device.onError(e);
    }

    @Override
    public void onSatelliteListener(Satellite[] satellites) {
        if (device.satelliteListener != null) {
            device.satelliteListener.onSatelliteListener(satellites);
        }
    }

    @Override
    public void onNMEAReceiver(String nmea) {
        if (device.nmeaListener != null) {
            device.nmeaListener.onNMEAReceiver(nmea);
        }
    }

    @Override
    public void onDeviceInfoReceiver(DeviceInfo info) {
        device.deviceInfo = info;
    }

    @Override
    public void onMessageReceiver(DeviceMessage message) {
    }

    @Override
    public void onOutputListener(byte[] data) {
        device.write(data);
    }

}
