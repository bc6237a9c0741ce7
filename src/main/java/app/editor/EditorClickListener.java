/*
 * Handles the editor's action button by building an FFmpeg command for the activity's current mode
 * and running it. Each of the four modes (extract audio, extract frames, cut, trim) first picks an
 * output location and stores it in the activity's fileName, folderPath or selectedPath fields. On
 * Android 10 and later that location is in the app cache directory; on older versions it is a
 * VideoEditor folder on external storage. startProcessing then shows the progress dialog and
 * starts FFmpegKit asynchronously with result, log and statistics listeners. Any other mode string
 * does nothing.
 */
package app.editor;

import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.arthenica.ffmpegkit.FFmpegKit;

import java.io.File;
import java.io.IOException;

import belrolor.videomaker.TestActivityRangeseek;

public class EditorClickListener implements View.OnClickListener {
    public final TestActivityRangeseek activity;

    public EditorClickListener(TestActivityRangeseek activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Modes match ignoring case, e.g. "extract audio" also selects this branch.
        if (activity.mode.equalsIgnoreCase("Extract Audio")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                File cacheDirPath = activity.context.getCacheDir();
                try {
                    // On Q and later the output is a uniquely named temp file in the cache dir; if
                    // creating it fails, selectedPath keeps its previous value.
                    File file=File.createTempFile("videoedit",".mp4",cacheDirPath);
                    activity.selectedPath= file.getAbsolutePath();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else {
                activity.fileName = Environment.getExternalStorageDirectory().toString()+"/VideoEditor/"+ activity.mode;
                activity.fileCleaner.ensureDirectory(activity.fileName);
                // Before Q the output file is named with the current Unix time in whole seconds
                // plus ".mp4".
                activity.selectedPath = activity.fileName + "/" + System.currentTimeMillis() / 1000 + ".mp4";
            }

            // This mode passes the start mark and the length (end - start) through formatTime, while
            // frame, cut and trim pass whole seconds.
            String[] command = FfmpegCommands.extractAudioArgs(activity.videoPath, TestActivityRangeseek.formatTime(activity.videoTrimmer.startMs), TestActivityRangeseek.formatTime(activity.videoTrimmer.endMs - activity.videoTrimmer.startMs), activity.selectedPath);
            startProcessing(command);
        } else if (activity.mode.equalsIgnoreCase("Extract Frame")) {
            // A failure while building the cache folder is only printed, and the command below
            // still runs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                File cacheDirPath = activity.context.getCacheDir();
                try {
                    activity.fileName = cacheDirPath+"/"+"VideoEditor/"+ activity.mode;
                    String timestamp = System.currentTimeMillis() / 1000 + "";
                    // Each run gets its own timestamped subfolder, ending in '/' so the frame
                    // pattern can be appended directly.
                    activity.folderPath = activity.fileName + "/" + timestamp + "/";
                    activity.fileCleaner.ensureDirectory(activity.folderPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                activity.fileName = Environment.getExternalStorageDirectory().toString()+"/VideoEditor/"+ activity.mode;
                String timestamp = System.currentTimeMillis() / 1000 + "";
                activity.folderPath = activity.fileName + "/" + timestamp + "/";
                activity.fileCleaner.ensureDirectory(activity.folderPath);
            }
            // Millisecond marks become whole seconds by integer division, e.g. 12,750 ms becomes
            // 12; "%0d" numbers the PNG frames written into the folder.
            String[] command = FfmpegCommands.frameExtractArgs(activity.videoPath, (activity.videoTrimmer.startMs / 1000), (activity.videoTrimmer.endMs / 1000), activity.folderPath + "%0d" + ".png");
            startProcessing(command);
        } else if (activity.mode.equalsIgnoreCase("Cut Video")) {
            // Refuses the cut when the start mark is within the first second or the end second
            // equals getVideoDuration, since either case leaves one of the two pieces empty.
            if ((activity.videoTrimmer.startMs / 1000 == 0) || (activity.videoTrimmer.endMs / 1000 == activity.getVideoDuration(activity.videoPath))) {
                Toast.makeText(activity.getApplicationContext(), "Please select some duration", Toast.LENGTH_SHORT).show();
            } else {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    File cacheDirPath = activity.context.getCacheDir();
                    try {
                        activity.fileName = cacheDirPath+"/"+"VideoEditor/"+"VideoCutter";
                        activity.fileCleaner.ensureDirectory(activity.fileName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    activity.fileName = Environment.getExternalStorageDirectory().toString()+"/VideoEditor/"+"VideoCutter";
                    activity.fileCleaner.ensureDirectory(activity.fileName);
                }


                // join.txt names temp.mp4 then temp1.mp4 in FFmpeg's concat list format, matching
                // the two pieces the next command writes.
                activity.saveTextFile(activity.context, "join.txt","file " + activity.fileName + "/temp.mp4" + "\n" + "file " + activity.fileName + "/temp1.mp4");

                // Splits the video into the part before the start mark and the part after the end mark
                String[] complexCommand = {"-y", "-i", activity.videoPath, "-t", "" + activity.videoTrimmer.startMs / 1000, "-c", "copy", activity.fileName + "/temp.mp4", "-ss", "" + activity.videoTrimmer.endMs / 1000, "-codec", "copy", activity.fileName + "/temp1.mp4"};
                // -y lets the command overwrite temp.mp4 and temp1.mp4 left from an earlier cut in
                // the same folder.
                startProcessing(complexCommand);

            }
        } else if (activity.mode.equalsIgnoreCase("Trim Video")) {
            // Output selection mirrors the extract-audio branch: a cache temp file on Q and later,
            // otherwise a time-named file under VideoEditor/<mode>.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                File cacheDirPath = activity.context.getCacheDir();
                try {
                    File file=File.createTempFile("videoedit",".mp4",cacheDirPath);
                    activity.selectedPath= file.getAbsolutePath();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                activity.fileName = Environment.getExternalStorageDirectory().toString()+"/VideoEditor/"+ activity.mode;
                activity.fileCleaner.ensureDirectory(activity.fileName);
                activity.selectedPath = activity.fileName + "/" + System.currentTimeMillis() / 1000 + ".mp4";
            }
            String[] command = FfmpegCommands.trimArgs(activity.videoPath, (activity.videoTrimmer.startMs / 1000), (activity.videoTrimmer.endMs / 1000), activity.selectedPath);
            startProcessing(command);
        }
    }

    /**
     * The progress dialog is shown first; executeAsync returns at once and reports to the three
     * listeners as the run proceeds.
     */
    public final void startProcessing(String[] command) {
        activity.progressDialog.show();
        FFmpegKit.executeAsync(command, new EncodeResultListener(this), new NoOpLogListener(this), new StatisticsListener(this));
    }
}
