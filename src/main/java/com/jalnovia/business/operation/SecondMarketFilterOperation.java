/*
 * Overrides parserResp to return the reply text unparsed under "data" as a CharSequence, leaving
 * parsing to the receiver.
 */
package com.jalnovia.business.operation;

import android.os.Bundle;

public class SecondMarketFilterOperation extends BaseJsonPostOperation{


    @Override
    public Bundle parserResp(String resultJson) {
        Bundle bundle = new Bundle();
        bundle.putCharSequence("data", resultJson);
        return bundle;
    }
}
