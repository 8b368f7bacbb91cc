/*
 * Lets the user request a return for one order, with up to three photos. The add-photo view opens
 * a bottom popup offering camera, gallery or cancel. onActivityResult turns each chosen image into
 * a File, appends it to photos and shows it in the next free preview slot, hiding the add view
 * once the third photo arrives. Submitting checks amount, reason and order id one at a time;
 * submitReturn then sends them together with the photo files, but only when a login token is
 * stored, and otherwise offers the login screen. The callback maps the reply's status to a toast,
 * and onRestart rereads the token after a possible login.
 */
package com.solritix.smartcar.service.mine.order;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.j.a.h_2;
import com.j.a.g.l;
import com.j.a.g.o;
import com.j.a.v;
import com.j.a.q;
import com.solritix.smartcar.R;
import com.solritix.smartcar.base.BaseActivity;
import com.solritix.smartcar.user.LoginActivity;
import com.solritix.smartcar.utils.dialog.DialogUtils;
import com.solritix.smartcar.utils.http.client.HttpCallback;
import com.solritix.smartcar.utils.http.client.HttpManager;
import com.solritix.smartcar.utils.images.ImageFileUtils;
import com.solritix.smartcar.utils.toast.ToastUtils;
import com.solritix.smartcar.vo.ResultVo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * <p>
 * Title 申请退货
 * </p>
 */
