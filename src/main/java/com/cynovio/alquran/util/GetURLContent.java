/*
 * Downloads one URL on a background thread with HttpURLConnection and passes the decoded body to
 * the caller's delegate. Only urls[0] is used, and any further arguments are ignored.
 */
package com.cynovio.alquran.util;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GETs the URL given to execute() and hands the body to AsyncResponse.onCompleted on the main
 * thread. Any failure, or a status other than 200, hands "" instead.
 */
public class GetURLContent extends AsyncTask<String, Void, String> {

    public interface AsyncResponse {
        void onCompleted(String result);
    }

    private final AsyncResponse delegate;

    public GetURLContent(AsyncResponse delegate) {
        this.delegate = delegate;
    }

    @Override
    protected String doInBackground(String... urls) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            // Sets 15-second limits on connecting and on each read, so a stalled server ends in
            // the "" result rather than a hung task.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            // The body is decoded as UTF-8, whatever charset the server declares.
            return out.toString("UTF-8");
        } catch (Exception e) {
            GlobalSettings.Log(e);
            return "";
        } finally {
            // Runs on every path, including the early non-200 return.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // With a null delegate, the task still fetches the body but drops the result.
        if (delegate != null) {
            delegate.onCompleted(result);
        }
    }
}
