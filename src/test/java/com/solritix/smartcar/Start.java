package com.solritix.smartcar;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solritix.smartcar.stub.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

/**
 * The app's start (README, "Start"), not a test: the stand-in app server answers from the folder
 * given by -Dsmartcar.answers=DIR (DIR/METHOD/path), else 404 to everything; the manifest's
 * launcher activity is resolved through the package manager and started under Robolectric; the
 * texts that its screen shows are printed. Surefire's default includes leave it out of the tests.
 */
public class Start extends AppTestBase {

	@Test
	public void start() throws Exception {
		if (System.getProperty("smartcar.answers") != null) {
			server.stop();
			server = new StubServer(new File(System.getProperty("smartcar.answers")));
			server.start();
		}
		Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		Activity home = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		settle();
		System.out.println("Started " + launch.getComponent().getClassName() + ", it shows:");
		print(home.getWindow().getDecorView());
	}

	private static void print(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
