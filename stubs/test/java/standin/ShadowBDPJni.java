/* Stand-in for the native library BeiDouProbe behind BDPJni, which cannot be had. */
package standin;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.lanlanix.device.bdp.BDPJni;
import com.lanlanix.device.bean.DeviceInfo;
import com.lanlanix.device.bean.Satellite;
import com.lanlanix.device.bean.WLocation;
import com.lanlanix.device.listener.OnDataReceiveListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Implements(BDPJni.class)
public class ShadowBDPJni {

    private static OnDataReceiveListener listener;
    private static final ByteArrayOutputStream line = new ByteArrayOutputStream();
    private static float speed, bearing, pDOP, vDOP;
    private static int inView;
    private static final Map<String, List<int[]>> groups = new HashMap<>();
    private static final Map<String, Satellite> satellites = new LinkedHashMap<>();

    public static byte[] sentence(String body) {
        return ("$" + body + "*" + checksum(body) + "\r\n").getBytes(UTF_8);
    }

    private static String checksum(String body) {
        int sum = 0;
        for (byte b : body.getBytes(UTF_8)) {
            sum ^= b;
        }
        return String.format("%02X", sum & 0xFF);
    }

    private static void send(byte[] data) {
        if (listener != null) {
            listener.onOutputListener(data);
        }
    }

    @Implementation
    protected static synchronized void setDataReceiverListener(OnDataReceiveListener dataReceiveListener) {
        listener = dataReceiveListener;
        line.reset();
        speed = bearing = pDOP = vDOP = inView = 0;
        groups.clear();
        satellites.clear();
    }

    @Implementation
    protected static synchronized void removeListener() {
        listener = null;
    }

    @Implementation
    protected static synchronized void injectData(byte[] data) {
        for (byte b : data) {
            if (b == '\n') {
                parseNMEA(line.toString(UTF_8));
                line.reset();
            } else {
                line.write(b);
            }
        }
    }

    @Implementation
    protected static synchronized void parseNMEA(String nmea) {
        String sentence = nmea.trim();
        int star = sentence.lastIndexOf('*');
        if (listener == null || !sentence.startsWith("$") || star < 0
                || !sentence.substring(star + 1).equalsIgnoreCase(checksum(sentence.substring(1, star)))) {
            return;
        }
        listener.onNMEAReceiver(sentence);
        String[] f = sentence.substring(0, star).split(",", -1);
        switch (f[0].length() == 6 ? f[0].substring(3) : f[0].substring(1)) {
            case "RMC":
                speed = number(f[7]) * 1852 / 3600;
                bearing = number(f[8]);
                break;
            case "GSA":
                pDOP = number(f[15]);
                vDOP = number(f[17]);
                break;
            case "GSV":
                inView = (int) number(f[3]);
                gsv(f[0].substring(1, 3), f);
                break;
            case "GGA":
                if (!f[2].isEmpty() && !f[4].isEmpty()) {
                    WLocation location = new WLocation();
                    location.setTime(System.currentTimeMillis());
                    location.setLatitude(degrees(f[2], f[3]));
                    location.setLongitude(degrees(f[4], f[5]));
                    location.setAltitude(number(f[9]));
                    location.setSpeed(speed);
                    location.setBearing(bearing);
                    location.fixStatus = (int) number(f[6]);
                    location.nSatsInUse = (int) number(f[7]);
                    location.hDOP = number(f[8]);
                    location.diffAge = number(f[13]);
                    location.pDOP = pDOP;
                    location.vDOP = vDOP;
                    location.nSatsInView = inView;
                    listener.onLocationChanged(location);
                }
                break;
            case "PLXI":
                DeviceInfo info = new DeviceInfo();
                info.model = f[1];
                info.deviceID = f[2];
                info.serialNumber = f[3];
                info.firmwareVersion = f[4];
                info.hardwareVersion = f[5];
                info.productNameZH = f[6];
                info.productNameEN = f[7];
                listener.onDeviceInfoReceiver(info);
                break;
        }
    }

    private static float number(String field) {
        return field.isEmpty() ? 0 : Float.parseFloat(field);
    }

    private static double degrees(String value, String hemisphere) {
        double v = Double.parseDouble(value);
        double degrees = (int) (v / 100) + v % 100 / 60;
        return "S".equals(hemisphere) || "W".equals(hemisphere) ? -degrees : degrees;
    }

    private static void gsv(String talker, String[] f) {
        if ("1".equals(f[2])) {
            groups.put(talker, new ArrayList<>());
        }
        List<int[]> sats = groups.get(talker);
        if (sats == null) {
            return;
        }
        for (int i = 4; i + 3 < f.length; i += 4) {
            sats.add(new int[]{(int) number(f[i]), (int) number(f[i + 1]), (int) number(f[i + 2]), (int) number(f[i + 3])});
        }
        if (f[2].equals(f[1])) {
            Satellite satellite = new Satellite();
            satellite.totalNum = inView;
            satellite.prn = sats.stream().mapToInt(sat -> sat[0]).toArray();
            satellite.elevation = sats.stream().mapToInt(sat -> sat[1]).toArray();
            satellite.azimuth = sats.stream().mapToInt(sat -> sat[2]).toArray();
            satellite.cn0 = sats.stream().map(sat -> new int[]{sat[3]}).toArray(int[][]::new);
            satellite.nSigs = sats.stream().mapToInt(sat -> 1).toArray();
            groups.remove(talker);
            satellites.put(talker, satellite);
            listener.onSatelliteListener(satellites.values().toArray(new Satellite[0]));
        }
    }

    @Implementation
    protected static synchronized void getDeviceInfo() {
        send(sentence("PLXQ,INFO"));
    }

    @Implementation
    protected static synchronized void sendDataToDevice(byte[] data) {
        send(data);
    }

    @Implementation
    protected static synchronized void setMXTRate(int hz) {
        send(sentence("PLXR,MXT," + hz));
    }

    @Implementation
    protected static synchronized void setUBXRate(int hz) {
        send(sentence("PLXR,UBX," + hz));
    }

    @Implementation
    protected static synchronized void setDeviceId(String level, String code) {
        send(sentence("PLXD," + level + "," + code));
    }

    @Implementation
    protected static synchronized void setMXTEphemeris(byte[] data, long length, double latitude, double longitude, double altitude) {
        send(sentence("PLXE," + latitude + "," + longitude + "," + altitude + "," + length));
        send(Arrays.copyOf(data, (int) length));
    }

    @Implementation
    protected static synchronized int update(String path, String key) {
        try {
            byte[] file = Files.readAllBytes(Paths.get(path));
            send(sentence("PLXU," + file.length + "," + key));
            send(file);
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }
}
