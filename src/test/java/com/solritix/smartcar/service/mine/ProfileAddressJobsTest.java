/*
 * Exercises the delivery-address screens and the profile screen under Robolectric against a stub
 * server. Each test registers a canned JSON answer for a method and path before the action that
 * triggers the request. It then drives an activity with clicks, typing and row picks, and checks
 * both the request captured for that path and what the screen shows. Results between screens are
 * handed back by hand with receiveResult, using the intent that nextStarted reported. The nested
 * Gallery provider answers the media query the profile screen makes for a picked image, using the
 * path that the test sets in its static field.
 */
package com.solritix.smartcar.service.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.solritix.smartcar.AppTestBase;
import com.solritix.smartcar.R;
import com.solritix.smartcar.service.mine.addr.AddAddressActivity;
import com.solritix.smartcar.service.mine.addr.MineAddressActivity;
import com.solritix.smartcar.service.mine.order.OrderConfirmActivity;
import com.solritix.smartcar.stub.StubServer;
import com.solritix.smartcar.vo.service.address.AddressDtlDataVo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/** Jobs 20 and 21: delivery addresses (list, add, edit, delete, pick at checkout) and the profile. */
public class ProfileAddressJobsTest extends AppTestBase {

	/**
	 * Two addresses; only the first has isDefault "1", and the list is expected to show it with
	 * the "[默认地址:]" prefix in front of its full address.
	 */
	private static final String ADDRESSES = "{\"status\":\"0\",\"data\":["
			+ "{\"infoId\":\"5\",\"acceptName\":\"Wang\",\"mobile\":\"13800000001\",\"fullAddress\":\"A Road 1\",\"isDefault\":\"1\"},"
			+ "{\"infoId\":\"6\",\"acceptName\":\"Zhao\",\"mobile\":\"13800000002\",\"fullAddress\":\"B Road 2\",\"isDefault\":\"0\"}]}";

	/**
	 * The list answer is registered before opening because the screen requests the list as it
	 * opens. The "str" extra names the caller: "mine" here, or "orderconfirm" at checkout, where
	 * picking a row returns it as a result instead of opening the editor.
	 */
	private MineAddressActivity openAddresses(String source) {
		server.answer("GET", "/appserver/user/addresses", ADDRESSES);
		return open(MineAddressActivity.class, new Intent(app(), MineAddressActivity.class).putExtra("str", source));
	}

	private static ListView addressList(Activity screen) {
		// The id belongs to the pull-to-refresh wrapper, and the rows live in its inner ListView,
		// which getRefreshableView returns.
		return (ListView) ((PullToRefreshBase<?>) screen.findViewById(R.id.lv_mine_address_list)).getRefreshableView();
	}

	private void pick(ListView list, int position) {
		// The position doubles as the row id. getChildAt counts only laid-out children, so the
		// position must be a row that is on screen.
		list.performItemClick(list.getChildAt(position), position, position);
		// Lets the work queued by the click, such as requests and list updates, run before the
		// caller asserts.
		settle();
	}

