// Stand-in for the kbeanie multipicker AudioPickerCallback (not served): c(list) = the chosen
// audio files, on the main thread.
package c.k.a.a.a;

import com.kbeanie.multipicker.api.entity.ChosenAudio;

import java.util.List;

public interface a_2 extends PickerCallback {
    void c(List<ChosenAudio> audios);
}
