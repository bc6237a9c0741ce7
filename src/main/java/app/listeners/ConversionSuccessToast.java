/*
 * Runnable that the conversion callback posts on success; it shows a long toast through the
 * converter's application context.
 */
package app.listeners;

import android.widget.Toast;

public class ConversionSuccessToast implements Runnable {
    public final ConversionCompleteListener owner;

    public ConversionSuccessToast(ConversionCompleteListener listener) {
        this.owner = listener;
    }

    @Override
    public void run() {
        Toast.makeText(owner.converter.getApplicationContext(), "SUCESS", Toast.LENGTH_LONG).show();
    }
}
