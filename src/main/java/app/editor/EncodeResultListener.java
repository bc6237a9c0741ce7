/*
 * Handles the end of an FFmpeg run started from the editor, using state on owner.activity. A
 * failure dismisses the progress dialog and posts an error toast to the UI thread. A success in
 * "CUT VIDEO" mode starts a second run that joins the parts listed in join.txt into a new file.
 * Success in any other mode posts SuccessToastRunnable.
 */
package app.editor;

import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.arthenica.ffmpegkit.ExecuteCallback;
import com.arthenica.ffmpegkit.ReturnCode;
import com.arthenica.ffmpegkit.Session;

import belrolor.videomaker.TestActivityRangeseek;

public class EncodeResultListener implements ExecuteCallback {
    public final EditorClickListener owner;

    public EncodeResultListener(EditorClickListener owner) {
        this.owner = owner;
    }

    /**
     * Only a successful return code (0) counts as success; any other exit code or a failed run is
     * treated as a failure.
     */
    @Override
    public void apply(Session result) {
        if (ReturnCode.isSuccess(result.getReturnCode())) {

            owner.activity.progressDialog.dismiss();
            // Compared without case, so "cut video" also takes this branch.
            if (owner.activity.mode.equalsIgnoreCase("CUT VIDEO")) {
                Log.d("guru", "CUT VIDEO");

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // From Android 10 (Q) on, the app cache directory is used instead of shared
                    // external storage. The file name is the current Unix time in seconds, so two
                    // cuts in the same second share a name, and -y overwrites it.
                    owner.activity.cutFilePath = owner.activity.context.getCacheDir() + "/VideoEditor/VideoCutter/" + System.currentTimeMillis() / 1000 + ".mp4";

                    // Uses the concat demuxer with stream copy, so the parts are not re-encoded;
                    // -safe 0 lets join.txt list absolute paths.
                    String[] joinCommand = {"-y", "-f", "concat", "-safe", "0", "-i", owner.activity.context.getCacheDir() + "/VideoEditor/VideoCutter/join.txt", "-c", "copy", owner.activity.cutFilePath};

                    owner.activity.processFiles(joinCommand);
                } else {
                    owner.activity.cutFilePath = Environment.getExternalStorageDirectory().toString() + "/VideoEditor/VideoCutter/" + System.currentTimeMillis() / 1000 + ".mp4";

                    String[] joinCommand = {"-y", "-f", "concat", "-safe", "0", "-i", Environment.getExternalStorageDirectory() + "/VideoEditor/VideoCutter/join.txt", "-c", "copy", owner.activity.cutFilePath};

                    owner.activity.processFiles(joinCommand);
                }
            } else {
                // The toast and the ad must run on the UI thread, and this callback may arrive off
                // it.
                owner.activity.runOnUiThread(new SuccessToastRunnable(this));
            }
        } else {
            owner.activity.progressDialog.dismiss();
            owner.activity.runOnUiThread(new EncodeErrorRunnable(this));
        }
    }
}
