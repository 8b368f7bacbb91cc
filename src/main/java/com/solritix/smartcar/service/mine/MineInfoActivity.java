/*
 * Shows the signed-in user's profile and lets the user edit and save it. onCreate reads the stored
 * token and builds the views, which at once requests the profile; the reply fills the name,
 * nickname, sex and mobile fields and loads the avatar. Tapping the title-bar text switches on an
 * edit mode that makes the rows clickable: the avatar and sex rows open bottom popups, and the
 * name rows open ModefyInfoActivity, whose result codes 1 and 2 come back through
 * onActivityResult. A second tap posts the field texts plus any newly chosen avatar file, and a
 * reply status of "0" ends edit mode.
 */
package com.solritix.smartcar.service.mine;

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
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.ImageColumns;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.j.a.g.l;
import com.j.a.g.o;
import com.j.a.h_2;
import com.j.a.q;
import com.j.a.v;
import com.solritix.smartcar.R;
import com.solritix.smartcar.base.BaseActivity;
import com.solritix.smartcar.user.LoginActivity;
import com.solritix.smartcar.utils.dialog.DialogUtils;
import com.solritix.smartcar.utils.http.client.HttpCallback;
import com.solritix.smartcar.utils.http.client.HttpManager;
import com.solritix.smartcar.utils.images.CircleImageView;
import com.solritix.smartcar.utils.images.ImageFileUtils;
import com.solritix.smartcar.utils.images.loader.ImageLoadUtils;
import com.solritix.smartcar.utils.toast.ToastUtils;
import com.solritix.smartcar.vo.ResultVo;
import com.solritix.smartcar.vo.service.mine.MyInfoVo;

import java.io.File;
import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

/**
 * 我的信息界面
 */
