/*
 * Lets the user put together a DIY order of one, two or five pieces, where each piece pairs a
 * photo with a frame, and then passes that order to the order confirmation screen. At startup the
 * screen sends two requests to the same images endpoint, one with imgType 3 for sample photos and
 * one with imgType 2 for frames. responseCallback parses each reply, clears that reply's pending
 * flag and, once both flags are clear, fills the parallel previewItems and frameItems lists that
 * previewCycle shows. Tapping a frame thumbnail or a sample photo, or picking and cropping a
 * gallery photo, replaces the pair slot at selectedIndex. The save button checks login, load
 * state, list sizes and direction values before it builds a DiyOrderConfirmVo.
 */
package com.solritix.smartcar.diy;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.j.a.g.l;
import com.j.a.g.o;
import com.j.a.q;
import com.j.a.v;
import com.solritix.smartcar.R;
import com.solritix.smartcar.base.BaseActivity;
import com.solritix.smartcar.user.LoginActivity;
import com.solritix.smartcar.utils.Constants;
import com.solritix.smartcar.utils.dialog.DialogUtils;
import com.solritix.smartcar.utils.http.client.HttpCallback;
import com.solritix.smartcar.utils.http.client.HttpManager;
import com.solritix.smartcar.utils.images.ImageFileUtils;
import com.solritix.smartcar.utils.images.loader.ImageLoadUtils;
import com.solritix.smartcar.utils.toast.ToastUtils;
import com.solritix.smartcar.utils.viewpager.CycleView;
import com.solritix.smartcar.vo.speaker.DiyOrderConfirmDataVo;
import com.solritix.smartcar.vo.speaker.DiyOrderConfirmVo;
import com.solritix.smartcar.vo.speaker.sample.SampleDtlVo;
import com.solritix.smartcar.vo.speaker.sample.SampleVo;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Handles every click on this screen itself, so onClick tells the sources apart by view id.
 */
