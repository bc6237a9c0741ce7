package belrolor.videomaker.inAppUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/*
 * CLASS: IabBroadcastReceiver
 *
 * DESCRIPTION: BroadcastReceiver that notifies its listener whenever a broadcast is received.
 *
 * PUBLIC CLASS METHODS:
 * ---------------------
 * Fields: listener - Listener notified when a broadcast is received
 *
 * METHODS: onReceive - Broadcast receiver method called when a broadcast is received
 */

public class IabBroadcastReceiver extends BroadcastReceiver {
    // listener that is notified when a broadcast is received
    public OnBroadcastListener listener;

    public interface OnBroadcastListener {
        void onBroadcastReceived();
    }

    // pre: context and intent are not null
    // post: notifies the listener when a broadcast is received, if one has been set
    @Override
    public void onReceive(Context context, Intent intent) {

        // listener is a public field that may be unset; a broadcast arriving while it is null is
        // dropped, not queued or replayed later.
        if (listener != null) {
            listener.onBroadcastReceived();
        }
    }
}
