/*
 * Scans a QR code and hands its text back to the calling activity. The activity registers itself
 * as the scanner's delegate and starts scanning in onCreate. The camera preview follows onStart
 * and onStop, and the scanner's resources are released in onDestroy, so scanView must be bound
 * before any of those run.
 */
package com.solritix.smartcar.qrcode;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;

import com.solritix.smartcar.R;
import com.solritix.smartcar.base.BaseActivity;
import com.solritix.smartcar.utils.qrcode.QRScanCallbacks;
import com.solritix.smartcar.utils.qrcode.ZXingView;
import com.solritix.smartcar.utils.toast.ToastUtils;

/**
 * 扫描二维码
 */
public class ScanQRCodeActivity extends BaseActivity implements QRScanCallbacks.ScanDelegate {

    private ZXingView scanView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_qrcode);
        initScanner();
    }

    private void initScanner() {
        showBackButton();
        setTitle(R.string.scan_qr_code);
        scanView = (ZXingView) findViewById(R.id.zxv_scan_qrcode);
        scanView.setDelegate(this);
        scanView.startScanning();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // On a decode the phone vibrates for 300 ms, then the raw text goes back under the "title"
        // extra with RESULT_OK and the activity finishes.
        vibrate2();
        Intent intent = new Intent();
        intent.putExtra("title", result);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onScanQRCodeFailed() {
        ToastUtils.showToast("本系统无法识别");
    }

    private void vibrate2() {
        Vibrator vibrator = (Vibrator) this.getSystemService(Service.VIBRATOR_SERVICE);
        vibrator.vibrate(300);
    }

    @Override
    protected void onStart() {
        super.onStart();
        scanView.startPreview();
    }

    @Override
    protected void onStop() {
        scanView.stopPreview();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        scanView.releaseResources();
        super.onDestroy();
    }

}
