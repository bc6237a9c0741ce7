/*
 * Handles share result messages. Each message first dismisses the share object's progress dialog,
 * then its what value picks a short toast: 0 for success, 1 for a response error, 2 for a Facebook
 * error.
 */
package promo.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import belrolor.facebook.android.VideoWithNativeAd;

public class ShareResultHandler extends Handler {

    public final VideoWithNativeAd shareKit;

    public ShareResultHandler(VideoWithNativeAd videosharekit) {
        shareKit = videosharekit;
    }


    @Override
    public void handleMessage(Message msg) {
        VideoWithNativeAd.getProgressDialog(shareKit).dismiss();
        switch (msg.what) {
            case 0 :
                Toast.makeText(shareKit.getApplicationContext(),
                        "Video Posted on Facebook.", Toast.LENGTH_SHORT).show();
                break;
            case 1:
                Toast.makeText(shareKit.getApplicationContext(),
                        "Responce error.", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(shareKit.getApplicationContext(),
                        "Facebook error.", Toast.LENGTH_SHORT).show();
                break;
            // Any other what value shows no toast, though the dialog has already been dismissed.
            default:
                return;
        }
    }
}
