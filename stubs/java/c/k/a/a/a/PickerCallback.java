// Stand-in for the kbeanie multipicker PickerCallback (not served): the error half shared by
// the image, video and audio picker callbacks (c.k.a.a.a.e_2, c_2, a_2).
package c.k.a.a.a;

public interface PickerCallback {
    void onError(String message);
}