public class DiyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Horizontal strip of sample photos; tapping one copies it into the slot currently shown by
     * previewCycle.
     */
    private CycleView imageCycle;
    /**
     * Shows the composed pieces, each photo paired with the frame at the same index; its current
     * position decides which slot the edits change.
     */
    private CycleView previewCycle;

    private TextView singleTab;
    private TextView doubleTab;
    private TextView fiveTab;

    /**
     * The four frame thumbnails show frame samples 0 to 3 in order, and their click cases read
     * those same indexes.
     */
    private ImageView frame1View;
    private ImageView frame2View;
    private ImageView frame3View;
    private ImageView frame4View;

    /**
     * Last parsed photo response (imgType 3); a fill method only reads its first entry, and only
     * when that entry exists.
     */
    private SampleVo imageSamples;
    /**
     * Last parsed frame response (imgType 2); the frame thumbnails read indexes 0 to 3 from it and
     * the fill methods read index 0.
     */
    private SampleVo frameSamples;

    /**
     * Copy of imageSamples' data shown in imageCycle; the item click listener indexes into this
     * list.
     */
    private List<SampleDtlVo> imageItems = new ArrayList<SampleDtlVo>();
    /**
     * previewItems and frameItems are parallel lists: index i holds the photo and the frame of
     * piece i, and the save step pairs them by index.
     */
    private List<SampleDtlVo> previewItems = new ArrayList<SampleDtlVo>();
    private List<SampleDtlVo> frameItems = new ArrayList<SampleDtlVo>();

    /**
     * Slot being edited, taken from previewCycle's position and clamped to 0 when it is past the
     * end of frameItems. The gallery flow sets it when the pick starts and reads it again after
     * the crop returns, so it must not change in between.
     */
    private int selectedIndex;

    /**
     * Both pending flags start true and are cleared only by a successful response with status "0"
     * and non-empty data. While either flag is set, the tabs retry the load and saving is refused.
     */
    private boolean imagesPending = true;
    private boolean framesPending = true;

    /**
     * Number of pieces chosen by the tabs: 1, 2 or 5. The fill methods and the save size check
     * both depend on it.
     */
    private int pieceCount = 1;

    private SharedPreferences prefs;
    private String appToken;

    /**
     * These codes go to HttpManager and come back in responseCallback. They are separate from the
     * request codes 1, 2 and 3 that onActivityResult receives from the gallery and crop
     * activities.
     */
    private static final int REQUEST_FRAMES = 0;
    private static final int REQUEST_IMAGES = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diy);
        // The login token is read from the "Locations" preferences file, with mode 0 (private),
        // and defaults to an empty string when no login has stored one.
        prefs = getSharedPreferences("Locations", 0);
        appToken = prefs.getString("App-Token", "");
        initViews();
    }

    /**
     * Both loads are started here without waiting; the replies may arrive in either order, so each
     * reply branch checks both pending flags before filling the preview.
     */
    private void initViews() {
        initTitleBar();
        initTabs();
        initFrameViews();
        initCycleViews();
        loadImageSamples();
        loadFrameSamples();
    }

    private void initTitleBar() {
        showBackButton();
        setTitle(R.string.diy);
        // The title bar's right image button acts as the save/order button and is handled by the
        // iv_right_button case.
        ImageView rightButton = (ImageView) findViewById(R.id.iv_right_button);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setImageResource(R.mipmap.icon_save);
        rightButton.setOnClickListener(this);
    }

    private void initTabs() {
        singleTab= (TextView) findViewById(R.id.tv_diy_single);
        singleTab.setOnClickListener(this);
        doubleTab = (TextView) findViewById(R.id.tv_diy_double);
        doubleTab.setOnClickListener(this);
        fiveTab = (TextView) findViewById(R.id.tv_diy_five);
        fiveTab.setOnClickListener(this);
        TextView selectPicTab = (TextView) findViewById(R.id.tv_diy_select_pic);
        selectPicTab.setOnClickListener(this);
    }

    /**
     * Frame thumbnails get listeners now but stay unclickable until a frame response has loaded,
     * so their click cases never read frameSamples before it is set.
     */
    private void initFrameViews() {
        frame1View = (ImageView) findViewById(R.id.iv_diy_frame1);
        frame1View.setOnClickListener(this);
        frame1View.setClickable(false);
        frame2View = (ImageView) findViewById(R.id.iv_diy_frame2);
        frame2View.setOnClickListener(this);
        frame2View.setClickable(false);
        frame3View = (ImageView) findViewById(R.id.iv_diy_frame3);
        frame3View.setOnClickListener(this);
        frame3View.setClickable(false);
        frame4View = (ImageView) findViewById(R.id.iv_diy_frame4);
        frame4View.setOnClickListener(this);
        frame4View.setClickable(false);
    }

    /**
     * Both strips are set up the same way before any data arrives; data is attached later by the
     * response handler and the fill methods.
     */
    private void initCycleViews() {
        imageCycle = (CycleView) findViewById(R.id.cyv_diy_iamges);
        imageCycle.setIsHasWheel(false);
        imageCycle.setCycle(false);
        previewCycle = (CycleView) findViewById(R.id.cyv_diy_preview);
        previewCycle.setIsHasWheel(false);
        previewCycle.setCycle(false);
    }

    /**
     * The two loaders differ only in the imgType value ("3" here) and the request code, which
     * responseCallback uses to pick the parsing branch.
     */
    private void loadImageSamples() {
        l request = q.a("http://app.speaker-shop.example/appserver/home/images", v.GET);
        request.c("imgType", "3");
        HttpManager.getInstance().request(this, REQUEST_IMAGES, request, responseCallback, false, true);
    }

    private void loadFrameSamples() {
        l request = q.a("http://app.speaker-shop.example/appserver/home/images", v.GET);
        request.c("imgType", "2");
        HttpManager.getInstance().request(this, REQUEST_FRAMES, request, responseCallback, false, true);
    }

    /**
     * The three tab cases share one pattern: set pieceCount, highlight the tab, then either retry
     * a load that has not finished or rebuild the preview lists right away.
     */
    @Override
    public void onClick(View v) {
        String localUrl;
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.tv_diy_single:
                pieceCount = 1;
                resetTabColors();
                singleTab.setTextColor(getResources().getColor(R.color.main_color));
                // Only one missing load is retried per tap: photos first, then frames. With both
                // missing, frames are requested again only on a later tap, after photos have
                // arrived.
                if (imagesPending) {
                    loadImageSamples();
                } else if (framesPending) {
                    loadFrameSamples();
                } else {
                    fillOnePiece();
                }
                break;
            case R.id.tv_diy_double:
                pieceCount = 2;
                resetTabColors();
                doubleTab.setTextColor(getResources().getColor(R.color.main_color));
                if (imagesPending) {
                    loadImageSamples();
                } else if (framesPending) {
                    loadFrameSamples();
                } else {
                    fillTwoPieces();
                }
                break;
            case R.id.tv_diy_five:
                pieceCount = 5;
                resetTabColors();
                fiveTab.setTextColor(getResources().getColor(R.color.main_color));
                if (imagesPending) {
                    loadImageSamples();
                } else if (framesPending) {
                    loadFrameSamples();
                } else {
                    fillFivePieces();
                }
                break;
            // Starts a gallery pick for the current slot. The request code chosen here later
            // decides the crop shape: direction "0" sends code 2, a 100:77 landscape crop; any
            // other value sends code 1, a 77:100 portrait crop.
            case R.id.tv_diy_select_pic:
                Intent imageIntent = new Intent(Intent.ACTION_PICK);
                imageIntent.setType("image/*");
                // With no frames in place, no slot exists to receive a photo, so the tap is
                // ignored.
                if (frameItems.isEmpty()) {
                    break;
                }
                selectedIndex = previewCycle.getCurrentPosition();
                // Clamp example: previewCycle at position 4 while frameItems holds 2 entries gives
                // 4 > 1, so slot 0 is edited instead.
                if (selectedIndex > frameItems.size() - 1) {
                    selectedIndex = 0;
                }
                if ("0".equals(frameItems.get(selectedIndex).getDirection())) {
                    startActivityForResult(imageIntent, 2);
                } else {
                    startActivityForResult(imageIntent, 1);
                }
                break;
            // Frame taps rewrite the sample's URL to Constants.IMAGE_DIR plus the text after its
            // last '/', so for instance ".../frames/f1.png" becomes IMAGE_DIR + "f1.png". They
            // then place that same sample object into the current slot and redraw the preview at
            // that position.
            case R.id.iv_diy_frame1:
                localUrl = frameSamples.getData().get(0).getImgUrl();
                frameSamples.getData().get(0).setImgUrl(Constants.IMAGE_DIR + localUrl.substring(localUrl.lastIndexOf("/") + 1));
                selectedIndex = previewCycle.getCurrentPosition();
                if (selectedIndex > frameItems.size() - 1) {
                    selectedIndex = 0;
                }
                frameItems.set(selectedIndex, frameSamples.getData().get(0));
                previewCycle.setDataAndSelect(previewItems, frameItems, selectedIndex);
                break;
            case R.id.iv_diy_frame2:
                localUrl = frameSamples.getData().get(1).getImgUrl();
                frameSamples.getData().get(1).setImgUrl(Constants.IMAGE_DIR + localUrl.substring(localUrl.lastIndexOf("/") + 1));
                selectedIndex = previewCycle.getCurrentPosition();
                if (selectedIndex > frameItems.size() - 1) {
                    selectedIndex = 0;
                }
                frameItems.set(selectedIndex, frameSamples.getData().get(1));
                previewCycle.setDataAndSelect(previewItems, frameItems, selectedIndex);
                break;
            case R.id.iv_diy_frame3:
                localUrl = frameSamples.getData().get(2).getImgUrl();
                frameSamples.getData().get(2).setImgUrl(Constants.IMAGE_DIR + localUrl.substring(localUrl.lastIndexOf("/") + 1));
                selectedIndex = previewCycle.getCurrentPosition();
                if (selectedIndex > frameItems.size() - 1) {
                    selectedIndex = 0;
                }
                frameItems.set(selectedIndex, frameSamples.getData().get(2));
                previewCycle.setDataAndSelect(previewItems, frameItems, selectedIndex);
                break;
            case R.id.iv_diy_frame4:
                localUrl = frameSamples.getData().get(3).getImgUrl();
                frameSamples.getData().get(3).setImgUrl(Constants.IMAGE_DIR + localUrl.substring(localUrl.lastIndexOf("/") + 1));
                selectedIndex = previewCycle.getCurrentPosition();
                if (selectedIndex > frameItems.size() - 1) {
                    selectedIndex = 0;
                }
                frameItems.set(selectedIndex, frameSamples.getData().get(3));
                previewCycle.setDataAndSelect(previewItems, frameItems, selectedIndex);
                break;
            // The token is read again on every tap, so a login made on another screen counts
            // without reopening this one.
            case R.id.iv_right_button:
                appToken = prefs.getString("App-Token", "");
                if (StringUtils.isNotEmpty(appToken)) {
                    // Saving needs both sample loads to have finished; otherwise a toast is shown
                    // and nothing is sent.
                    if (imagesPending || framesPending) {
                        ToastUtils.showShort("请先定制音响再下单");
                        return;
                    }
                    // Both lists must hold exactly pieceCount entries. This catches lists that
                    // were never filled or that were filled for a different tab, and it also
                    // ensures allDirectionsMatch and the loop below stay within frameItems.
                    if (pieceCount != previewItems.size() || pieceCount != frameItems.size()) {
                        ToastUtils.showShort("数据错误,请重新选择规格定制");
                        return;
                    }
                    // Each photo's direction must equal its frame's direction at the same index.
                    if (!allDirectionsMatch()) {
                        ToastUtils.showShort("部分相片与相框规格不符,请仔细检查后再下单");
                        return;
                    }
                    // Order type "6" is sent for DIY orders. Each entry pairs frame i with photo
                    // i, carrying their ids and URLs plus the photo's imgType, which is "4" for a
                    // cropped gallery photo.
                    DiyOrderConfirmVo diyOrderConfirmVo = new DiyOrderConfirmVo();
                    diyOrderConfirmVo.setOrderType("6");
                    List<DiyOrderConfirmDataVo> diyOrderConfirmDataVoList = new ArrayList<DiyOrderConfirmDataVo>();
                    for (int i = 0; i < pieceCount; i++) {
                        DiyOrderConfirmDataVo diyOrderConfirmDataVo = new DiyOrderConfirmDataVo();
                        diyOrderConfirmDataVo.setFrmId(frameItems.get(i).getId());
                        diyOrderConfirmDataVo.setFrmUrl(frameItems.get(i).getImgUrl());
                        diyOrderConfirmDataVo.setImgId(previewItems.get(i).getId());
                        diyOrderConfirmDataVo.setImgUrl(previewItems.get(i).getImgUrl());
                        diyOrderConfirmDataVo.setImgType(previewItems.get(i).getImgType());
                        diyOrderConfirmDataVoList.add(diyOrderConfirmDataVo);
                    }
                    diyOrderConfirmVo.setData(diyOrderConfirmDataVoList);
                    bundle.putString("title", "DIY");
                    bundle.putSerializable("classvo", diyOrderConfirmVo);
                    navigateToWithBundle(DiyOrderConfirmActivity.class, bundle);
                } else {
                    DialogUtils.showConfirmDialog(DiyActivity.this, R.string.notice,
                            R.string.please_login_first, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    navigateTo(LoginActivity.class);
                                }
                            });
                }
                break;
        }
    }

    /**
     * Checks every index without stopping early and returns false if any pair differs. It walks
     * previewItems' length, so the caller must first make sure frameItems is at least that long.
     */
    private boolean allDirectionsMatch() {
        boolean allMatch = true;
        for (int i = 0; i < previewItems.size(); i++) {
            if (!previewItems.get(i).getDirection().equals(frameItems.get(i).getDirection())) {
                allMatch = false;
            }
        }
        return allMatch;
    }

    /**
     * The three fill methods reset the preview to the chosen piece count. Every frame slot starts
     * as frame sample 0 and every photo slot as photo sample 0; photo slots stay empty when no
     * photo sample exists, which the save size check later rejects.
     */
    private void fillFivePieces() {
        previewItems.clear();
        frameItems.clear();
        frameItems.add(0, frameSamples.getData().get(0));
        frameItems.add(1, frameSamples.getData().get(0));
        frameItems.add(2, frameSamples.getData().get(0));
        frameItems.add(3, frameSamples.getData().get(0));
        frameItems.add(4, frameSamples.getData().get(0));
        if (imageSamples != null && imageSamples.getData() != null && imageSamples.getData().size() > 0) {
            previewItems.add(0, imageSamples.getData().get(0));
            previewItems.add(1, imageSamples.getData().get(0));
            previewItems.add(2, imageSamples.getData().get(0));
            previewItems.add(3, imageSamples.getData().get(0));
            previewItems.add(4, imageSamples.getData().get(0));
        }
        previewCycle.setDataWithoutListener(previewItems, frameItems, true);
    }

    private void fillTwoPieces() {
        previewItems.clear();
        frameItems.clear();
        frameItems.add(0, frameSamples.getData().get(0));
        frameItems.add(1, frameSamples.getData().get(0));
        if (imageSamples != null && imageSamples.getData() != null && imageSamples.getData().size() > 0) {
            previewItems.add(0, imageSamples.getData().get(0));
            previewItems.add(1, imageSamples.getData().get(0));
        }
        previewCycle.setDataWithoutListener(previewItems, frameItems, true);
    }

    private void fillOnePiece() {
        previewItems.clear();
        frameItems.clear();
        frameItems.add(0, frameSamples.getData().get(0));
        if (imageSamples != null && imageSamples.getData() != null && imageSamples.getData().size() > 0) {
            previewItems.add(0, imageSamples.getData().get(0));
        }
        previewCycle.setDataWithoutListener(previewItems, frameItems, true);
    }

    private void resetTabColors() {
        singleTab.setTextColor(getResources().getColor(R.color.gray_text));
        doubleTab.setTextColor(getResources().getColor(R.color.gray_text));
        fiveTab.setTextColor(getResources().getColor(R.color.gray_text));
    }

    /**
     * Handles the two-step gallery flow: codes 1 and 2 come from the pick started in onClick and
     * lead to a portrait or landscape crop; code 3 comes from either crop and stores its result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // A RESULT_OK pick with no data intent prompts the user to choose a photo
                    // again instead of starting a crop.
                    if (data == null) {
                        ToastUtils.showShort(R.string.please_select_photo);
                    } else {
                        startCropPortrait(data.getData());
                    }
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    if (data == null) {
                        ToastUtils.showShort(R.string.please_select_photo);
                    } else {
                        startCropLandscape(data.getData());
                    }
                }
                break;
            // The crop is asked for return-data, so the cropped bitmap arrives in the "data"
            // extra. It is saved through ImageFileUtils, and the preview then uses
            // Constants.IMAGE_DIR plus the saved file name as its URL.
            case 3:
                if (resultCode == RESULT_OK) {
                    Bitmap bitmap = data.getParcelableExtra("data");
                    ImageFileUtils.saveBitmap(bitmap);
                    replaceSelectedPreview(Constants.IMAGE_DIR + ImageFileUtils.getFileName());
                }
                break;
        }
    }

    /**
     * Builds a new photo entry for selectedIndex instead of editing the old one. It copies the
     * frame's direction so the save check passes for this slot, keeps the old photo id, and marks
     * the image type as "4".
     */
    private void replaceSelectedPreview(String localUrl) {
        SampleDtlVo sampleDtlVo = new SampleDtlVo();
        sampleDtlVo.setImgType("4");
        sampleDtlVo.setImgUrl(localUrl);
        sampleDtlVo.setDirection(frameItems.get(selectedIndex).getDirection());
        sampleDtlVo.setId(previewItems.get(selectedIndex).getId());
        previewItems.set(selectedIndex, sampleDtlVo);
        previewCycle.setDataAndSelect(previewItems, frameItems, selectedIndex);
    }

    /**
     * The portrait and landscape crops are mirror images: a 77:100 box with 231x300 output here,
     * and 100:77 with 300x231 in the landscape version. Both return to request code 3.
     */
    private void startCropPortrait(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // 裁剪框比例
        intent.putExtra("aspectX", 77);
        intent.putExtra("aspectY", 100);
        // 裁剪后输出图片的尺寸大小
        intent.putExtra("outputX", 231);
        intent.putExtra("outputY", 300);
        intent.putExtra("outputFormat", "JPEG");
        // 人脸识别，不开启
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

    private void startCropLandscape(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // 裁剪框比例
        intent.putExtra("aspectX", 100);
        intent.putExtra("aspectY", 77);
        // 裁剪后输出图片的尺寸大小
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 231);
        intent.putExtra("outputFormat", "JPEG");
        // 人脸识别，不开启
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

    /**
     * One callback serves both loads; the requestCode passed to HttpManager picks the branch, and
     * both branches parse the body with Gson into SampleVo.
     */
    private HttpCallback<String> responseCallback = new HttpCallback<String>() {

        @Override
        public void onSucceed(int requestCode, o<String> response) {
            String responseInfo = response.f();
            Gson gson = new Gson();
            switch (requestCode) {
                case REQUEST_FRAMES:
                    try {
                        frameSamples = gson.fromJson(responseInfo, SampleVo.class);
                        // Only status "0" counts as success. Any other status shows it in a toast
                        // and leaves the frames pending, so the next tab tap requests them again.
                        if ("0".equals(frameSamples.getStatus())) {
                            if (frameSamples.getData() == null || frameSamples.getData().size() <= 0) {
                                ToastUtils.showShort(R.string.no_data);
                                framesPending = true;
                                return;
                            }
                            framesPending = false;
                            // Fills the four thumbnails from frame indexes 0 to 3 and then makes
                            // them clickable, matching the indexes used by the frame click cases.
                            ImageLoadUtils.loadImageOrLocal(frame1View, frameSamples.getData().get(0).getImgUrl());
                            ImageLoadUtils.loadImageOrLocal(frame2View, frameSamples.getData().get(1).getImgUrl());
                            ImageLoadUtils.loadImageOrLocal(frame3View, frameSamples.getData().get(2).getImgUrl());
                            ImageLoadUtils.loadImageOrLocal(frame4View, frameSamples.getData().get(3).getImgUrl());
                            frame1View.setClickable(true);
                            frame2View.setClickable(true);
                            frame3View.setClickable(true);
                            frame4View.setClickable(true);
                            // Whichever response arrives second finds both flags clear and builds
                            // the preview for the current pieceCount.
                            if (!framesPending && !imagesPending) {
                                if (1 == pieceCount) {
                                    fillOnePiece();
                                } else if (2 == pieceCount) {
                                    fillTwoPieces();
                                } else if (5 == pieceCount) {
                                    fillFivePieces();
                                }
                            }
                        } else {
                            ToastUtils.showShort("获取相框信息失败" + frameSamples.getStatus());
                            framesPending = true;
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        ToastUtils.showLong("服务器错误,获取相框信息失败,您可以把问题反馈给我们,以便我们对产品进行改进");
                    }
                    break;
                case REQUEST_IMAGES:
                    try {
                        imageSamples = gson.fromJson(responseInfo, SampleVo.class);
                        if ("0".equals(imageSamples.getStatus())) {
                            if (imageSamples.getData() == null || imageSamples.getData().size() <= 0) {
                                ToastUtils.showShort(R.string.no_data);
                                imagesPending = true;
                                return;
                            }
                            imagesPending = false;
                            // imageItems is rebuilt from scratch so a repeated load does not
                            // append duplicates to the photo strip.
                            imageItems.clear();
                            for (SampleDtlVo item : imageSamples.getData()) {
                                imageItems.add(item);
                            }
                            // Tapping a sample photo rewrites its URL to the local image
                            // directory, just as the frame taps do, and puts it into the clamped
                            // current slot of previewItems.
                            imageCycle.setData(imageItems, null, true, new CycleView.OnItemClickListener() {
                                @Override
                                public void onItemClick(int index) {
                                    String localUrl = imageItems.get(index).getImgUrl();
                                    imageItems.get(index).setImgUrl(
                                            Constants.IMAGE_DIR + localUrl.substring(localUrl.lastIndexOf("/") + 1));
                                    selectedIndex = previewCycle.getCurrentPosition();
                                    if (selectedIndex > frameItems.size() - 1) {
                                        selectedIndex = 0;
                                    }
                                    previewItems.set(selectedIndex, imageItems.get(index));
                                    previewCycle.setDataAndSelect(previewItems, frameItems, selectedIndex);
                                }
                            });
                            // Same completion check as the frame branch, so the preview is filled
                            // whichever reply comes last.
                            if (!framesPending && !imagesPending) {
                                if (1 == pieceCount) {
                                    fillOnePiece();
                                } else if (2 == pieceCount) {
                                    fillTwoPieces();
                                } else if (5 == pieceCount) {
                                    fillFivePieces();
                                }
                            }
                        } else {
                            ToastUtils.showShort("获取推荐图片失败" + imageSamples.getStatus());
                            imagesPending = true;
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        ToastUtils.showLong("服务器错误,获取推荐图片失败,您可以把问题反馈给我们,以便我们对产品进行改进");
                    }
                    break;
            }
        }

        @Override
        public void onFailed(int requestCode, o<String> response) {

        }
    };

    /**
     * Reads the token again when the screen returns to the foreground, for example after
     * LoginActivity, so the save button sees the new login.
     */
    @Override
    protected void onRestart() {
        prefs = getSharedPreferences("Locations", 0);
        appToken = prefs.getString("App-Token", "");
        super.onRestart();
    }
}
