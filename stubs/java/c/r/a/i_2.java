// Stand-in for uCrop's UCrop (not served): a(source, dest) = of, a(x, y) = withAspectRatio,
// a(activity) = start (opens c.r.a.UCropActivity for request 69), static a(result) = getOutput.
package c.r.a;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class i_2 {
    static final int REQUEST_CROP = 69;
    static final int RESULT_ERROR = 96;
    static final String EXTRA_INPUT_URI = "c.r.a.InputUri";
    static final String EXTRA_OUTPUT_URI = "c.r.a.OutputUri";
    static final String EXTRA_ASPECT_RATIO_X = "c.r.a.AspectRatioX";
    static final String EXTRA_ASPECT_RATIO_Y = "c.r.a.AspectRatioY";
    static final String EXTRA_ERROR = "c.r.a.Error";

    private final Uri source;
    private final Uri destination;
    private float ratioX;
    private float ratioY;

    private i_2(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    public static i_2 a(Uri source, Uri destination) {
        return new i_2(source, destination);
    }

    public i_2 a(float x, float y) {
        ratioX = x;
        ratioY = y;
        return this;
    }

    public void a(Activity activity) {
        Intent intent = new Intent(activity, UCropActivity.class);
        intent.putExtra(EXTRA_INPUT_URI, source);
        intent.putExtra(EXTRA_OUTPUT_URI, destination);
        intent.putExtra(EXTRA_ASPECT_RATIO_X, ratioX);
        intent.putExtra(EXTRA_ASPECT_RATIO_Y, ratioY);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    public static Uri a(Intent result) {
        return result.getParcelableExtra(EXTRA_OUTPUT_URI);
    }
}
