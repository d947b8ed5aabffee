// Stand-in for the AWS SDK's TransferNetworkLossHandler: the one per process that the app creates
// before building a TransferUtility (uploads here are single attempts, not paused and resumed).
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.content.Context;

public class TransferNetworkLossHandler {
    private static TransferNetworkLossHandler instance;

    private TransferNetworkLossHandler() {}

    public static synchronized TransferNetworkLossHandler getInstance(Context context) {
        if (instance == null) instance = new TransferNetworkLossHandler();
        return instance;
    }
}
