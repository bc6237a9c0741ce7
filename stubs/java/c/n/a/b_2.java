// Stand-in for a VidEffects effect (com.sherazkhilji.videffects, not served), renamed c.n.a.b_2 in
// the app: brightness, previewed for "bright" (VideoEditingActivity passes 2.0). It keeps its
// parameters for the preview view (com.sherazkhilji.videffects.view.VideoSurfaceView); ffmpeg makes
// the real output.
package c.n.a;

public class b_2 implements Effect {

    public final float brightness;

    public b_2(float brightness) {
        this.brightness = brightness;
    }
}
