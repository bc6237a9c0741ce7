// Stand-in for a VidEffects effect (com.sherazkhilji.videffects, not served), renamed c.n.a.f_2 in
// the app: a two-colour (duotone) effect, previewed for "blue" with blue and red. It does not keep
// its parameters: which effect was chosen is all the preview view
// (com.sherazkhilji.videffects.view.VideoSurfaceView) keeps; ffmpeg makes the real output.
package c.n.a;

public class f_2 implements Effect {

    public f_2(int firstColor, int secondColor) {
    }
}
