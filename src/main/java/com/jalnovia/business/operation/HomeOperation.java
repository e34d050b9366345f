/*
 * Handles the home-page request by logging a marker line and returning an empty Bundle. It sends
 * no network request and reads nothing from the request.
 */
package com.jalnovia.business.operation;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.foxykeep.datadroid.exception.ConnectionException;
import com.foxykeep.datadroid.exception.CustomRequestException;
import com.foxykeep.datadroid.exception.DataException;
import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.service.RequestService;

/**
 * @ClassName: HomeOperation
 * @Description: 首页服务
 */
public class HomeOperation implements RequestService.Operation {

    public static String TAG = "HomeOperation";

    /** ID */
    public static final String HOME_OPERATION_PARAM_UID = "home_operation_param_uid";


    @Override
    public Bundle execute(Context context, Request request)
            throws ConnectionException, DataException,
            CustomRequestException {

        Log.e(TAG, "----------------home response datas---------------------");

        // No keys are put, so any lookup a caller makes on this bundle gets the default value.
        Bundle bundle = new Bundle();

        return bundle;
    }

}
