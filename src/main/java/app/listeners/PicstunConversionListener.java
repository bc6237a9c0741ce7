package app.listeners;

import c.d.a.d_2;
import c.d.a.t;
import c.d.a.u;
import belrolor.videomaker.newscreen.PicstunActivity;

public class PicstunConversionListener implements d_2 {

    public final PicstunActivity activity;

    public PicstunConversionListener(PicstunActivity picstunActivity) {
        this.activity = picstunActivity;
    }

    @Override
    public void a(u conversionResult) {
        t result= conversionResult.e();
        activity.onProgressDismissed();
        PicstunActivity.enqueueMainTask(new ProcessResultCallable(this,result));
    }

}
