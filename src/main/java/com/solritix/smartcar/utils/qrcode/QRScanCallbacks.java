package com.solritix.smartcar.utils.qrcode;

/**
 * 扫描二维码的回调
 */
public class QRScanCallbacks {

    /**
     * 扫描结果的接收者
     */
    public interface ScanDelegate {
        /**
         * 识别出二维码
         *
         * @param result 二维码的内容
         */
        void onScanQRCodeSuccess(String result);

        /**
         * 无法扫描 (打不开相机)
         */
        void onScanQRCodeFailed();
    }
}
