/*
 * Forwards every broadcast it receives, whatever its intent holds, to the one listener given at
 * construction. Which broadcasts arrive depends only on the IntentFilter this receiver is
 * registered with.
 */
package com.solrovex.excluslive.util.iap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes the store's com.android.vending.billing.PURCHASES_UPDATED broadcast on to its listener.
 */
public class IabBroadcastReceiver extends BroadcastReceiver {

    public interface IabBroadcastListener {
        void receivedBroadcast();
    }

    private final IabBroadcastListener listener;

    public IabBroadcastReceiver(IabBroadcastListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        listener.receivedBroadcast();
    }
}
