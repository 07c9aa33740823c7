/*
 * Base of the device tests. Each test runs under Robolectric with the application context and
 * connects to Receiver. Every location, error, satellite array and NMEA string is collected in one
 * list in arrival order. await polls a condition every 10 ms and fails after 10 seconds.
 * disconnect runs after each test.
 */
package com.lanlanix.device;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lanlanix.device.bean.WLocation;
import com.lanlanix.device.listener.LocationListener;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.Receiver;
import standin.ShadowBDPJni;

@RunWith(RobolectricTestRunner.class)
public abstract class ReceiverTest implements LocationListener {

    protected final Context context = RuntimeEnvironment.getApplication();
    /**
     * Callbacks add from other threads while the test thread reads, hence a CopyOnWriteArrayList.
     */
    protected final List<Object> received = new CopyOnWriteArrayList<>();

    protected Device connect() throws Exception {
        Receiver.attach(context, 0x0483, 0x5740, true);
        DeviceManager.getInstance().setContext(context);
        Device device = DeviceManager.connectDevice(context, DeviceManager.getSerialDeviceList(context).get(0));
        // Listeners are set only once the info has arrived, so the PLXI sentence from connecting
        // never lands in received.
        await(() -> device.getDeviceInfo() != null);
        device.setLocationListener(this);
        device.setSatelliteListener(received::add);
        device.setNMEAListener(received::add);
        return device;
    }

    protected static void send(String body) {
        Receiver.send(ShadowBDPJni.sentence(body));
    }

    protected static void await(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
        }
    }

    @Override
    public void onLocationChanged(WLocation location) {
        received.add(location);
    }

    @Override
    public void onError(Exception e) {
        // Errors are collected too, so a test can wait for one by checking that received is no
        // longer empty.
        received.add(e);
    }

    @After
    public void disconnect() {
        DeviceManager.disconnect();
    }
}
