/*
 * Stand-in for DataDroid 2.x (com.foxykeep.datadroid), which no package registry serves:
 * the service the RequestManager starts. Each start runs the Operation for the request's type on
 * one of getMaximumNumberOfThreads() worker threads and sends the outcome to the request's
 * ResultReceiver; the service stops when no request is left.
 */
package com.foxykeep.datadroid.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ResultReceiver;
import android.util.Log;

import com.foxykeep.datadroid.exception.ConnectionException;
import com.foxykeep.datadroid.exception.CustomRequestException;
import com.foxykeep.datadroid.exception.DataException;
import com.foxykeep.datadroid.requestmanager.Request;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class RequestService extends Service {

    /** Does the work of one request type, on a worker thread. */
    public interface Operation {

        Bundle execute(Context context, Request request) throws ConnectionException,
                DataException, CustomRequestException;
    }

    private static final String TAG = "RequestService";

    public static final String INTENT_EXTRA_REQUEST = "com.foxykeep.datadroid.extra.request";
    public static final String INTENT_EXTRA_RECEIVER = "com.foxykeep.datadroid.extra.receiver";
    public static final String RESULT_EXTRA_STATUS_CODE = "com.foxykeep.datadroid.extra.statusCode";

    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_CONNECTION_ERROR = 1;
    public static final int RESULT_DATA_ERROR = 2;
    public static final int RESULT_CUSTOM_ERROR = 3;

    private ExecutorService mExecutor;
    private Handler mHandler;
    private int mRunningCount;
    private int mLastStartId;

    public abstract Operation getOperationForType(int requestType);

    protected abstract int getMaximumNumberOfThreads();

    @Override
    public void onCreate() {
        super.onCreate();
        mExecutor = Executors.newFixedThreadPool(getMaximumNumberOfThreads());
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final Request request = intent.getParcelableExtra(INTENT_EXTRA_REQUEST);
        final ResultReceiver receiver = intent.getParcelableExtra(INTENT_EXTRA_RECEIVER);
        mRunningCount++;
        mLastStartId = startId;
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    runRequest(request, receiver);
                } finally {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (--mRunningCount == 0) {
                                stopSelf(mLastStartId);
                            }
                        }
                    });
                }
            }
        });
        return START_NOT_STICKY;
    }

    private void runRequest(Request request, ResultReceiver receiver) {
        try {
            Bundle resultData = getOperationForType(request.getRequestType()).execute(this, request);
            send(receiver, RESULT_SUCCESS, resultData);
        } catch (ConnectionException e) {
            Log.e(TAG, "request " + request.getRequestType() + ": connection error", e);
            Bundle resultData = new Bundle();
            resultData.putInt(RESULT_EXTRA_STATUS_CODE, e.getStatusCode());
            send(receiver, RESULT_CONNECTION_ERROR, resultData);
        } catch (DataException e) {
            Log.e(TAG, "request " + request.getRequestType() + ": data error", e);
            send(receiver, RESULT_DATA_ERROR, null);
        } catch (CustomRequestException e) {
            Log.e(TAG, "request " + request.getRequestType() + ": custom error", e);
            send(receiver, RESULT_CUSTOM_ERROR, null);
        } catch (RuntimeException e) {
            // An answer the operation could not read (or an unknown request type).
            Log.e(TAG, "request " + request.getRequestType() + ": data error", e);
            send(receiver, RESULT_DATA_ERROR, null);
        }
    }

    /**
     * On Android the receiver is called back on its handler's (main) thread; Robolectric's
     * ResultReceiver calls it on the sending thread, so the result is sent from the main thread.
     */
    private void send(final ResultReceiver receiver, final int resultCode, final Bundle resultData) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                receiver.send(resultCode, resultData);
            }
        });
    }

    @Override
    public void onDestroy() {
        mExecutor.shutdown();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
