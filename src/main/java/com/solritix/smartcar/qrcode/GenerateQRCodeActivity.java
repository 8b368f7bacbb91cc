/*
 * Shows a QR code carrying the owner id and car id passed in through the Intent, next to the plate
 * number and brand logo. onCreate reads the extras into fields before initViews fills the header
 * views and starts generateQRCode. The AsyncTask then builds the bitmap off the main thread from
 * those fields and hands it to showQRCode on the main thread.
 */
package com.solritix.smartcar.qrcode;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solritix.smartcar.R;
import com.solritix.smartcar.base.BaseActivity;
import com.solritix.smartcar.utils.DensityUtils;
import com.solritix.smartcar.utils.toast.ToastUtils;
import com.solritix.smartcar.utils.images.loader.ImageLoadUtils;
import com.solritix.smartcar.utils.qrcode.QRCodeEncoder;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 生成二维码
 */
public class GenerateQRCodeActivity extends BaseActivity {

    /**
     * Filled in onCreate from the "id", "uid", "title" and "url" Intent extras respectively; each
     * is null when the caller left that extra out.
     */
    private String userCarId;
    private String ownerId;
    private String plateNo;
    private String brandLogoUrl;
    private ImageView qrCodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate_qrcode);
        userCarId = getIntent().getStringExtra("id");
        ownerId = getIntent().getStringExtra("uid");
        plateNo = getIntent().getStringExtra("title");
        brandLogoUrl = getIntent().getStringExtra("url");
        initViews();
    }

    private void initViews() {
        showBackButton();
        setTitle(R.string.deputy_owner_authorized);
        ((TextView) findViewById(R.id.tv_generate_plate_no)).setText(plateNo);
        ImageView brandLogoView = (ImageView) findViewById(R.id.iv_generate_brand_logo);
        ImageLoadUtils.loadImageOrLocal(brandLogoView, brandLogoUrl);
        qrCodeView = (ImageView) findViewById(R.id.iv_generate_show_qrcode);
        // Runs last, after qrCodeView is bound, because showQRCode writes into that view when the
        // task finishes.
        generateQRCode();
    }

    private void generateQRCode() {
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                return createQRCodeBitmap(params);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                showQRCode(bitmap);
            }

            protected Bitmap createQRCodeBitmap(Void... params) {
                Bitmap bitmap = null;
                // Both ids must be non-empty; otherwise no payload is built, the bitmap stays null
                // and showQRCode reports a failure too.
                if (StringUtils.isNotEmpty(ownerId) && StringUtils.isNotEmpty(userCarId)) {
                    // 生成二维码
                    Map<String, Object> map = new HashMap<>();
                    // The payload is a JSON object with two string members, e.g.
                    // {"ownerId":"7","userCarId":"42"}, though HashMap does not fix their order.
                    map.put("ownerId", ownerId);
                    map.put("userCarId", userCarId);
                    Gson gson = new Gson();
                    // The size is 150 dp converted to pixels for this screen, and the code is
                    // drawn in black.
                    bitmap = QRCodeEncoder.encode(gson.toJson(map), DensityUtils.dpToPx(GenerateQRCodeActivity.this, 150.0F), Color.parseColor("#000000"));
                } else
                    ToastUtils.showToast("信息缺失,生成二维码失败");
                return bitmap;
            }

            protected void showQRCode(Bitmap bitmap) {
                if (bitmap != null)
                    qrCodeView.setImageBitmap(bitmap);
                else
                    ToastUtils.showToast("生成二维码失败");
            }
        }.execute();
    }

}
