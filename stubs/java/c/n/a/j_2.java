// Stand-in for a VidEffects effect (com.sherazkhilji.videffects, not served), renamed c.n.a.j_2 in
// the app: sharpness, previewed for "unsharp" (0.0) and "sharp" (1.0). It does not keep its
// parameters: which effect was chosen is all the preview view
// (com.sherazkhilji.videffects.view.VideoSurfaceView) keeps; ffmpeg makes the real output.
package c.n.a;

public class j_2 implements Effect {

    public j_2(float sharpness) {
    }
}
