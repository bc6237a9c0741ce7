// Stand-in for the kbeanie multipicker VideoPickerCallback (not served): b(list) = the chosen
// videos, on the main thread.
package c.k.a.a.a;

import com.kbeanie.multipicker.api.entity.ChosenVideo;

import java.util.List;

public interface c_2 extends PickerCallback {
    void b(List<ChosenVideo> videos);
}
