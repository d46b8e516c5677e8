package com.galdeza.shockwave.ui.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;

/**
 * QR reader that reports a missing or failing camera to the listener instead of letting the error
 * escape.
 */
public class BarcodeReaderView extends QRCodeReaderView {

    private CameraListener readListener;

    /** QRCodeReaderView 2.x has no camera-error callback, so the listener adds one. */
    public interface CameraListener extends QRCodeReaderView.OnQRCodeReadListener {
        void cameraNotFound();
    }

    public BarcodeReaderView(Context context) {
        super(context);
    }

    public BarcodeReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Keeps its own reference so the error paths below can reach the listener.
     */
    @Override
    public void setOnQRCodeReadListener(QRCodeReaderView.OnQRCodeReadListener qrCodeReadListener) {
        super.setOnQRCodeReadListener(qrCodeReadListener);
        readListener = (CameraListener) qrCodeReadListener;
    }

    /**
     * Surface创建时调用
     *
     * @param holder surfaceholder
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // With no camera of any kind, the superclass setup is skipped and the listener's
        // cameraNotFound() is called.
        if (!isCameraAvailable(getContext())) {
            if (readListener != null) {
                readListener.cameraNotFound();
            }
        }else {
            try {
                // Any exception during camera setup takes the same listener route as a missing
                // camera.
                super.surfaceCreated(holder);
            } catch (Exception e) {
                if (readListener != null) {
                    readListener.cameraNotFound();
                }
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Exceptions during teardown are ignored so they do not reach the caller.
        try {
            super.surfaceDestroyed(holder);
        } catch (Exception e) {
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Exceptions while the surface is resized are ignored in the same way.
        try {
            super.surfaceChanged(holder, format, width, height);
        } catch (Exception e) {
        }
    }

    /**
     * Check if camera is available.
     *
     * @param context App Context
     * @return true if camera is available.
     */
    private boolean isCameraAvailable(Context context) {
        // True if a back, front or any other camera feature is declared.
        return  context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)
                || context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)
                || context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }
}
