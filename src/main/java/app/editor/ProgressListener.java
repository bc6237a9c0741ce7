package app.editor;

import com.arthenica.ffmpegkit.Statistics;
import com.arthenica.ffmpegkit.StatisticsCallback;

import belrolor.videomaker.CompressOperation;

/**
 * Stores the latest statistics before updating, so the update reads the newest values.
 */
public class ProgressListener implements StatisticsCallback {
  public final CompressOperation operation;

  public ProgressListener(CompressOperation operation) {
    this.operation = operation;
  }

  @Override
  public void apply(Statistics statistics) {
    CompressOperation.setStatistics(operation, statistics);
    operation.updateEncodingProgress();
  }
}
