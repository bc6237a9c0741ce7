package app.listeners;

import android.app.Activity;

import c.d.a.d_2;
import c.d.a.u;
import belrolor.videomaker.newscreen.VideoconverteryNew;

/**
 * Completion callback for VideoconverteryNew conversions; the progress dialog is dismissed
 * whatever the outcome.
 */
public class ConversionCompleteListener implements d_2 {
    public final VideoconverteryNew converter;

    public ConversionCompleteListener(VideoconverteryNew converterPro) {
        this.converter = converterPro;
    }

    @Override
    public void a(u conversionResult) {
        Activity  activity;
        Runnable  runnable;
        // Only a successful return code (0) counts as success; any other exit code or a failed run
        // shows the encoding error.
        if (c.d.a.t.a(conversionResult.e())) {
            this.converter.progressDialog.dismiss();
            this.converter.openResultScreen();
            conversionResult.e();
             activity = this.converter;
             runnable = new ConversionSuccessToast(this);
       }else{
            this.converter.progressDialog.dismiss();
            activity=  this.converter;
         runnable = new EncodingErrorToast(this);

       }

        activity.runOnUiThread(runnable);
    }
}
