/*
 * Completion callback for an FFmpegKit run started by the converter screen. It dismisses the
 * progress dialog in both outcomes and opens the result screen on success. It then posts a success
 * or encoding-error toast.
 */
package app.listeners;

import android.app.Activity;

import com.arthenica.ffmpegkit.ExecuteCallback;
import com.arthenica.ffmpegkit.ReturnCode;
import com.arthenica.ffmpegkit.Session;
import belrolor.videomaker.newscreen.VideoconverteryNew;

public class ConversionCompleteListener implements ExecuteCallback {
    public final VideoconverteryNew converter;

    public ConversionCompleteListener(VideoconverteryNew converterPro) {
        this.converter = converterPro;
    }

    @Override
    public void apply(Session conversionResult) {
        Activity  activity;
        Runnable  runnable;
        // Only a successful return code (0) counts as success; any other exit code or a failed run
        // shows the encoding error.
        if (ReturnCode.isSuccess(conversionResult.getReturnCode())) {
            this.converter.progressDialog.dismiss();
            this.converter.openResultScreen();
            conversionResult.getReturnCode();
             activity = this.converter;
             runnable = new ConversionSuccessToast(this);
       }else{
            this.converter.progressDialog.dismiss();
            activity=  this.converter;
         runnable = new EncodingErrorToast(this);

       }

        // The toast goes through runOnUiThread so that it shows on the main thread, whichever
        // thread calls apply.
        activity.runOnUiThread(runnable);
    }
}
