/*
 * Receives an HTTP response, writes its body to a local file and then passes that file's path and
 * the stored key to BDPJni.update. Network failures are ignored and unsuccessful responses are
 * only closed. Any exception while writing or updating is printed.
 */
package app.firmware;

import com.lanlanix.device.bdp.BDPJni;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

public class FirmwareDownloadCallback2 implements Callback {

    /**
     * Target of the download; FileOutputStream truncates any existing content before writing
     * starts.
     */
    public final File file;
    /**
     * Passed unchanged to BDPJni.update together with the file's absolute path.
     */
    public final String key;

    public FirmwareDownloadCallback2(File file, String key) {
        this.file = file;
        this.key = key;
    }

    @Override
    public void onFailure(@NotNull Call call, @NotNull IOException e) {
    }

    @Override
    public void onResponse(@NotNull Call call, @NotNull Response response) {
        if (response.isSuccessful()) {
            ResponseBody body = response.body();
            if (body != null) {
                InputStream in = body.byteStream();
                DataOutputStream out = null;
                try {
                    out = new DataOutputStream(new FileOutputStream(file));
                    byte[] buffer = new byte[1024];
                    int len;
                    // Copies in chunks of up to 1024 bytes until read returns -1, flushing each
                    // chunk to the file.
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        out.flush();
                    }
                    // 下载完成后交给设备升级
                    BDPJni.update(file.getAbsolutePath(), key);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs whether the copy and update succeeded or threw; closing the body stream
                    // also releases the response.
                    try {
                        if (in != null) {
                            in.close();
                        }
                        if (out != null) {
                            out.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            response.close();
        }
    }

}