public class OrderReturnActivity extends BaseActivity implements View.OnClickListener {
    private SharedPreferences sp;
    private ResultVo result;
    private TextView tv_order_return_submit;// 提交按钮
    private EditText edt_order_return_money;// 金额输入框
    private EditText edt_order_return_reason;// 原因输入框
    private ImageView iv_order_return_add_pic;// 添加照片按钮
    /**
     * Preview slots are filled in order: slot n shows the nth entry of photos.
     */
    private ImageView iv_order_return_pic1;
    private ImageView iv_order_return_pic2;
    private ImageView iv_order_return_pic3;
    /**
     * Inflated once in initViews and reused each time the popup opens.
     */
    private View dialogView = null;// 弹出的拍照选择对话框
    private PopupWindow popWindow = null;// 弹窗
    /**
     * Dimming overlay shown when the popup opens; the popup's dismiss listener hides it, so it is
     * cleared on every dismiss, whether from a button or an outside tap.
     */
    private View view_cover_order_return;// 阴影背景
    private TextView tv_dialog_cancel;// 取消
    private TextView tv_dialog_gallery;// 从相册选取
    private TextView tv_dialog_take_photo;// 从相机拍照
    /**
     * Files kept in the order they were picked; the list size decides which preview slot a new
     * image fills and how many files are sent on submit.
     */
    private List<File> photos = new ArrayList<File>();// 选取的照片集合
    private String token;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_return);
        sp = getSharedPreferences("Locations", Activity.MODE_PRIVATE);
        token = sp.getString("App-Token", "");
        id = getIntent().getStringExtra("id");
        initViews();
    }

    /**
     * 初始化界面控件
     */
    private void initViews() {
        view_cover_order_return = (View) findViewById(R.id.view_cover_order_return);
        showBackButton();// 显示返回图标
        setTitle(R.string.require_return);// 标题
        // 提交按钮
        tv_order_return_submit = (TextView) findViewById(R.id.tv_order_return_submit);
        tv_order_return_submit.setOnClickListener(this);

        edt_order_return_money = (EditText) findViewById(R.id.edt_order_return_money);
        edt_order_return_reason = (EditText) findViewById(R.id.edt_order_return_reason);

        // 添加照片部分
        iv_order_return_add_pic = (ImageView) findViewById(R.id.iv_order_return_add_pic);
        iv_order_return_add_pic.setOnClickListener(this);
        iv_order_return_pic1 = (ImageView) findViewById(R.id.iv_order_return_pic1);
        iv_order_return_pic2 = (ImageView) findViewById(R.id.iv_order_return_pic2);
        iv_order_return_pic3 = (ImageView) findViewById(R.id.iv_order_return_pic3);

        // 弹窗
        dialogView = View.inflate(OrderReturnActivity.this, R.layout.dialog_select_photo, null);
        // The popup spans the full width and is focusable (last argument true); with a non-null
        // background and outside touches enabled, a tap outside dismisses it, which also runs the
        // listener below.
        popWindow = new PopupWindow(dialogView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setOutsideTouchable(true);
        popWindow.update();
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                view_cover_order_return.setVisibility(View.GONE);
            }
        });
        // The three option views belong to the popup layout, so they are looked up on dialogView
        // rather than on the activity, and they share this activity as their click listener.
        if (dialogView != null) {
            // 取消
            tv_dialog_cancel = (TextView) dialogView.findViewById(R.id.tv_dialog_cancel);
            tv_dialog_cancel.setOnClickListener(this);
            // 从相册选取
            tv_dialog_gallery = (TextView) dialogView.findViewById(R.id.tv_dialog_gallery);
            tv_dialog_gallery.setOnClickListener(this);
            // 从相机拍照
            tv_dialog_take_photo = (TextView) dialogView.findViewById(R.id.tv_dialog_take_photo);
            tv_dialog_take_photo.setOnClickListener(this);
        }
    }

    /**
     * 申请退货
     */
    private void submitReturn() {
        // Same address pattern as the refund screen but with operate=return; the amount still goes
        // under the refundAmount key.
        l request = q.a("https://app.shop.example/appserver/user/orders/" + id
                + "?operate=return", v.POST);
        request.c("reason", edt_order_return_reason.getText().toString().trim());
        request.c("refundAmount", edt_order_return_money.getText().toString().trim());
        // Each photo is wrapped in h_2 and passed under the repeated name imageFile, in pick
        // order; with two photos, for example, index 0 and then index 1 are passed. When photos is
        // empty or holds more than three entries, no branch runs and no file is passed.
        if (photos.size() == 1) {
            request.a("imageFile", new h_2(photos.get(0)));
        } else if (photos.size() == 2) {
            request.a("imageFile", new h_2(photos.get(0)));
            request.a("imageFile", new h_2(photos.get(1)));
        } else if (photos.size() == 3) {
            request.a("imageFile", new h_2(photos.get(0)));
            request.a("imageFile", new h_2(photos.get(1)));
            request.a("imageFile", new h_2(photos.get(2)));
        }
        // With no token the request is discarded and the confirm dialog opens LoginActivity; the
        // picked photos stay in the list for a later attempt.
        if (StringUtils.isNotEmpty(token)) {
            request.a("App-Token", token);
            HttpManager.getInstance().request(this, REQUEST_RETURN, request, callback, false, true);
        } else {
            DialogUtils.showConfirmDialog(OrderReturnActivity.this, R.string.notice, R.string.please_login_first, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    navigateTo(LoginActivity.class);
                }
            });
        }
    }

    /**
     * The only request code used here; onSucceed matches on it.
     */
    private static final int REQUEST_RETURN = 0;
    private HttpCallback<String> callback = new HttpCallback<String>() {
        @Override
        public void onSucceed(int requestCode, o<String> response) {
            String result = response.f();
            Gson gson = new Gson();
            switch (requestCode) {
            case REQUEST_RETURN:
                try {
                    // Status strings map to fixed toasts: "0" shows success, "101" also opens
                    // login, and an unlisted code such as "500" is appended to the generic failure
                    // text. Malformed JSON ends in the catch with a long toast.
                    OrderReturnActivity.this.result = gson.fromJson(result, ResultVo.class);
                    if ("0".equals(OrderReturnActivity.this.result.getStatus())) {
                        ToastUtils.showToast(R.string.submit_succeed);
                    } else if ("285".equals(OrderReturnActivity.this.result.getStatus())) {
                        ToastUtils.showToast("退货申请状态错误");
                    } else if ("286".equals(OrderReturnActivity.this.result.getStatus())) {
                        ToastUtils.showToast("退货申请失败：正在退货中");
                    } else if ("101".equals(OrderReturnActivity.this.result.getStatus())) {
                        ToastUtils.showToast(R.string.outofdate_relogin);
                        navigateTo(LoginActivity.class);
                    } else {
                        ToastUtils.showToast("退货申请失败 " + OrderReturnActivity.this.result.getStatus());
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    ToastUtils.showLongToast("服务器错误,退货申请失败,您可以把问题反馈给我们,以便我们对产品进行改进");
                }
                break;
            default:
                break;
            }
        }

        @Override
        public void onFailed(int requestCode, o<String> response) {
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_order_return_add_pic:// 添加照片
            // The popup is anchored to the bottom of the window that holds v, and the cover is
            // made visible at the same time; the dismiss listener hides the cover again.
            popWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            view_cover_order_return.setVisibility(View.VISIBLE);
            break;
        case R.id.tv_order_return_submit:// 提交
            // Checks run one at a time, so the toast names the first missing field; an empty
            // amount is reported even when the reason is also empty. Photos are not required to
            // submit.
            if (StringUtils.isEmpty(edt_order_return_money.getText().toString().trim())) {
                ToastUtils.showToast("请填写退货金额");
            } else if (StringUtils.isEmpty(edt_order_return_reason.getText().toString().trim())) {
                ToastUtils.showToast("请填写退货原因");
            } else if (StringUtils.isEmpty(id)) {
                ToastUtils.showToast("订单信息缺失,请返回上级页面再重试");
            } else {
                submitReturn();
            }
            break;
        case R.id.tv_dialog_take_photo:// 从相机拍照
            // The camera result comes back with request code 2 and is read in onActivityResult;
            // the popup is dismissed right away, which also hides the cover.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(intent, 2);
            popWindow.dismiss();
            break;
        case R.id.tv_dialog_gallery:// 从相册选取
            // A gallery pick uses request code 1; its result carries a content Uri, which
            // onActivityResult resolves to a file path.
            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
            photoPickerIntent.setType("image/*");
            startActivityForResult(photoPickerIntent, 1);
            popWindow.dismiss();
            break;
        case R.id.tv_dialog_cancel:
            popWindow.dismiss();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Holds the bitmap loaded in either branch. The gallery branch recycles it in finally,
        // while the camera branch keeps it because it is shown directly in a preview.
        Bitmap bitmap = null;
        switch (requestCode) {
        case 1:// 获得从相册选择的图片
            ContentResolver resolver = getContentResolver();
            // A cancelled pick (result not OK) does nothing; the please-select toast appears only
            // for an OK result that carries no data.
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    try {
                        Uri originalUri = data.getData();
                        // The preview below decodes its own bitmap from the file path, so
                        // recycling this one in finally leaves the preview intact.
                        bitmap = MediaStore.Images.Media.getBitmap(resolver, originalUri);
                        String[] proj = {MediaStore.Images.Media.DATA};
                        // Queries the DATA column to get a file-system path. A null cursor returns
                        // early, but finally still runs and recycles the loaded bitmap.
                        Cursor cursor = managedQuery(originalUri, proj, null, null, null);
                        if (cursor == null) {
                            return;
                        }
                        // 获得图片路径所在列的索引
                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        // The first row is the picked image; its DATA value is the path used for
                        // both compression and preview.
                        cursor.moveToFirst();
                        // 根据索引值获取图片路径
                        String path = cursor.getString(column_index);
                        // The file is appended before the size check. After appending, size 1
                        // fills slot 1, size 2 fills slot 2, and size 3 fills slot 3 and hides the
                        // add view, so no further pick can be started from it.
                        photos.add(ImageFileUtils.getInstance().compressFile(path));// 选图集合添加一张
                        if (photos.size() == 1) {
                            iv_order_return_pic1.setVisibility(View.VISIBLE);
                            iv_order_return_pic1.setImageBitmap(ImageFileUtils.getInstance().decodeBitmap(path));
                        } else if (photos.size() == 2) {
                            iv_order_return_pic2.setVisibility(View.VISIBLE);
                            iv_order_return_pic2.setImageBitmap(ImageFileUtils.getInstance().decodeBitmap(path));
                        } else if (photos.size() == 3) {
                            iv_order_return_add_pic.setVisibility(View.GONE);
                            iv_order_return_pic3.setVisibility(View.VISIBLE);
                            iv_order_return_pic3.setImageBitmap(ImageFileUtils.getInstance().decodeBitmap(path));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } finally {
                        // The isRecycled check prevents recycling the same bitmap twice; System.gc
                        // only asks for a collection.
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                            System.gc();
                        }
                    }
                } else {
                    ToastUtils.showToast(R.string.please_select_photo);
                }
            }
            break;
        case 2:// 获得相机拍照的图片
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // Without an output Uri, the camera returns a small bitmap in the "data"
                    // extra. It is saved to a file for upload, and the same bitmap is used for the
                    // preview, so it is not recycled.
                    bitmap = (Bitmap) data.getParcelableExtra("data");
                    photos.add(ImageFileUtils.saveBitmap(bitmap));
                    // Same slot rule as the gallery branch, based on the list size after
                    // appending.
                    if (photos.size() == 1) {
                        iv_order_return_pic1.setVisibility(View.VISIBLE);
                        iv_order_return_pic1.setImageBitmap(bitmap);
                    } else if (photos.size() == 2) {
                        iv_order_return_pic2.setVisibility(View.VISIBLE);
                        iv_order_return_pic2.setImageBitmap(bitmap);
                    } else if (photos.size() == 3) {
                        iv_order_return_add_pic.setVisibility(View.GONE);
                        iv_order_return_pic3.setVisibility(View.VISIBLE);
                        iv_order_return_pic3.setImageBitmap(bitmap);
                    }
                } else {
                    ToastUtils.showToast(R.string.please_select_photo);
                }
            }
            break;
        }
    }

    @Override
    protected void onRestart() {
        // 读取token
        sp = getSharedPreferences("Locations", Activity.MODE_PRIVATE);
        token = sp.getString("App-Token", "");
        super.onRestart();
    }
}
