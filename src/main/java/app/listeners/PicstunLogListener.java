/*
 * FFmpegKit log callback for the Picstun screen that forwards each message to the Android debug
 * log under an empty tag.
 */
package app.listeners;

import android.util.Log;

import com.arthenica.ffmpegkit.LogCallback;
import belrolor.videomaker.newscreen.PicstunActivity;

public class PicstunLogListener implements LogCallback {

    public final PicstunActivity activity;

    public PicstunLogListener(PicstunActivity picstunActivity) {
        this.activity = picstunActivity;
    }

    @Override
    public void apply(com.arthenica.ffmpegkit.Log logMessage) {
        Log.d("",logMessage.getMessage());
    }
}
