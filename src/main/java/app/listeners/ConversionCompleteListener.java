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
        // The state name is matched case-insensitively; every other state, failure included, shows
        // the encoding error.
        if (conversionResult.getState().name().equalsIgnoreCase("COMPLETED")) {
            VideoconverteryNew.getProgressDialog(this.converter).dismiss();
            VideoconverteryNew.openResultScreenFrom(this.converter);
            conversionResult.e();
             activity = this.converter;
             runnable = new ConversionSuccessToast(this);
       }else{
            VideoconverteryNew.getProgressDialog(this.converter).dismiss();
            activity=  this.converter;
         runnable = new EncodingErrorToast(this);

       }

        activity.runOnUiThread(runnable);
    }
}
