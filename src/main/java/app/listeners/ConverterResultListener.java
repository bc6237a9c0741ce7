package app.listeners;

import c.d.a.w;
import c.d.a.x;
import belrolor.videomaker.newscreen.VideoconverteryNew;

public class ConverterResultListener implements x {

    public final VideoconverteryNew converter;

    public ConverterResultListener(VideoconverteryNew converterPro) {
        this.converter = converterPro;
    }

    @Override
    public void a(w actionResult) {
     //Nothing
    }
}
