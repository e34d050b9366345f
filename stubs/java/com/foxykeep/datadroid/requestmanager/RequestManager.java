/*
 * Stand-in for DataDroid 2.x (com.foxykeep.datadroid), which no package registry serves:
 * hands each request to the app's RequestService (started with the request and a ResultReceiver)
 * and gives the service's answer to the request's listener on the main thread.
 */
package com.foxykeep.datadroid.requestmanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import com.foxykeep.datadroid.service.RequestService;

import java.util.ArrayList;
import java.util.List;

public abstract class RequestManager {

    /** Told on the main thread how a request given to execute ended. */
    public interface RequestListener {

        void onRequestFinished(Request request, Bundle resultData);

        /** statusCode is the HTTP status, or -1 when the server could not be reached. */
        void onRequestConnectionError(Request request, int statusCode);

        void onRequestDataError(Request request);

        void onRequestCustomError(Request request, Bundle resultData);
    }

    private final Context mContext;
    private final Class<? extends RequestService> mRequestService;
    private final List<RequestReceiver> mRunning = new ArrayList<RequestReceiver>();

    protected RequestManager(Context context, Class<? extends RequestService> requestService) {
        mContext = context.getApplicationContext();
        mRequestService = requestService;
    }

    /**
     * A listener that launches a request equal to one of its own still running gets that one's
     * answer, once (screens launch their first page both in initAllMembers and as the initial
     * request).
     */
    public final void execute(Request request, RequestListener listener) {
        for (RequestReceiver running : mRunning) {
            if (running.mListener == listener && running.mRequest.equals(request)) {
                return;
            }
        }
        RequestReceiver receiver = new RequestReceiver(request, listener);
        mRunning.add(receiver);
        Intent intent = new Intent(mContext, mRequestService);
        intent.putExtra(RequestService.INTENT_EXTRA_REQUEST, request);
        intent.putExtra(RequestService.INTENT_EXTRA_RECEIVER, receiver);
        mContext.startService(intent);
    }

    private final class RequestReceiver extends ResultReceiver {

        private final Request mRequest;
        private final RequestListener mListener;

        RequestReceiver(Request request, RequestListener listener) {
            super(new Handler(Looper.getMainLooper()));
            mRequest = request;
            mListener = listener;
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            mRunning.remove(this);
            switch (resultCode) {
                case RequestService.RESULT_SUCCESS:
                    mListener.onRequestFinished(mRequest, resultData);
                    break;
                case RequestService.RESULT_CONNECTION_ERROR:
                    mListener.onRequestConnectionError(mRequest,
                            resultData.getInt(RequestService.RESULT_EXTRA_STATUS_CODE));
                    break;
                case RequestService.RESULT_DATA_ERROR:
                    mListener.onRequestDataError(mRequest);
                    break;
                default:
                    mListener.onRequestCustomError(mRequest, resultData);
                    break;
            }
        }
    }
}
