/*
 * A Button that records AMR audio into a new file in the voice directory while pressed.
 * ACTION_DOWN starts a MediaRecorder. ACTION_UP stops it and passes the seconds and path to the
 * listener. ACTION_CANCEL stops it and deletes the file. The recorder, file and startTime fields
 * carry state between these events, and the label switches between its two prompts.
 */
package com.easemob.helpdesk.widget.chatview;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.Toast;

import com.chat.util.PathUtil;

import java.io.File;

/**
 * Hold to record a voice message, release to finish. A recording under one second is dropped.
 */
public class RecorderButton extends Button {

    public interface AudioFinishRecorderListener {
        void onFinish(float seconds, String filePath);
    }

    private AudioFinishRecorderListener listener;
    private MediaRecorder recorder;
    private File file;
    private long startTime;

    public RecorderButton(Context context) {
        this(context, null);
    }

    public RecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("按住 说话");
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                start();
                break;
            case MotionEvent.ACTION_UP:
                float seconds = stop();
                // file is null when start failed, so there is nothing to report or delete.
                if (file == null) {
                    break;
                }
                // A release after 0.8 s deletes the file and shows a toast; 1.0 s or more reaches
                // the listener. With no listener set, the file is kept and no one is told.
                if (seconds < 1) {
                    file.delete();
                    Toast.makeText(getContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
                } else if (listener != null) {
                    listener.onFinish(seconds, file.getAbsolutePath());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                stop();
                if (file != null) {
                    file.delete();
                }
                break;
        }
        // Consuming every event makes the later UP or CANCEL of the gesture keep arriving at this
        // view.
        return true;
    }

    private void start() {
        // Named by the current time in milliseconds, so each press gets its own file.
        file = new File(PathUtil.getInstance(getContext()).getVoicePath(), System.currentTimeMillis() + ".amr");
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            // Timing starts only after start succeeds. uptimeMillis is not affected by changes to
            // the wall clock.
            startTime = SystemClock.uptimeMillis();
            setText("松开 结束");
        } catch (Exception e) {
            e.printStackTrace();
            // On any setup failure, the recorder is released and both recorder and file are
            // cleared, which stop and onTouchEvent treat as no recording.
            if (recorder != null) {
                recorder.release();
            }
            recorder = null;
            file = null;
        }
    }

    /** Returns the seconds recorded. */
    private float stop() {
        setText("按住 说话");
        // Returns 0 when nothing is recording.
        if (recorder == null) {
            return 0;
        }
        try {
            // stop can throw, e.g. when called very soon after start. Catching it lets release
            // still free the recorder.
            recorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        recorder.release();
        recorder = null;
        // For example, holding for 2500 ms gives 2.5.
        return (SystemClock.uptimeMillis() - startTime) / 1000f;
    }
}
