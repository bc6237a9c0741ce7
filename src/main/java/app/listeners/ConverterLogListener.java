package app.listeners;

import c.d.a.l_2;
import c.d.a.m_2;
import belrolor.videomaker.newscreen.VideoconverteryNew;

public class ConverterLogListener implements m_2 {

    public final VideoconverteryNew converter;

    public ConverterLogListener(VideoconverteryNew converterPro) {
        this.converter = converterPro;
    }

    @Override
    public void a(l_2 logMessage) {
        //nothing
    }
}
