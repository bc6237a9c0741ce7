// Stand-in for a VidEffects effect (com.sherazkhilji.videffects, not served), renamed c.n.a.a_2 in
// the app: the effect VideoEditingActivity previews for "original" and "blacknwhite". It has no
// parameters: choosing it is all the preview view (VideoSurfaceView) keeps; ffmpeg makes the real
// output.
package c.n.a;

public class a_2 implements Effect {

    public a_2() {
    }
}