public class MineInfoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request codes passed with each request and handed back to the shared callback, which
	 * switches on them to tell a profile load from a save.
	 */
	private static final int REQUEST_LOAD_INFO = 0;
	private static final int REQUEST_SAVE_INFO = 1;
	private CircleImageView headImageView;// 设置头像
	private ImageView avatarArrow, usernameArrow, nicknameArrow, sexArrow;// 箭头
	private TextView nicknameView, sexView, usernameView, mobileView;// 昵称，性别，用户名,手机号
	private TextView takePhotoView, galleryView, cancelPhotoView;// 拍照、相册、取消
	private TextView femaleView, maleView, sexCancelView;// 女、男、取消
	private TableRow avatarRow, usernameRow, nicknameRow, sexRow;
	private View photoDialogView = null;// 选择相片的dialog
	private View sexDialogView = null;// 选择性别的dialog
	private PopupWindow photoPopup = null;// 选择头像的PopupWindow
	private PopupWindow sexPopup = null;// 选择性别的PopupWindow
	private ResultVo resultVo;
	private TextView rightTextView;// 右侧标题栏
	/**
	 * Storage path of the gallery image, read from the media store's DATA column in
	 * onActivityResult.
	 */
	private String photoPath = null;
	/**
	 * Avatar to upload on save. Either the gallery or the camera branch of onActivityResult sets
	 * it. It stays null when no new picture was picked, and then the save sends only the text
	 * fields.
	 */
	private File avatarFile;
	private SharedPreferences prefs;
	/**
	 * Read once in onCreate. An empty value makes both load and save show a login prompt instead
	 * of sending a request.
	 */
	private String token;
	private MyInfoVo myInfo;
	/**
	 * False shows the read-only view, with rows unclickable and arrows hidden. True means the rows
	 * accept taps and the title-bar text acts as Save. Only the title-bar click and a successful
	 * save change it.
	 */
	private boolean editing = false;// 编辑状态与完成状态切换
	/**
	 * Dim overlay shown while either popup is open. Each popup's dismiss listener hides it again,
	 * so every way of closing a popup clears it.
	 */
	private View coverView;// view的遮罩
	/**
	 * One callback serves both the load and the save request. Each reply is parsed with Gson and
	 * checked for a status string, where "0" is success and "101" means the login has expired.
	 */
	private HttpCallback<String> callback = new HttpCallback<String>() {

		@Override
		public void onSucceed(int requestCode, o<String> response) {
			String result = response.f();
			Gson gson = new Gson();
			switch (requestCode) {
			case REQUEST_LOAD_INFO:
				try {
					myInfo = gson.fromJson(result, MyInfoVo.class);
					// The fields are filled only when the status is "0" and data is present; a
					// success without data leaves the views unchanged.
					if ("0".equals(myInfo.getStatus())) {
						if (myInfo.getData() != null) {
							usernameView.setText(myInfo.getData()
									.getRealName());
							nicknameView.setText(myInfo.getData()
									.getNickName());
							sexView.setText(myInfo.getData().getSex());
							mobileView.setText(myInfo.getData().getUserName());
							// The face value is appended to a fixed base string to form the avatar
							// location.
							ImageLoadUtils.loadImage(headImageView,
									"http://app.example/appserver"
											+ myInfo.getData().getFace());
						}
					} else if ("101".equals(myInfo.getStatus())) {// 未登录或登录超时
						ToastUtils.showShort(R.string.outofdate_relogin);
						navigateTo(LoginActivity.class);
					} else {
						// Any other status is appended to the failure text, e.g. status "500"
						// gives a toast ending in ",500".
						ToastUtils.showShort("获取用户信息失败,"
								+ myInfo.getStatus());
					}
				} catch (JsonSyntaxException e) {
					// Malformed JSON lands here instead of ending the activity, and the views keep
					// what they showed before.
					e.printStackTrace();
					ToastUtils
							.showLong("服务器错误,获取用户信息失败,您可以把问题反馈给我们,以便我们对产品进行改进");
				}
				break;
			case REQUEST_SAVE_INFO:
				try {
					resultVo = gson.fromJson(result, ResultVo.class);
					// Only a successful save leaves edit mode. On any other status the screen
					// stays editable, so tapping Save again retries with the same values.
					if ("0".equals(resultVo.getStatus())) {
						ToastUtils.showShort(R.string.modify_succeed);
						setRowsClickable(false);
						setArrowsVisible(false);
						rightTextView.setText(R.string.edit);
						editing = false;
					} else if ("101".equals(resultVo.getStatus())){//未登录或登录超时
						ToastUtils.showShort(R.string.outofdate_relogin);
						navigateTo(LoginActivity.class);
					} else{
						ToastUtils.showShort("保存失败,"
								+ resultVo.getStatus());
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					ToastUtils.showLong("服务器错误,保存失败,您可以把问题反馈给我们,以便我们对产品进行改进");
				}
				break;
			}
		}

		@Override
		public void onFailed(int requestCode, o<String> response) {
			// Network failures only show a toast. A failed save keeps edit mode on, so the entered
			// values stay on screen.
			if (requestCode == REQUEST_SAVE_INFO) {
				ToastUtils.showShort("网络错误,保存失败,请稍后重试");
			} else {
				ToastUtils.showShort("网络错误,获取用户信息失败,请稍后重试");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_info);
		// The token comes from the "Locations" preferences. The empty default means a missing
		// token is treated the same as being logged out.
		prefs = getSharedPreferences("Locations",MODE_PRIVATE);
		token = prefs.getString("App-Token", "");
		initViews();

	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		coverView = findViewById(R.id.view_cover);// view的遮罩
		showBackButton();
		setTitle(R.string.mine_myinfo);
		// Rows, text views and image views are all found before loadUserInfo runs, because its
		// reply writes into the text views and the avatar view.
		initRows();
		initTextViews();
		initImageViews();
		loadUserInfo();
		// The popups are built last. They are only shown from row clicks, and those rows stay
		// unclickable until edit mode.
		initPhotoDialog();
		initSexDialog();
	}

	/**
	 * 初始化行
	 */
	private void initRows() {
		avatarRow = (TableRow) findViewById(R.id.tbr_mine_info_avatar);
		setViewClickListener(R.id.tbr_mine_info_avatar, this);
		// Each row starts unclickable, so nothing opens until the title-bar text switches to edit
		// mode; setRowsClickable then toggles all four together.
		avatarRow.setClickable(false);
		usernameRow = (TableRow) findViewById(R.id.tbr_mine_info_username);
		setViewClickListener(R.id.tbr_mine_info_username, this);
		usernameRow.setClickable(false);
		nicknameRow = (TableRow) findViewById(R.id.tbr_mine_info_nickname);
		setViewClickListener(R.id.tbr_mine_info_nickname, this);
		nicknameRow.setClickable(false);
		sexRow = (TableRow) findViewById(R.id.tbr_mine_info_sex);
		setViewClickListener(R.id.tbr_mine_info_sex, this);
		sexRow.setClickable(false);
	}

	/**
	 * 初始化图片控件
	 */
	private void initImageViews() {
		// 设置头像
		headImageView = (CircleImageView) findViewById(R.id.civ_mine_info_head);
		avatarArrow = (ImageView) findViewById(R.id.iv_mine_info_avatar);
		usernameArrow = (ImageView) findViewById(R.id.iv_mine_info_username);
		nicknameArrow = (ImageView) findViewById(R.id.iv_mine_info_nickname);
		sexArrow = (ImageView) findViewById(R.id.iv_mine_info_sex);
	}

	/**
	 * 初始化文本框控件
	 */
	private void initTextViews() {
		// 设置标题框
		rightTextView = (TextView) findViewById(R.id.tv_right_text);
		// The title-bar text is the edit/save toggle handled in onClick.
		rightTextView.setOnClickListener(this);
		nicknameView = (TextView) findViewById(R.id.tv_mine_info_nickname);
		sexView = (TextView) findViewById(R.id.tv_mine_info_sex);
		usernameView = (TextView) findViewById(R.id.tv_mine_info_username);
		mobileView = (TextView) findViewById(R.id.tv_mine_info_mobile);
	}

	/**
	 * 加载用户信息 must login
	 */
	private void loadUserInfo() {
		l httpRequest = q.a("https://app.example/appserver/user",
				v.GET);
		// Without a token no request is sent; the user instead gets a dialog that leads to
		// LoginActivity.
		if (StringUtils.isNotEmpty(token)) {
			httpRequest.a("App-Token", token);
			// The reply arrives in callback under REQUEST_LOAD_INFO.
			HttpManager.getInstance().request(this, REQUEST_LOAD_INFO, httpRequest, callback, false, false);
		} else {
			DialogUtils.showConfirmDialog(this, R.string.notice,
					R.string.please_login_first, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							navigateTo(LoginActivity.class);
						}
					});
		}
	}

	/**
	 * 初始化选择图片的dialog
	 */
	private void initPhotoDialog() {
		photoDialogView = View.inflate(this, R.layout.dialog_select_photo, null);
		// Focusable popup spanning the screen width, shown at the bottom when the avatar row is
		// tapped.
		photoPopup = new PopupWindow(photoDialogView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		// A background drawable is set alongside setOutsideTouchable so that a touch outside the
		// popup dismisses it. That also fires the dismiss listener, which hides the overlay.
		photoPopup.setBackgroundDrawable(new BitmapDrawable());
		photoPopup.setOutsideTouchable(true);
		photoPopup.update();
		photoPopup.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				coverView.setVisibility(View.GONE);
				
			}
		});
		if (photoDialogView != null) {
			cancelPhotoView = (TextView) photoDialogView.findViewById(R.id.tv_dialog_cancel);
			cancelPhotoView.setOnClickListener(this);
			galleryView = (TextView) photoDialogView.findViewById(R.id.tv_dialog_gallery);
			galleryView.setOnClickListener(this);
			takePhotoView = (TextView) photoDialogView.findViewById(R.id.tv_dialog_take_photo);
			takePhotoView.setOnClickListener(this);
		}
	}

	/**
	 * 初始化选择性别的dialog
	 */
	private void initSexDialog() {
		// Built the same way as the photo popup. Its choices write "男" or "女" straight into
		// sexView, and saveUserInfo later sends that text.
		sexDialogView = View.inflate(this, R.layout.dialog_select_sex, null);
		sexPopup = new PopupWindow(sexDialogView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		sexPopup.setBackgroundDrawable(new BitmapDrawable());
		sexPopup.setOutsideTouchable(true);
		sexPopup.update();
		sexPopup.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				coverView.setVisibility(View.GONE);
				
			}
		});
		if (sexDialogView != null) {
			sexCancelView = (TextView) sexDialogView.findViewById(R.id.tv_dialog_sex_cancel);
			sexCancelView.setOnClickListener(this);
			femaleView = (TextView) sexDialogView.findViewById(R.id.tv_dialog_female);
			femaleView.setOnClickListener(this);
			maleView = (TextView) sexDialogView.findViewById(R.id.tv_dialog_male);
			maleView.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// A bundle is created on every click, but only the username and nickname branches fill it:
		// "str" names the field and "bean" holds its current trimmed text.
		Bundle bundle = new Bundle();

		switch (v.getId()) {
		case R.id.tv_dialog_take_photo:// 拍照
			Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Request code 2 is matched by the camera branch of onActivityResult.
			startActivityForResult(intentFromCapture, 2);
			photoPopup.dismiss();
			break;
		case R.id.tv_dialog_gallery:// 相册
			Intent intentFromGallery = new Intent(Intent.ACTION_PICK);
			intentFromGallery.setType("image/*");
			// Request code 1 is matched by the gallery branch of onActivityResult.
			startActivityForResult(intentFromGallery, 1);
			photoPopup.dismiss();
			break;
		case R.id.tv_dialog_cancel:// 取消
			photoPopup.dismiss();
			break;
		case R.id.tv_dialog_male:// 男
			// Only the screen text changes here; the choice reaches the server only when Save is
			// tapped.
			sexView.setText("男");
			sexPopup.dismiss();
			break;
		case R.id.tv_dialog_female:// 女
			sexView.setText("女");
			sexPopup.dismiss();
			break;
		case R.id.tv_dialog_sex_cancel:// 取消
			sexPopup.dismiss();
			break;
		case R.id.tbr_mine_info_avatar:// 头像
			// The overlay is shown together with the popup, and the popup's dismiss listener hides
			// it again.
			photoPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			coverView.setVisibility(View.VISIBLE);
			break;
		case R.id.tbr_mine_info_username:// 用户名
			bundle.putString("str", "username");
			bundle.putString("bean", usernameView.getText().toString().trim());
			// Request code 3 comes back with result code 1 for the username or 2 for the nickname.
			// ModefyInfoActivity picks that code from the "str" value.
			navigateForResultWithBundleCode(ModefyInfoActivity.class, bundle,
					3);
			break;
		case R.id.tbr_mine_info_nickname:// 昵称
			bundle.putString("str", "nickname");
			bundle.putString("bean", nicknameView.getText().toString().trim());
			navigateForResultWithBundleCode(ModefyInfoActivity.class, bundle,
					3);
			break;
		case R.id.tbr_mine_info_sex:// 性别
			sexPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			coverView.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_right_text:// 保存
			// The first tap enters edit mode and the next tap saves. Edit mode ends only when the
			// save reply reports success.
			if (editing) {
				saveUserInfo();
			} else {
				setRowsClickable(true);// 可点击
				setArrowsVisible(true);// 箭头可见
				rightTextView.setText(R.string.save);// 右上角文字变成save
				editing = true;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 保存信息时，设置箭头是否可见
	 * 
	 * @param isVisible
	 *            是否可见
	 */
	private void setArrowsVisible(boolean isVisible) {
		// GONE rather than INVISIBLE, so hidden arrows take no space in their rows.
		int visibility = isVisible ? View.VISIBLE : View.GONE;
		avatarArrow.setVisibility(visibility);
		usernameArrow.setVisibility(visibility);
		nicknameArrow.setVisibility(visibility);
		sexArrow.setVisibility(visibility);
	}

	/**
	 * 是否可以进行点击跳转
	 * 
	 * @param isClickable
	 *            行是否可以点击
	 */
	private void setRowsClickable(boolean isClickable) {
		avatarRow.setClickable(isClickable);
		usernameRow.setClickable(isClickable);
		nicknameRow.setClickable(isClickable);
		sexRow.setClickable(isClickable);
	}

	/**
	 * 保存用户信息: 昵称、性别、真实姓名及头像文件
	 */
	private void saveUserInfo() {
		l httpRequest = q.a("https://app.example/appserver/user",
				v.POST);
		// 设置请求参数
		httpRequest.c("nickName", nicknameView.getText().toString()
				.trim());
		httpRequest.c("sex", sexView.getText().toString().trim());
		httpRequest.c("realName", usernameView.getText().toString()
				.trim());
		// 设置文件参数
		if (avatarFile != null) {
			// Only a newly picked avatar is uploaded; without one the request carries just the
			// three text fields.
			httpRequest.a("avatar", new h_2(avatarFile));
		}
		// The token check comes after the request is built. With no token, the built request is
		// dropped and the login prompt is shown.
		if (StringUtils.isNotEmpty(token)) {
			httpRequest.a("App-Token", token);
			// The reply is handled by the REQUEST_SAVE_INFO branch of callback.
			HttpManager.getInstance().request(this, REQUEST_SAVE_INFO, httpRequest, callback, false, true);
		} else {
			DialogUtils.showConfirmDialog(this, R.string.notice,
					R.string.please_login_first, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							navigateTo(LoginActivity.class);
						}
					});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes 1 and 2 come from the photo popup, and 3 from the ModefyInfoActivity
		// launches.
		switch (requestCode) {
		case 1:// 相册选取
			ContentResolver resolver = getContentResolver();
			Bitmap photoBitmap = null;
	          
             if (resultCode == RESULT_OK) {
                 // This break inside the if leaves the whole switch, so the image handling below
                 // is skipped.
                 if (data == null) {
                     ToastUtils.showShort(R.string.please_select_photo);
                     break;
                 }
                 try {
                     // A file uri is first mapped to a media store content uri, so that the DATA
                     // column query below can find the file's path.
                     Uri imageUri = resolveImageUri(data);
                     // This bitmap is recycled in the finally block. The image actually shown
                     // comes from decodeBitmap on the file path.
                     photoBitmap = MediaStore.Images.Media.getBitmap(resolver, imageUri);
                     String[] proj = {MediaStore.Images.Media.DATA};
                     //外部提供这种方式,获取文件真实路径
                     @SuppressWarnings("deprecation")
                     Cursor cursor = managedQuery(imageUri, proj, null,
                             null, null);
                     int column_index = cursor
                             .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                     cursor.moveToFirst();
                     // With the cursor on its first row, the DATA column gives the image's path on
                     // storage. That path is compressed into the upload file and also decoded for
                     // display.
                     photoPath = cursor.getString(column_index);
                     avatarFile = ImageFileUtils.getInstance().compressFile(photoPath);
                     headImageView.setImageBitmap(ImageFileUtils.getInstance().decodeBitmap(photoPath));
                 } catch (IOException e) {
                     e.printStackTrace();
                     ToastUtils.showShort("图片读取失败,请重新选择");
                 } finally {
                     if (photoBitmap != null && !photoBitmap.isRecycled()) {
                    	 photoBitmap.recycle();
                        System.gc();
                     }
                 }
             }
             break;
		case 2:// 手机拍照
			if (resultCode == RESULT_OK) {
				if (data == null) {
					ToastUtils.showShort(R.string.please_select_photo);
					break;
				}
				// With no output uri set, the camera app returns a small bitmap under the "data"
				// extra. It is shown at once and written to a file for upload.
				Bitmap bitmap = (Bitmap) data.getParcelableExtra("data");
				headImageView.setImageBitmap(bitmap);
				avatarFile = ImageFileUtils.saveBitmap(bitmap);
			}
			break;
		case 3:// 跳转后返回响应码
			// These result codes match ModefyInfoActivity: 1 for the username, 2 for the nickname.
			// Any other code, such as the cancelled result of a back press, leaves both fields as
			// they were.
			if (resultCode == 1) {// 更改usernameView
				usernameView.setText(data.getStringExtra("title"));
			} else if (resultCode == 2) {
				nicknameView.setText(data.getStringExtra("title"));
			}
			break;
		default:
			break;
		}
	}

	
	
	/**
	 * Get image Uri path; a file uri of an image is mapped to its media
	 * store content uri.
	 */
	public Uri resolveImageUri(Intent data) {
		Uri selectedImageUri = data.getData();
		// the uri maybe like that :
		// file:///mnt/sdcard/pic.png
		// content://media/external/images/media/3951
		String type = data.getType();
		// Only file uris whose type is missing or contains "image/" are looked up; content uris
		// and all others are returned unchanged.
		if (selectedImageUri.getScheme().equals(ContentResolver.SCHEME_FILE)
				&& (type == null || type.contains("image/"))) {
			String path = selectedImageUri.getEncodedPath();
			if (path != null) {
				// The encoded path is decoded so it can match the stored DATA value, e.g.
				// "/mnt/sdcard/my%20pic.png" becomes "/mnt/sdcard/my pic.png".
				path = Uri.decode(path);
				ContentResolver cr = getContentResolver();
				StringBuffer buff = new StringBuffer();
				// Builds a selection of the form "(DATA=?)", with the path passed as a bound
				// argument rather than placed in the text.
				buff.append("(").append(ImageColumns.DATA).append("=")
						.append("?").append(")");
				Cursor cur = cr.query(
						Images.Media.EXTERNAL_CONTENT_URI,
						new String[] { ImageColumns._ID }, buff.toString(), new String[] { path }, null);
				// index first holds the column index and is then overwritten with the row's _ID.
				// With several matching rows the last one wins, and with none it stays 0.
				int index = 0;
				for (cur.moveToFirst(); !cur.isAfterLast(); cur
						.moveToNext()) {
					index = cur.getColumnIndex(ImageColumns._ID);
					// set _id value
					index = cur.getInt(index);
				}
				cur.close();
				// 0 means no row matched, so the original file uri is returned. Otherwise an id
				// such as 3951 yields a content uri ending in /3951.
				if (index == 0) {
					// do nothing
				} else {
					Uri uri_temp = Uri
							.parse("content://media/external/images/media/"
									+ index);
					if (uri_temp != null) {
						selectedImageUri = uri_temp;
					}
				}
			}
		}
		return selectedImageUri;
	}
}
