package app.listeners;

import android.widget.Toast;

import java.util.concurrent.Callable;

import com.arthenica.ffmpegkit.ReturnCode;
import belrolor.videomaker.newscreen.PicstunActivity;

public class ProcessResultCallable implements Callable<Object> {

    public final PicstunConversionListener listener;
    public final ReturnCode returnCode;

    public ProcessResultCallable(PicstunConversionListener picstunConversionListener, ReturnCode returnCode) {
        this.listener = picstunConversionListener;
        this.returnCode = returnCode;
    }

    @Override
    public Object call() {
        // When isSuccess(returnCode) holds, a loaded back-press ad is shown first, otherwise the result
        // screen starts at once; when it fails, the dialog closes with an error toast.
        if (ReturnCode.isSuccess(returnCode)) {
            if (PicstunActivity.getBackPressAd(listener.activity).isLoaded()) {
                PicstunActivity.getBackPressAd(listener.activity).show();
            } else {
                PicstunActivity.runStartResultActivity(listener.activity);
            }
        } else {
            PicstunActivity.getProgressDialog(listener.activity).dismiss();
            Toast.makeText(listener.activity.getApplicationContext(), "Problem while processing", Toast.LENGTH_SHORT).show();
        }
        return null;
    }
}
