/*
 * Handles the update server's answer to a version query by reading the body as JSON. Only when it
 * holds a url is that address fetched with a new OkHttpClient, and the download is handed to
 * FirmwareDownloadCallback2 with the file and the body's key. A failed query or a body that cannot
 * be parsed goes to the progress listener's onError.
 */
package app.firmware;

import com.lanlanix.device.listener.ProgressListener;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * 升级服务器给出新固件时下载
 */
public class FirmwareDownloadCallback implements Callback {

    public final ProgressListener progressListener;
    public final File file;

    public FirmwareDownloadCallback(ProgressListener progressListener, File file) {
        this.progressListener = progressListener;
        this.file = file;
    }

    @Override
    public void onFailure(@NotNull Call call, @NotNull IOException e) {
        progressListener.onError(e);
    }

    @Override
    public void onResponse(@NotNull Call call, @NotNull Response response) {
        // The try-with-resources closes the response whether or not a download is started.
        try (response) {
            JSONObject json = new JSONObject(response.body().string());
            // Without a url nothing more happens and the listener is not called. With a url but no
            // key, getString throws and the error reaches onError.
            if (json.has("url")) {
                new OkHttpClient().newCall(new Request.Builder().url(json.getString("url")).build())
                        .enqueue(new FirmwareDownloadCallback2(file, json.getString("key")));
            }
        } catch (Exception e) {
            progressListener.onError(e);
        }
    }

}
