/*
 * Capture callback that records the camera feed to an mp4 file through a VideoRecorder. onStarting
 * prepares the recorder with the context and camera; onStarted then picks a rotation, builds a
 * unique file name under DIYvideos on external storage, stores the path and starts recording.
 * onStopping keeps the recorder's stop result, which isEncoderReady returns. Preview frames are
 * ignored.
 */
package com.galdeza.shockwave.capture;

import android.content.Context;
import android.hardware.Camera;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RecordCaptureCallback extends CaptureCallback {

    public String outputPath;
    protected String fileName;
    private boolean encoderReady = true;
    private String namePrefix = "";
    private int depth = 16;
    private VideoRecorder recorder = new VideoRecorder();

    public RecordCaptureCallback(Context context) {
        super(context);
    }

    @Override
    protected void onStarting() {
        recorder.prepare(context, camera);
    }

    @Override
    protected void onStopping() {
        encoderReady = recorder.stopRecording();
    }

    @Override
    public void onPreviewFrame(byte[] data, android.hardware.Camera caller) {

    }

    @Override
    protected void configureParameters(android.hardware.Camera.Parameters params) {
        super.configureParameters(params);
    }


    @Override
    protected void onStarted() {
        // Mode 1 gives 270 degrees for the front camera and 90 for any other, mode 8 gives 180,
        // and every other mode keeps 0.
        int rotation = 0;
        int height = previewSize.height;
        int width = previewSize.width;
        switch (mode) {
            case 1: rotation = (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT ? 270 : 90); break;
            case 8: rotation = 180; break;
        }

        // Math.random() is in [0, 1), so flag ranges from 10001 up to 109999 after truncation.
        int flag = (int) (Math.random() * 99999 + 10001);

        // kk is the hour from 1 to 24; the random flag appended after the 14-digit timestamp
        // lowers the chance of two files in the same second colliding.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddkkmmss", Locale.getDefault());
        String date = format.format(new Date(System.currentTimeMillis()));
        date += String.valueOf(flag);

        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DIYvideos/";
        File filePath = new File(path);
        // The result of mkdirs is not checked, so a folder that cannot be created only surfaces
        // when the recorder opens the file.
        if (!filePath.exists()) filePath.mkdirs();

        String videoPath = path + date + ".mp4";
        fileName = date + ".mp4";
        outputPath = videoPath;
        // Height is passed before width.
        recorder.startRecording(surfaceHolder, outputPath, rotation, height, width, frameRate, maxResolution);
    }

    public boolean isEncoderReady() {
        return encoderReady;
    }
}
