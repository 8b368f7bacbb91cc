/*
 * Shows the back camera's preview and decodes QR codes frame by frame. The preview needs both an
 * open camera (startPreview) and a created surface (surfaceCreated), and whichever comes second
 * calls showPreview. Decoding runs only while scanning is set. One frame is requested at a time
 * through a one-shot callback, and each frame that fails to decode asks for the next. The loop
 * ends on a result, on releaseResources, or when the camera is released.
 */
package com.solritix.smartcar.utils.qrcode;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 扫描二维码的相机预览: 打开后置相机显示预览, 逐帧用ZXing识别, 识别出内容后交给ScanDelegate
 */
@SuppressWarnings("deprecation")
public class ZXingView extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private QRScanCallbacks.ScanDelegate delegate;
    private Camera camera;
    /**
     * One reader serves every frame; decodeWithState reuses the hints set once in the constructor.
     */
    private MultiFormatReader reader = new MultiFormatReader();
    /** 预览画面是否可用 */
    private boolean surfaceReady;
    /** 是否在识别 */
    private boolean scanning;

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
    }

    public void setDelegate(QRScanCallbacks.ScanDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * 开始识别: 预览中的每一帧都会被识别, 直到识别出二维码
     */
    public void startScanning() {
        scanning = true;
        requestFrame();
    }

    /**
     * 打开相机, 画面可用时开始预览; 打不开相机时通知onScanQRCodeFailed
     */
    public void startPreview() {
        if (camera != null) {
            return;
        }
        try {
            // Throws RuntimeException when the camera is busy or unavailable, and returns null
            // when there is no back-facing camera; both cases reach the failure callback below.
            camera = Camera.open();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        if (camera == null) {
            if (delegate != null) {
                delegate.onScanQRCodeFailed();
            }
            return;
        }
        // 竖屏显示
        camera.setDisplayOrientation(90);
        Camera.Parameters parameters = camera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(parameters);
        }
        if (surfaceReady) {
            showPreview();
        }
    }

    /**
     * 停止预览并释放相机, 以便其他应用使用
     */
    public void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * 页面销毁时释放全部资源
     */
    public void releaseResources() {
        scanning = false;
        stopPreview();
        delegate = null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera != null) {
            showPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera stays open, and surfaceCreated restarts the preview when the surface comes
        // back.
        surfaceReady = false;
        if (camera != null) {
            camera.stopPreview();
        }
    }

    private void showPreview() {
        try {
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
            requestFrame();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** 要预览的下一帧 */
    private void requestFrame() {
        if (scanning && camera != null) {
            // Fires for the next frame only, so decodeFrame must call this again to keep scanning.
            camera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        decodeFrame(data, size.width, size.height);
    }

    /**
     * 识别一帧预览图像 (NV21格式, 只用亮度部分): 识别出时停止识别并交给delegate, 否则等下一帧
     */
    public void decodeFrame(byte[] data, int width, int height) {
        // Frames that arrive after a result or after releaseResources are dropped without
        // requesting another, which ends the loop.
        if (!scanning) {
            return;
        }
        String text = null;
        try {
            // NV21 puts the width×height luminance bytes first, so the full frame is read as the Y
            // plane, unmirrored, and the chroma bytes after it are ignored.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            text = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            // 这一帧里没有可识别的二维码
        } finally {
            reader.reset();
        }
        if (text != null) {
            // Cleared before the delegate runs, so a delegate that calls startScanning restarts
            // the loop cleanly.
            scanning = false;
            if (delegate != null) {
                delegate.onScanQRCodeSuccess(text);
            }
        } else {
            requestFrame();
        }
    }
}
