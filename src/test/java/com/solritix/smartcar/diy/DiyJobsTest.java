/*
 * Runs the DIY speaker flow under Robolectric. Before the DIY screen opens, the server is given
 * answers for the photo list (imgType=3) and the frame list (imgType=2). Taps then choose a
 * layout, pages, frames and photos. The intent that starts order confirmation is read back and
 * flattened by lines into one string, so a whole order is checked with a single assertEquals. The
 * first test takes an own cropped photo through confirmation, submission and the payment screen.
 * The second checks that saving needs both lists and a login, and that a tab fills every slot.
 */
package com.solritix.smartcar.diy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.google.gson.Gson;
import com.solritix.smartcar.AppTestBase;
import com.solritix.smartcar.R;
import com.solritix.smartcar.service.ServiceHomeActivity;
import com.solritix.smartcar.service.mine.order.PayActivity;
import com.solritix.smartcar.utils.Constants;
import com.solritix.smartcar.utils.images.ImageFileUtils;
import com.solritix.smartcar.vo.speaker.DiyOrderConfirmDataVo;
import com.solritix.smartcar.vo.speaker.DiyOrderConfirmVo;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class DiyJobsTest extends AppTestBase {

	/** Photos: i1 and i2 upright; frames: f1 and f3 upright, f2 and f4 landscape (direction "0"). */
	private static final String IMAGES = "{\"status\":\"0\",\"data\":[{\"id\":\"i1\",\"imgUrl\":\"/img/i1.png\",\"imgType\":\"3\","
			+ "\"direction\":\"1\"},{\"id\":\"i2\",\"imgUrl\":\"/img/i2.png\",\"imgType\":\"3\",\"direction\":\"1\"}]}";
	/**
	 * Like IMAGES, this answer carries status "0", which the screens accept. The second test
	 * answers status "1" for frames to reach the failure toast.
	 */
	private static final String FRAMES = "{\"status\":\"0\",\"data\":[{\"id\":\"f1\",\"imgUrl\":\"/img/f1.png\",\"direction\":\"1\"},"
			+ "{\"id\":\"f2\",\"imgUrl\":\"/img/f2.png\",\"direction\":\"0\"},{\"id\":\"f3\",\"imgUrl\":\"/img/f3.png\",\"direction\":\"1\"},"
			+ "{\"id\":\"f4\",\"imgUrl\":\"/img/f4.png\",\"direction\":\"0\"}]}";

	/**
	 * The DIY screen holds more than one cycle view (the preview and the photo strip), and each
	 * has its own pager with id vp_cycle, so the search starts from the given cycle view.
	 */
	private static ViewPager pager(Activity diy, int cycleView) {
		return (ViewPager) diy.findViewById(cycleView).findViewById(R.id.vp_cycle);
	}

	/** The order's lines as "frame id, frame url, photo id, photo url, photo type", '|' between lines. */
	private static String lines(DiyOrderConfirmVo order) {
		// A null field joins as the text "null", so a missing value still shows up in the compared
		// string rather than throwing.
		List<String> lines = new ArrayList<String>();
		for (DiyOrderConfirmDataVo line : order.getData()) {
			lines.add(String.join(" ", line.getFrmId(), line.getFrmUrl(), line.getImgId(), line.getImgUrl(), line.getImgType()));
		}
		// For example, an order of type 6 with one line gives "6: f1 /img/f1.png i1 /img/i1.png
		// 3".
		return order.getOrderType() + ": " + String.join("|", lines);
	}

	private static DiyOrderConfirmVo order(Intent confirm) {
		// Checking the target first makes a wrong next screen fail here, instead of failing later
		// on a missing or mistyped "classvo" extra.
		assertEquals(DiyOrderConfirmActivity.class.getName(), confirm.getComponent().getClassName());
		return (DiyOrderConfirmVo) confirm.getSerializableExtra("classvo");
	}

	@Test
	public void designAPhotoSpeakerWithOwnPhoto() throws Exception {
		// Login comes first, because saving without it only shows the login dialog, as the second
		// test shows.
		logIn();
		server.answer("GET", "/appserver/home/images?imgType=3", IMAGES);
		server.answer("GET", "/appserver/home/images?imgType=2", FRAMES);
		click(open(ServiceHomeActivity.class), R.id.iv_right_button);
		DiyActivity diy = openNext();
		click(diy, R.id.tv_diy_double);
		// Paging the preview to its second slot and putting frame 2 there pairs the landscape f2
		// with the upright photo i1, so saving is refused with the mismatch toast.
		pager(diy, R.id.cyv_diy_preview).setCurrentItem(1);
		click(diy, R.id.iv_diy_frame2);
		click(diy, R.id.iv_right_button);
		assertEquals("部分相片与相框规格不符,请仔细检查后再下单", toast());

		// own photo for the landscape frame: picked from the gallery, cropped 100:77
		click(diy, R.id.tv_diy_select_pic);
		ShadowActivity.IntentForResult pick = shadowOf(diy).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		Uri photo = Uri.parse("content://media/external/images/media/5");
		shadowOf(diy).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
		ShadowActivity.IntentForResult crop = shadowOf(diy).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(photo, crop.intent.getData());
		// The crop asks for 100:77 at 300×231, which is three times the aspect numbers. It comes
		// back under request code 3 with the bitmap in the "data" extra.
		assertEquals(3, crop.requestCode);
		assertEquals(100, crop.intent.getIntExtra("aspectX", 0));
		assertEquals(77, crop.intent.getIntExtra("aspectY", 0));
		assertEquals(300, crop.intent.getIntExtra("outputX", 0));
		assertEquals(231, crop.intent.getIntExtra("outputY", 0));
		shadowOf(diy).receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(300, 231, Bitmap.Config.ARGB_8888)));

		click(diy, R.id.iv_right_button);
		Intent confirm = nextStarted();
		// The landscape slot now carries f2 as a local file under Constants.IMAGE_DIR. Its photo
		// is the cropped file named by ImageFileUtils.getFileName(), with type 4 in place of the
		// server's 3.
		String expected = "6: f1 /img/f1.png i1 /img/i1.png 3|f2 " + Constants.IMAGE_DIR + "f2.png i1 "
				+ Constants.IMAGE_DIR + ImageFileUtils.getFileName() + " 4";
		assertEquals(expected, lines(order(confirm)));

		DiyOrderConfirmActivity page = open(DiyOrderConfirmActivity.class, confirm);
		assertEquals(2, ((ListView) page.findViewById(R.id.lv_diy_order)).getCount());
		// The POST answer's orderId 88 is what the payment screen must receive.
		server.answer("POST", "/appserver/user/orders", "{\"status\":\"0\",\"data\":{\"orderId\":\"88\"}}");
		click(page, R.id.tv_diy_order_submit);
		assertEquals("t1", sent("/appserver/user/orders").header("App-Token"));
		assertEquals("application/json", sent("/appserver/user/orders").header("Content-Type"));
		// Parsing the posted body back into DiyOrderConfirmVo and flattening it must give the same
		// string. This shows that the request sends the order exactly as confirmed, with the login
		// token t1 and a JSON content type.
		assertEquals(expected, lines(new Gson().fromJson(sent("/appserver/user/orders").body, DiyOrderConfirmVo.class)));
		Intent pay = nextStarted();
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("88", pay.getStringExtra("id"));
	}

	@Test
	public void saveWaitsForBothSampleListsAndTheTabsFillEverySlot() throws Exception {
		server.answer("GET", "/appserver/home/images?imgType=3", IMAGES);
		// A frames answer with status "1" makes the screen append that status to its failure
		// toast.
		server.answer("GET", "/appserver/home/images?imgType=2", "{\"status\":\"1\"}");
		DiyActivity diy = open(DiyActivity.class);
		assertEquals("获取相框信息失败1", toast());
		// Before login, saving shows the login dialog rather than a toast.
		click(diy, R.id.iv_right_button);
		assertEquals(app().getString(R.string.please_login_first),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		logIn();
		click(diy, R.id.iv_right_button);
		// Once logged in, saving still needs a design, so a toast asks for one first.
		assertEquals("请先定制音响再下单", toast());

		// the tab asks again for the frames that failed, then fills its five slots
		server.answer("GET", "/appserver/home/images?imgType=2", FRAMES);
		click(diy, R.id.tv_diy_five);
		ViewPager photos = pager(diy, R.id.cyv_diy_iamges);
		// Tapping the second photo puts i2 in the first slot as a local file. The other four slots
		// keep i1 with its server url, and every slot takes f1.
		photos.getChildAt(1).performClick();
		click(diy, R.id.iv_right_button);
		assertEquals("6: f1 /img/f1.png i2 " + Constants.IMAGE_DIR + "i2.png 3|f1 /img/f1.png i1 /img/i1.png 3"
				+ "|f1 /img/f1.png i1 /img/i1.png 3|f1 /img/f1.png i1 /img/i1.png 3|f1 /img/f1.png i1 /img/i1.png 3",
				lines(order(nextStarted())));
	}
}
