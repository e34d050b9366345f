/*
 * Returns the reply text unparsed, as a CharSequence under the key data, and leaves the decoding
 * to the receiver.
 */
package com.jalnovia.business.operation;

import android.os.Bundle;

public class LinliquanListOperation extends BaseJsonPostOperation{

    @Override
    public Bundle parserResp(String jsonString) {
        Bundle bundle = new Bundle();
        bundle.putCharSequence("data", jsonString);
        return bundle;
    }

}
