/*
 * Runnable that the conversion callback posts on failure; it shows a long error toast through the
 * converter's application context.
 */
package app.listeners;

import android.widget.Toast;

public class EncodingErrorToast implements Runnable {
    public final ConversionCompleteListener owner;

    public EncodingErrorToast(ConversionCompleteListener listener) {
        this.owner = listener;
    }

    @Override
    public void run() {
        Toast.makeText(owner.converter.getApplicationContext(), "Problem While Encoding", Toast.LENGTH_LONG).show();
    }
}
