package app.editor;

import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import belrolor.videomaker.TestActivityRangeseek;

/**
 * Runs the editor's action for the current mode. Each of the four modes picks an output location,
 * builds an ffmpeg argument array and passes it to startProcessing. A mode matching none of them
 * does nothing.
 */
public class EditorClickListener implements View.OnClickListener {
    public final TestActivityRangeseek activity;

    public EditorClickListener(TestActivityRangeseek activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (TestActivityRangeseek.getMode(activity).equalsIgnoreCase("Extract Audio")) {
            // From API 29 on, output goes to a temp file in the app cache. Older versions write
            // under external storage. If createTempFile throws, selectedPath keeps its previous
            // value and the command still runs.
            if (Build.VERSION.SDK_INT >= 29) {
                File cacheDirPath = TestActivityRangeseek.getContext(activity).getCacheDir();
                try {
                    File file=File.createTempFile("videoedit",".mp4",cacheDirPath);
                    activity.selectedPath= file.getAbsolutePath();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else {
                TestActivityRangeseek.setFileName(activity,Environment.getExternalStorageDirectory().toString()+"/VideoEditor/"+ TestActivityRangeseek.getMode(activity));
                activity.fileCleaner.prepareFolder(TestActivityRangeseek.getFileName(activity));
                // The file name is the current time in whole seconds, so 12345678 ms gives
                // "12345.mp4". Two runs in the same mode within one second get the same path.
                activity.selectedPath = TestActivityRangeseek.getFileName(activity) + "/" + System.currentTimeMillis() / 1000 + ".mp4";
            }

            // This mode passes the marks through formatTime, while frame, cut and trim pass whole
            // seconds.
            String[] command = FfmpegCommands.extractAudioArgs(activity.videoPath, TestActivityRangeseek.formatTime(TestActivityRangeseek.getVideoTrimmer(activity).startMs), TestActivityRangeseek.formatTime(TestActivityRangeseek.getVideoTrimmer(activity).endMs), activity.selectedPath);
            startProcessing(command);
        } else if (TestActivityRangeseek.getMode(activity).equalsIgnoreCase("Extract Frame")) {
            if (Build.VERSION.SDK_INT >= 29) {
                File cacheDirPath = TestActivityRangeseek.getContext(activity).getCacheDir();
                try {
                    // Each extraction gets its own subfolder named by the second it started. The
                    // trailing "/" lets the frame pattern be appended directly.
                    TestActivityRangeseek.setFileName(activity,cacheDirPath+"/"+"VideoEditor/"+ TestActivityRangeseek.getMode(activity));
                    String timestamp = System.currentTimeMillis() / 1000 + "";
                    TestActivityRangeseek.setFolderPath(activity,TestActivityRangeseek.getFileName(activity) + "/" + timestamp + "/");
                    activity.fileCleaner.prepareFolder(TestActivityRangeseek.getFolderPath(activity));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                TestActivityRangeseek.setFileName(activity,Environment.getExternalStorageDirectory().toString()+"/VideoEditor/"+ TestActivityRangeseek.getMode(activity));
                String timestamp = System.currentTimeMillis() / 1000 + "";
                TestActivityRangeseek.setFolderPath(activity,TestActivityRangeseek.getFileName(activity) + "/" + timestamp + "/");
                activity.fileCleaner.prepareFolder(TestActivityRangeseek.getFolderPath(activity));
            }
            // The marks are truncated to whole seconds, so 2500 ms becomes 2. Frames are written
            // as "<folder>%0d.png".
            String[] command = FfmpegCommands.frameExtractArgs(activity.videoPath, (TestActivityRangeseek.getVideoTrimmer(activity).startMs / 1000), (TestActivityRangeseek.getVideoTrimmer(activity).endMs / 1000), TestActivityRangeseek.getFolderPath(activity) + "%0d" + ".png");
            startProcessing(command);
        } else if (TestActivityRangeseek.getMode(activity).equalsIgnoreCase("Cut Video")) {
            // Either condition blocks the cut: a start mark in second 0, or an end mark whose
            // whole seconds equal getVideoDuration's value.
            if ((TestActivityRangeseek.getVideoTrimmer(activity).startMs / 1000 == 0) || (TestActivityRangeseek.getVideoTrimmer(activity).endMs / 1000 == activity.getVideoDuration(activity.videoPath))) {
                Toast.makeText(activity.getApplicationContext(), "Please select some duration", Toast.LENGTH_SHORT).show();
            } else {

                if (Build.VERSION.SDK_INT >= 29) {
                    File cacheDirPath = TestActivityRangeseek.getContext(activity).getCacheDir();
                    try {
                        TestActivityRangeseek.setFileName(activity,cacheDirPath+"/"+"VideoEditor/"+"VideoCutter");
                        activity.fileCleaner.prepareFolder(TestActivityRangeseek.getFileName(activity));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    TestActivityRangeseek.setFileName(activity,Environment.getExternalStorageDirectory().toString()+"/VideoEditor/"+"VideoCutter");
                    activity.fileCleaner.prepareFolder(TestActivityRangeseek.getFileName(activity));
                }


                // The list names temp.mp4 then temp1.mp4 in "file <path>" lines. It is written
                // before the split that creates those two files.
                activity.saveTextFile(TestActivityRangeseek.getContext(activity), "join.txt","file " + TestActivityRangeseek.getFileName(activity) + "/temp.mp4" + "\n" + "file " + TestActivityRangeseek.getFileName(activity) + "/temp1.mp4");

                // Splits the video into the part before the start mark and the part after the end mark
                String[] complexCommand = {"-y", "-i", activity.videoPath, "-t", "" + TestActivityRangeseek.getVideoTrimmer(activity).startMs / 1000, "-c", "copy", TestActivityRangeseek.getFileName(activity) + "/temp.mp4", "-ss", "" + TestActivityRangeseek.getVideoTrimmer(activity).endMs / 1000, "-codec", "copy", TestActivityRangeseek.getFileName(activity) + "/temp1.mp4"};
                // -y lets the split overwrite temp.mp4 and temp1.mp4 left by an earlier cut.
                startProcessing(complexCommand);

            }
        } else if (TestActivityRangeseek.getMode(activity).equalsIgnoreCase("Trim Video")) {
            if (Build.VERSION.SDK_INT >= 29) {
                File cacheDirPath = TestActivityRangeseek.getContext(activity).getCacheDir();
                try {
                    File file=File.createTempFile("videoedit",".mp4",cacheDirPath);
                    activity.selectedPath= file.getAbsolutePath();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                TestActivityRangeseek.setFileName(activity,Environment.getExternalStorageDirectory().toString()+"/VideoEditor/"+ TestActivityRangeseek.getMode(activity));
                activity.fileCleaner.prepareFolder(TestActivityRangeseek.getFileName(activity));
                activity.selectedPath = TestActivityRangeseek.getFileName(activity) + "/" + System.currentTimeMillis() / 1000 + ".mp4";
            }
            // Trim bounds are whole seconds: 2500 ms becomes 2.
            String[] command = FfmpegCommands.trimArgs(activity.videoPath, (TestActivityRangeseek.getVideoTrimmer(activity).startMs / 1000), (TestActivityRangeseek.getVideoTrimmer(activity).endMs / 1000), activity.selectedPath);
            startProcessing(command);
        }
    }

    /**
     * The progress dialog is shown before the command is handed off. It stays up until a result
     * handler dismisses it.
     */
    public final void startProcessing(String[] command) {
        TestActivityRangeseek.getProgressDialog(activity).show();
        c.d.a.e_2.a(command, new EncodeResultListener(this), new NoOpLogListener(this), new StatisticsListener(this));
    }
}
