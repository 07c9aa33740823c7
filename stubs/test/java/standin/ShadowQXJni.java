/* Stand-in for the QX positioning SDK behind QXJni, which cannot be had. */
package standin;

import com.lanlanix.device.bdp.QXJni;
import com.lanlanix.device.listener.QXReceiverListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(QXJni.class)
public class ShadowQXJni {

    private static QXReceiverListener listener;
    private static boolean started;

    @Implementation
    protected static void setOnchangeListener(QXReceiverListener receiverListener) {
        listener = receiverListener;
    }

    @Implementation
    protected static void startNDK(String zdname, String companyName, String series, String appName, String appKey,
                                   int moduleCount, String configKey, String msgKey) {
        started = true;
        listener.onStatusCallback(1);
    }

    @Implementation
    protected static void injectSourceData(byte[] data) {
        for (String sentence : new String(data).split("\r?\n")) {
            if (started && sentence.startsWith("$")) {
                listener.onNMEAReceive(System.currentTimeMillis(), sentence);
            }
        }
    }

    @Implementation
    protected static void stopQX() {
        started = false;
        listener.onStatusCallback(0);
    }
}
