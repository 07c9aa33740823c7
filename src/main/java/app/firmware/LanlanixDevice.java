/*
 * Implements Device over one USB serial connection. Bytes for the receiver, whether from the app,
 * the parser's callbacks or NTRIP corrections, go onto one queue and are written in order by a
 * single daemon thread. Bytes queued before startWriterThread runs wait there. Listener fields and
 * deviceInfo are read and set by DeviceEventDispatcher. Rates, device id and teardown go through
 * static BDPJni calls, and an NTRIP account starts a client whose errors go to the location
 * listener.
 */
package app.firmware;

import com.lanlanix.device.Device;
import com.lanlanix.device.bdp.BDPJni;
import com.lanlanix.device.bean.DeviceInfo;
import com.lanlanix.device.listener.LocationListener;
import com.lanlanix.device.listener.NMEAListener;
import com.lanlanix.device.listener.SatelliteListener;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class LanlanixDevice implements Device {

    public final UsbPortHolder holder;
    public LocationListener locationListener;
    public SatelliteListener satelliteListener;
    public NMEAListener nmeaListener;
    public volatile DeviceInfo deviceInfo;

    /**
     * The queue is unbounded, so write does not block its caller, whether that is the app, the
     * parser or the NTRIP thread.
     */
    private final BlockingQueue<byte[]> writeQueue = new LinkedBlockingQueue<>();
    private Thread writerThread;
    private NtripClient ntripClient;

    public LanlanixDevice(UsbPortHolder holder) {
        this.holder = holder;
    }

    public void startWriterThread() {
        writerThread = new Thread(() -> {
            try {
                while (true) {
                    // take blocks until bytes arrive. The interrupt from disconnect, or a failed
                    // or closed write, ends the loop through the catch below.
                    holder.connection.write(writeQueue.take());
                }
            } catch (Exception e) {
                // 断开连接
            }
        });
        writerThread.setDaemon(true);
        writerThread.start();
    }

    void onError(Exception e) {
        // The field is read once into a local, so a listener cleared by another thread between the
        // check and the call is not dereferenced.
        LocationListener listener = locationListener;
        if (listener != null) {
            listener.onError(e);
        }
    }

    @Override
    public void write(byte[] bytes) {
        writeQueue.add(bytes);
    }

    @Override
    public void setLocationListener(LocationListener listener) {
        locationListener = listener;
    }

    @Override
    public void setSatelliteListener(SatelliteListener listener) {
        satelliteListener = listener;
    }

    @Override
    public void setNMEAListener(NMEAListener listener) {
        nmeaListener = listener;
    }

    @Override
    public synchronized void disconnect() {
        if (ntripClient != null) {
            ntripClient.close();
        }
        // Requires startWriterThread to have run, since writerThread is null until then.
        writerThread.interrupt();
        holder.connection.close();
        // Detaches the parser's listener, so no further callbacks reach this device's listeners.
        BDPJni.removeListener();
    }

    @Override
    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    @Override
    public void set5Hz() {
        BDPJni.setMXTRate(5);
        BDPJni.setUBXRate(5);
    }

    @Override
    public void set1Hz() {
        BDPJni.setMXTRate(1);
        BDPJni.setUBXRate(1);
    }

    @Override
    public synchronized void setNtripAccount(String host, int port, String user, String password, String mountpoint) {
        // Only one client runs at a time. Closing the old one sets its closed flag, so its thread
        // ends without reporting an error. synchronized keeps this from interleaving with
        // disconnect.
        if (ntripClient != null) {
            ntripClient.close();
        }
        // The constructor starts the client's thread at once. Corrections enter the same write
        // queue as all other bytes.
        ntripClient = new NtripClient(host, port, user, password, mountpoint, this::write, this::onError);
    }

    @Override
    public void setDeviceId(String level, String code) {
        BDPJni.setDeviceId(level, code);
    }

}