	private static View popup(int id) {
		// Popup windows sit outside the activity's view tree, so the view is found in the content
		// of the latest popup that Robolectric's application shadow recorded.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	/**
	 * Adds an address through the three-level region picker: a refused save without a mobile
	 * number, a full save, then a reload of the list.
	 */
	@Test
	public void addAnAddressWithTheRegionPicker() {
		logIn();
		MineAddressActivity addresses = openAddresses("mine");
		assertEquals("t1", sent("/appserver/user/addresses").header("App-Token"));
		View first = addressList(addresses).getChildAt(0);
		assertEquals("Wang", text(first, R.id.tv_address_receiver));
		assertEquals("[默认地址:]A Road 1", text(first, R.id.tv_full_address));
		assertEquals("B Road 2", text(addressList(addresses).getChildAt(1), R.id.tv_full_address));

		click(addresses, R.id.tbr_add_new_address);
		Intent add = nextStarted();
		AddAddressActivity screen = open(AddAddressActivity.class, add);
		// All three region levels are answered up front. Each pick requests the next level,
		// sending the picked regionId as parentRegionId (1, then 11).
		server.answer("GET", "/appserver/home/provinces", "{\"status\":\"0\",\"data\":[{\"regionId\":\"1\",\"regionName\":\"北京市\"}]}");
		server.answer("GET", "/appserver/home/cities", "{\"status\":\"0\",\"data\":[{\"regionId\":\"11\",\"regionName\":\"北京市\"}]}");
		server.answer("GET", "/appserver/home/districts", "{\"status\":\"0\",\"data\":[{\"regionId\":\"111\",\"regionName\":\"东城区\"}]}");
		// One list serves the province, city and district steps. After the district pick it goes
		// GONE, and the area reads 北京市东城区 even though province and city are both 北京市.
		click(screen, R.id.tbr_add_address_select_area);
		ListView areas = (ListView) screen.findViewById(R.id.lv_select_area);
		pick(areas, 0);
		assertEquals("1", sent("/appserver/home/cities").param("parentRegionId"));
		pick(areas, 0);
		assertEquals("11", sent("/appserver/home/districts").param("parentRegionId"));
		pick(areas, 0);
		assertEquals("北京市东城区", text(screen.getWindow().getDecorView(), R.id.tv_add_address_area));
		assertEquals(View.GONE, areas.getVisibility());

		type(screen, R.id.edt_add_address_receiver, "Sun");
		type(screen, R.id.edt_add_address_detail, "C Road 3");
		click(screen, R.id.tv_right_text);
		assertEquals("请输入收货人手机号", toast());
		// The last request to this path is still the opening GET, which has no acceptName, so the
		// missing mobile number stopped the save before any POST.
		assertNull(server.lastRequest("/appserver/user/addresses").param("acceptName"));

		server.answer("POST", "/appserver/user/addresses", "{\"status\":\"0\"}");
		type(screen, R.id.edt_add_address_mobile, "13800000003");
		((CheckBox) screen.findViewById(R.id.cb_add_address_default)).setChecked(true);
		click(screen, R.id.tv_right_text);
		StubServer.Request request = sent("/appserver/user/addresses");
		assertEquals("POST", request.method);
		// regionId is the district's id, 111, the last level picked.
		assertEquals("111", request.param("regionId"));
		assertEquals("Sun", request.param("acceptName"));
		assertEquals("13800000003", request.param("mobile"));
		assertEquals("C Road 3", request.param("address"));
		assertEquals("1", request.param("isDefault"));
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertTrue(screen.isFinishing());

		// Handing RESULT_OK back to the list screen makes it reload, so the latest request to the
		// path is a GET again.
		shadowOf(addresses).receiveResult(add, Activity.RESULT_OK, null);
		settle();
		assertEquals("GET", sent("/appserver/user/addresses").method);
	}

	/**
	 * Edits the second address and then deletes by swipe, first a refused delete of the default
	 * address and then one that succeeds.
	 */
	@Test
	public void editAndSwipeDeleteAddresses() {
		logIn();
		MineAddressActivity addresses = openAddresses("mine");
		// The detail answer for infoId 6 must exist before the row at position 1 (Zhao, infoId 6)
		// is clicked, because the editor loads it on opening.
		server.answer("GET", "/appserver/user/addresses/6", "{\"status\":\"0\",\"data\":{\"acceptName\":\"Zhao\","
				+ "\"mobile\":\"13800000002\",\"area\":\"浙江省宁波市鄞州区\",\"address\":\"B Road 2\",\"isDefault\":\"0\"}}");
		pick(addressList(addresses), 1);
		AddAddressActivity edit = open(AddAddressActivity.class, nextStarted());
		assertEquals("浙江省宁波市鄞州区", text(edit.getWindow().getDecorView(), R.id.tv_add_address_area));
		server.answer("PUT", "/appserver/user/addresses/6", "{\"status\":\"0\"}");
		type(edit, R.id.edt_add_address_detail, "B Road 20");
		click(edit, R.id.tv_right_text);
		StubServer.Request request = sent("/appserver/user/addresses/6");
		assertEquals("PUT", request.method);
		assertEquals("Zhao", request.param("acceptName"));
		assertEquals("B Road 20", request.param("address"));
		// Fields not retyped go out with their loaded values, so isDefault stays "0".
		assertEquals("0", request.param("isDefault"));

		// Status 226 for the default address 5 yields the refusal toast, and the list keeps its
		// row; only the delete of 6 succeeds, leaving one row.
		server.answer("DELETE", "/appserver/user/addresses/5", "{\"status\":\"226\"}");
		server.answer("DELETE", "/appserver/user/addresses/6", "{\"status\":\"0\"}");
		deleteRow(addresses, 0);
		assertEquals("删除失败：默认地址不能删除", toast());
		deleteRow(addresses, 1);
		assertEquals("t1", sent("/appserver/user/addresses/6").header("App-Token"));
		assertEquals("删除成功", toast());
		assertEquals(1, addressList(addresses).getCount());
	}

	/** Swipes a row open and taps its delete button (the swipe menu's only button). */
	private void deleteRow(Activity screen, int position) {
		// The row's first child is taken as the swipe menu and its first child as the delete
		// button, which is clicked directly without a swipe gesture.
		ViewGroup row = (ViewGroup) addressList(screen).getChildAt(position);
		((ViewGroup) row.getChildAt(0)).getChildAt(0).performClick();
		settle();
	}

	@Test
	public void pickAnAddressAtCheckout() {
		logIn();
		server.answer("GET", "/appserver/user/addresses", ADDRESSES);
		// With "orderconfirm" as the caller, picking row 1 sets RESULT_OK, puts the whole
		// AddressDtlDataVo under "bean" and finishes the screen.
		MineAddressActivity screen = open(MineAddressActivity.class, new Intent(app(), MineAddressActivity.class)
				.putExtra("str", "orderconfirm").putExtra("parent", OrderConfirmActivity.class.getName()));
		pick(addressList(screen), 1);
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		AddressDtlDataVo picked = (AddressDtlDataVo) shadowOf(screen).getResultIntent().getSerializableExtra("bean");
		assertEquals("6", picked.getInfoId());
		assertEquals("B Road 2", picked.getFullAddress());
		assertTrue(screen.isFinishing());
	}

	/**
	 * Edits the nickname, sex and avatar, then saves all three in one multipart POST.
	 */
	@Test
	public void editTheProfileWithAGalleryAvatar() throws Exception {
		logIn();
		server.answer("GET", "/appserver/user", "{\"status\":\"0\",\"data\":{\"realName\":\"Li\",\"nickName\":\"lee\","
				+ "\"sex\":\"女\",\"userName\":\"13800000000\",\"face\":\"/f.png\"}}");
		MineInfoActivity screen = open(MineInfoActivity.class,
				new Intent(app(), MineInfoActivity.class).putExtra("parent", MineFragment.class.getName()));
		View page = screen.getWindow().getDecorView();
		assertEquals("Li", text(page, R.id.tv_mine_info_username));
		assertEquals("13800000000", text(page, R.id.tv_mine_info_mobile));
		// The right-hand button toggles between edit and save: this first click enters edit mode
		// and shows 保存, and a successful save shows 编辑 again.
		click(screen, R.id.tv_right_text);
		assertEquals("保存", text(page, R.id.tv_right_text));

		click(screen, R.id.tbr_mine_info_nickname);
		Intent modify = nextStarted();
		// The field editor receives the current nickname as "bean"; " Leo " typed there comes back
		// shown as "Leo", without the spaces.
		assertEquals("lee", modify.getStringExtra("bean"));
		ModefyInfoActivity field = open(ModefyInfoActivity.class, modify);
		type(field, R.id.edt_modefy_info, " Leo ");
		click(field, R.id.tv_right_text);
		assertTrue(field.isFinishing());
		shadowOf(screen).receiveResult(modify, shadowOf(field).getResultCode(), shadowOf(field).getResultIntent());
		assertEquals("Leo", text(page, R.id.tv_mine_info_nickname));

		click(screen, R.id.tbr_mine_info_sex);
		popup(R.id.tv_dialog_male).performClick();
		assertEquals("男", text(page, R.id.tv_mine_info_sex));

		click(screen, R.id.tbr_mine_info_avatar);
		popup(R.id.tv_dialog_gallery).performClick();
		Intent gallery = nextStarted();
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		// RESULT_OK with no data intent only toasts 请选择照片.
		shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, null);
		assertEquals("请选择照片", toast());

		// A real 64 × 48 JPEG is written so the picked image can be decoded. Both routes to it are
		// covered: the provider registered under authority "media" answers the path query for the
		// content uri, and the resolver serves the file's bytes for the same uri.
		File photo = new File(app().getCacheDir(), "picked.jpg");
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		Uri uri = Uri.parse("content://media/external/images/media/7");
		Robolectric.setupContentProvider(Gallery.class, "media");
		Gallery.path = photo.getPath();
		shadowOf(app().getContentResolver()).registerInputStream(uri, new FileInputStream(photo));
		shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(uri));

		server.answer("POST", "/appserver/user", "{\"status\":\"0\"}");
		click(screen, R.id.tv_right_text);
		StubServer.Request request = sent("/appserver/user");
		assertEquals("POST", request.method);
		assertEquals("Leo", request.param("nickName"));
		assertEquals("男", request.param("sex"));
		assertEquals("Li", request.param("realName"));
		// Exactly one file goes out under the "avatar" part.
		assertEquals(1, request.fileNames.get("avatar").size());
		assertEquals("修改成功", toast());
		assertEquals("编辑", text(page, R.id.tv_right_text));
	}

	/** The media store as far as the gallery's answer needs it: the file path of the picked image. */
	public static class Gallery extends QueryProvider {
		/**
		 * Static because Robolectric creates the provider itself; the test sets it before the
		 * gallery result is delivered.
		 */
		static String path;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Whatever the uri, projection or selection, one row with the DATA column holding the
			// set path is returned.
			MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
			cursor.addRow(new Object[] {path});
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}
	}
}
