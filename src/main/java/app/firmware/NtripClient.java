/*
 * Runs one NTRIP session on a daemon thread that the constructor starts. It connects, sends a GET
 * for the mountpoint with Basic credentials, and accepts either an HTTP/1.x 200 answer, whose
 * headers it skips, or an ICY 200 answer. It then hands each chunk read to the data listener. A
 * refusal, the end of the stream or a socket failure goes to the error listener, unless close was
 * called first.
 */
package app.firmware;

import android.util.Base64;

import com.lanlanix.device.listener.NtripDataListener;
import com.lanlanix.device.listener.OnErrorListener;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;

/**
 * NTRIP 1.0 客户端: 在自己的线程向 caster 请求挂载点, 差分数据交给 NtripDataListener
 */
public class NtripClient extends Thread {

    private final String host;
    private final int port;
    private final String request;
    private final NtripDataListener dataListener;
    private final OnErrorListener errorListener;
    private final Socket socket = new Socket();
    private volatile boolean closed;

    public NtripClient(String host, int port, String user, String password, String mountpoint,
                       NtripDataListener dataListener, OnErrorListener errorListener) {
        this.host = host;
        this.port = port;
        // NO_WRAP keeps a long user:password value from getting a line break that would split the
        // Authorization header.
        this.request = "GET /" + mountpoint + " HTTP/1.0\r\nUser-Agent: NTRIP LanlanixDevice\r\nAuthorization: Basic "
                + Base64.encodeToString((user + ":" + password).getBytes(), Base64.NO_WRAP) + "\r\n\r\n";
        this.dataListener = dataListener;
        this.errorListener = errorListener;
        setDaemon(true);
        start();
    }

    @Override
    public void run() {
        try (socket) {
            socket.connect(new InetSocketAddress(host, port));
            socket.getOutputStream().write(request.getBytes());
            InputStream in = socket.getInputStream();
            String status = readLine(in);
            // The word boundary after 200 rejects statuses such as 2000. For example, "HTTP/1.1
            // 200 OK" passes, while "HTTP/1.1 401 Unauthorized" fails this test and the ICY test,
            // and so throws.
            if (status.matches("HTTP/1\\.[01] 200\\b.*")) {
                while (!readLine(in).isEmpty()) {
                    // 跳过 HTTP 头
                }
            } else if (!status.startsWith("ICY 200")) {
                throw new IOException("NTRIP caster answered: " + status);
            }
            byte[] buffer = new byte[1024];
            int len;
            while (!closed && (len = in.read(buffer)) != -1) {
                // The chunk is copied because the next read reuses the buffer. Each chunk is 1 to
                // 1024 bytes.
                dataListener.onDataReceive(Arrays.copyOf(buffer, len));
            }
            // Reached when the caster ends the stream or when close was set between reads. In the
            // second case the catch does not report it.
            throw new EOFException("NTRIP caster closed the connection");
        } catch (IOException e) {
            if (!closed) {
                errorListener.onError(e);
            }
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        // Reads one byte at a time so nothing past the line is taken from the stream that later
        // carries corrections. trim drops the trailing CR. At end of stream the partial line is
        // returned, so the header loop stops and an empty status fails both checks.
        for (int c; (c = in.read()) != -1 && c != '\n'; ) {
            line.append((char) c);
        }
        return line.toString().trim();
    }

    public void close() {
        closed = true;
        try {
            // Closing the socket makes a read blocked in run throw. closed is set first, so that
            // exception is not reported.
            socket.close();
        } catch (IOException e) {
            // 已关闭
        }
    }

}
