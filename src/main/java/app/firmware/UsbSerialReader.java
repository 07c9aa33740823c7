/*
 * Reads the serial port on a daemon thread that the constructor starts, and passes each chunk read
 * to BDPJni.injectData for parsing. write and close go straight to the port.
 */
package app.firmware;

import com.hoho.android.usbserial.driver.UsbSerialPort;
import com.lanlanix.device.bdp.BDPJni;

import java.io.IOException;
import java.util.Arrays;

/**
 * 在自己的线程读取串口, 数据交给 BeiDouProbe 解析
 */
public class UsbSerialReader extends Thread {

    public final UsbSerialPort port;

    public UsbSerialReader(UsbSerialPort port) {
        this.port = port;
        setDaemon(true);
        start();
    }

    @Override
    public void run() {
        byte[] buffer = new byte[1024];
        int len;
        // The loop ends only when read returns a negative count. Each chunk is copied because the
        // buffer is reused.
        while ((len = port.read(buffer, 0)) >= 0) {
            BDPJni.injectData(Arrays.copyOf(buffer, len));
        }
    }

    public void write(byte[] bytes) throws IOException {
        port.write(bytes, 1000);
    }

    public void close() {
        port.close();
    }

}
