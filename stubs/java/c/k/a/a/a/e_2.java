// Stand-in for the kbeanie multipicker ImagePickerCallback (not served): a(list) = the chosen
// images, on the main thread.
package c.k.a.a.a;

import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.util.List;

public interface e_2 extends PickerCallback {
    void a(List<ChosenImage> images);
}
