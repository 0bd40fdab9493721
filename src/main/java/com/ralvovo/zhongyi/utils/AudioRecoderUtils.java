/*
 * Records one AMR-NB voice clip at a time, using `mMediaRecorder` being non-null as the
 * "recording" flag that every method checks. `startRecord` creates a timestamped file under the
 * app's external music dir, or an internal "record" dir, and starts the recorder.
 * `updateMicStatus` then reposts itself every `SPACE` ms on the main looper, reporting level and
 * elapsed time. `stopRecord` cancels the timer, stops and releases the recorder, and passes the
 * file to `onStop` only when stopping succeeded.
 */
package com.ralvovo.zhongyi.utils;

import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ralvovo.zhongyi.MyApplication;

import java.io.File;

/**
 * Records AMR voice with MediaRecorder, reports the level (dB) and elapsed ms every 100 ms, and
 * hands the file to onStop.
 */
public class AudioRecoderUtils {
    private static final String TAG = "AudioRecoderUtils";
    /**
     * Interval between level updates, in milliseconds.
     */
    private static final int SPACE = 100;

    private MediaRecorder mMediaRecorder;
    private String filePath;
    private long startTime;
    private OnAudioStatusUpdateListener audioStatusUpdateListener;
    /**
     * Bound to the main looper, so `onUpdate` runs on the main thread whichever thread started
     * recording.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mUpdateMicStatusTimer = new Runnable() {
        public void run() {
            updateMicStatus();
        }
    };

    public interface OnAudioStatusUpdateListener {
        void onUpdate(double db, long time);

        void onStop(String filePath);
    }

    public void setOnAudioStatusUpdateListener(OnAudioStatusUpdateListener listener) {
        this.audioStatusUpdateListener = listener;
    }

    public void startRecord() {
        // A second start while recording is ignored.
        if (mMediaRecorder != null) {
            return;
        }
        File dir = MyApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        if (dir == null) {
            dir = new File(MyApplication.getInstance().getFilesDir(), "record");
        }
        dir.mkdirs();
        filePath = new File(dir, System.currentTimeMillis() + ".amr").getAbsolutePath();
        mMediaRecorder = new MediaRecorder();
        try {
            // `MediaRecorder` needs this order (source, format, encoder, output file, prepare,
            // start), or it throws `IllegalStateException`.
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mMediaRecorder.setOutputFile(filePath);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            // Set after `start`, so elapsed times leave out setup.
            startTime = System.currentTimeMillis();
            // Sends the first update now; each update then schedules the next.
            updateMicStatus();
        } catch (Exception e) {
            // On failure the recorder is released, the file deleted and `filePath` cleared; no
            // listener callback is made.
            Log.e(TAG, "startRecord failed", e);
            releaseRecorder();
            new File(filePath).delete();
            filePath = null;
        }
    }

    /**
     * Returns the recorded length in ms, or 0 when nothing was recorded (then onStop is not called).
     */
    public long stopRecord() {
        if (mMediaRecorder == null) {
            return 0L;
        }
        // Length is taken before stopping, measured from `startTime`.
        long time = System.currentTimeMillis() - startTime;
        // Cancels the timer before `stop`, so no update reads a stopped recorder.
        mHandler.removeCallbacks(mUpdateMicStatusTimer);
        boolean ok = true;
        try {
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when released too soon after start: no data was written.
            ok = false;
        }
        releaseRecorder();
        // The path is captured and the field cleared, so the next recording gets a fresh file.
        String path = filePath;
        filePath = null;
        if (!ok) {
            new File(path).delete();
            return 0L;
        }
        if (audioStatusUpdateListener != null) {
            audioStatusUpdateListener.onStop(path);
        }
        return time;
    }

    private void releaseRecorder() {
        // Also cancels the timer here, which covers the failure path in `startRecord`.
        mHandler.removeCallbacks(mUpdateMicStatusTimer);
        if (mMediaRecorder != null) {
            try {
                // Any release error is only logged, and the field is cleared regardless so a new
                // recording can start.
                mMediaRecorder.reset();
                mMediaRecorder.release();
            } catch (RuntimeException e) {
                Log.w(TAG, "release failed", e);
            }
            mMediaRecorder = null;
        }
    }

    private void updateMicStatus() {
        if (mMediaRecorder == null) {
            return;
        }
        double amplitude = mMediaRecorder.getMaxAmplitude();
        // `getMaxAmplitude` gives the peak since the previous call. Example: 1000 gives
        // 20·log10(1000) = 60; 0 or 1 gives 0, avoiding log10(0).
        double db = amplitude > 1 ? 20 * Math.log10(amplitude) : 0;
        if (audioStatusUpdateListener != null) {
            audioStatusUpdateListener.onUpdate(db, System.currentTimeMillis() - startTime);
        }
        // Keeps polling until `mMediaRecorder` becomes null.
        mHandler.postDelayed(mUpdateMicStatusTimer, SPACE);
    }
}
