/*
 * Every broadcast it receives is passed to one Listener's onNotification; onReceive ignores the
 * intent's action and extras. The listener is fixed at construction and must be non-null, since
 * onReceive calls it without a check.
 */
package in.norlador.apps.omezyoecom.dtmessenger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the app's push events and hands them to the screen that registered it.
 */
public class DCMBroadcastReceiver extends BroadcastReceiver {

    private Listener listener;

    public DCMBroadcastReceiver(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        listener.onNotification();
    }

    public interface Listener {
        void onUserNotification();

        void onNotification();
    }
}
