package com.jalnovia.business.request.manager;

import android.content.Context;

import com.jalnovia.business.request.service.MyRequestService;
import com.foxykeep.datadroid.requestmanager.RequestManager;

public final class MyRequestManager extends RequestManager {
    
    /**
     * The singleton instance
     */
    private static MyRequestManager sInstance;
    
    /**
     * Method that returns the singleton instance
     * @param context The context
     * @return The singleton instance of MyRequestManager
     */
    public static synchronized MyRequestManager from(Context context) {
        // Synchronized, so concurrent first calls create one instance. Only the first call's
        // context reaches the constructor; contexts passed later are ignored.
        if (sInstance == null) {
            sInstance = new MyRequestManager(context);
        }
        
        return sInstance;
    }
    
    /**
     * Constructor of <code>MyRequestManager</code>. Uses <code>MyRequestService</code> as the service class called to execute the requests.
     * @param context The context
     */
    private MyRequestManager(Context context) {
        // Binds every request to MyRequestService, whose switch maps request types to operations.
        super(context, MyRequestService.class);
    }
    
}
