// Stand-in for a VidEffects effect (com.sherazkhilji.videffects, not served), renamed c.n.a.j_2 in
// the app: sharpness, previewed for "unsharp" (0.0) and "sharp" (1.0). It keeps its parameters for
// the preview view (com.sherazkhilji.videffects.view.VideoSurfaceView); ffmpeg makes the real
// output.
package c.n.a;

public class j_2 implements Effect {

    public final float sharpness;

    public j_2(float sharpness) {
        this.sharpness = sharpness;
    }
}
