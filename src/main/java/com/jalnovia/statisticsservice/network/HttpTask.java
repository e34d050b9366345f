/*
 * Runs a RequestCallback's request() on AsyncTask's background thread and hands the result to
 * onResult on the main thread.
 */
package com.jalnovia.statisticsservice.network;

import android.os.AsyncTask;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public abstract class HttpTask extends AsyncTask<Object, Object, Object> implements RequestCallback {

     @Override
    protected Object doInBackground(Object... objects) {
        // Any exception cancels the task, and a cancelled AsyncTask calls onCancelled instead of
        // onPostExecute, so onResult is not called on failure.
        try {
            return request();
        } catch (UnknownHostException e) {
            e.printStackTrace();
            cancel(false);
        } catch (SocketException e) {
            e.printStackTrace();
            cancel(false);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            cancel(false);
        } catch (Exception e) {
            e.printStackTrace();
            cancel(false);
        }
        return null;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Object object) {
        super.onPostExecute(object);
        // Also receives null if request() itself returned null.
        onResult(object);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
