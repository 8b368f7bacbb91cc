/*
 * Base for the app's screens. It registers itself with the application on create and removes
 * itself on destroy. When a layout is set, it wires the shared title view and back button. It owns
 * one loading dialog at a time. Navigation helpers start activities with a "parent" extra naming
 * the caller, and the result variants add a "type" extra. Registered suspendables are marked
 * suspended when state is saved while the app is not in the foreground.
 */
package com.solritix.smartcar.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solritix.smartcar.R;
import com.solritix.smartcar.SmartCarApplication;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends Activity {
	
	private LoadingDialog loadingDialog;
	private TextView titleView;
	/**
	 * The newest registration sits at index 0, so unregisterSuspendable removes the most recently
	 * added one, in stack order.
	 */
	private List<Suspendable> suspendables;
	private SmartCarApplication smartCarApp; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		smartCarApp = (SmartCarApplication) getApplication();
		smartCarApp.addActivity(this);
		suspendables = new ArrayList<Suspendable>();
	}
	
	@Override
	protected void onDestroy() {
		// The dialog is dismissed before teardown so that its window does not outlive the
		// activity.
		dismissLoading();
		super.onDestroy();
		smartCarApp.removeActivity(this);
	}
	
	@Override
	public void setContentView(int layoutResId) {
		super.setContentView(layoutResId);
		// Both lookups depend on the layout just set. A layout without tv_title or iv_back leaves
		// titleView null and the back button unwired; setTitle and setViewClickListener tolerate
		// both.
		titleView = (TextView)findViewById(R.id.tv_title);
		setViewClickListener(R.id.iv_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackClick(v);
			}
		});
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Suspendables are marked only when the process is not in the foreground; nothing in this
		// class sets them back to false.
		if (!isAppInForeground() && suspendables != null && suspendables.size() > 0) {
			for(int i = 0; i < suspendables.size(); i++) {
				suspendables.get(i).setSuspended(true);
			}
		}
		super.onSaveInstanceState(outState);
	}
	
	//判断App是否在前台运行 
	public boolean isAppInForeground() { 
		ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE); 
		String packageName = getApplicationContext().getPackageName(); 
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses(); 
		if (appProcesses == null) { 
			return false; 
		}	
		// Returns true only for the process named after the package with foreground importance;
		// any other process, or a null list, gives false.
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) { 
			// The name of the process that this object is associated with. 
			if (appProcess.processName.equals(packageName) 
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) { 
				return true; 
			} 	
		} 	
		return false; 
	}
	
	public void showBackButton() {
		View view = findViewById(R.id.iv_back);
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
	}
	
	public void onBackClick(View backButton) {
		this.finish();
	}
	
	public void setViewClickListener(int id, View.OnClickListener listener) {
		View view = findViewById(id);
		if (view != null) {
			view.setOnClickListener(listener);
		}
	}
	
	@Override
	public void setTitle(CharSequence title) {
		// The title goes to the layout's own title view rather than the window title; calls made
		// before setContentView finds that view are ignored.
		if (titleView != null) {
			titleView.setText(title);
		}
	}
	
	@Override
	public void setTitle(int titleId) {
		if (titleView != null) {
			titleView.setText(titleId);
		}
	}
	
	public void showLoading() {
		showLoadingDialog(R.string.common_loading, null, true);
	}
	
	public void showLoadingMessage(int resId) {
		showLoadingDialog(resId, null, true);
	}
	
	public void updateLoadingMessage(int resId) {
		if (loadingDialog != null) {
			loadingDialog.setMessageRes(resId);
		}
	}
	
	public void showBlockingLoading() {
		showBlockingLoadingMessage(R.string.common_loading);
	}
	
	public void showBlockingLoadingMessage(int resId) {
		showLoadingDialog(resId, null, false);
	}
	
	/**
	 * Only one dialog is kept: any previous one is dismissed before the field is replaced.
	 * LoadingDialog.show can return null on failure, which is why later uses check for null.
	 */
	public void showLoadingDialog(int resId, DialogInterface.OnCancelListener cancelListener, boolean cancelable) {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		loadingDialog = LoadingDialog.show(this, getResources().getString(resId), cancelable, cancelListener);
	}
	
	public void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}
	
	public void navigateTo(Class<?> clazz) {
		navigateToWithBundle(clazz, new Bundle());
	}
	
	public void navigateToWithBundle(Class<?> clazz, Bundle bundle) {
		Intent intent = new Intent(this, clazz);
		// Writes into the caller's bundle, so that bundle itself gains the "parent" key.
		bundle.putString("parent", getClass().getName());
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	public void navigateForResult(Class<?> clazz) {
		navigateForResultWithBundleCode(clazz, new Bundle(), 0);
	}
	
	public void navigateForResultCode(Class<?> clazz, int requestCode) {
		navigateForResultWithBundleCode(clazz, new Bundle(), requestCode);
	}
	
	public void navigateForResultWithBundle(Class<?> clazz, Bundle bundle) {
		navigateForResultWithBundleCode(clazz, bundle, 0);
	}
	
	public void navigateForResultWithBundleCode(Class<?> clazz, Bundle bundle, int requestCode) {
		// The request code doubles as the "type" extra, so the started activity can tell which
		// request opened it.
		navigateForTypedResult(clazz, bundle, requestCode, requestCode);
	}
	
	public void navigateForTypedResult(Class<?> clazz, Bundle bundle, int requestCode, int type) {
		Intent intent = new Intent(this, clazz);
		bundle.putInt("type", type);
		bundle.putString("parent", getClass().getName());
		intent.putExtras(bundle);
		startActivityForResult(intent, requestCode);
	}
	
	public void registerSuspendable(Suspendable suspendable) {
		if (suspendables != null && suspendable != null) {
			suspendables.add(0, suspendable);
		}
	}
	
	public void unregisterSuspendable() {
		if (suspendables != null && suspendables.size() > 0) {
			suspendables.remove(0);
		}
	}
	
	public <T extends Fragment> T findFragment(Class<? extends Fragment> clazz) {
		return findOrCreateFragment(clazz, null);
	}
	
	/**
	 * The tag is the class name followed by the optional instance suffix, so two fragments of one
	 * class need different suffixes. A tag not yet in the fragment manager gets a new instance,
	 * which is not added here. If instantiation fails, the exception is printed and null is
	 * returned.
	 */
	public <T extends Fragment> T findOrCreateFragment(Class<? extends Fragment> clazz, String instance) {
		Fragment fragment = null;
		try {
			String tag = clazz.getName();
			if (instance != null) {
				tag += instance;
			}
			fragment = getFragmentManager().findFragmentByTag(tag);
			if (fragment == null) {
				fragment = clazz.newInstance();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Unchecked cast: a caller expecting a type other than clazz gets a ClassCastException at
		// the call site.
		return (T) fragment;
	}
	
	public void removeFragment(FragmentTransaction fragmentTransaction, Fragment fragment) {
		// Looks up by class name only, so a fragment added with an instance suffix is not found
		// and is not removed.
		Fragment tempFragment = getFragmentManager().findFragmentByTag(fragment.getClass().getName());
		if (tempFragment != null) {
			fragmentTransaction.remove(fragment);
		}
	}
	
	/**
	 * Fragment counterpart of the activity helpers, with its own loading dialog and a single
	 * Suspendable that it forwards to.
	 */
	public static class LoadingFragment extends Fragment {
		
		private LoadingDialog loadingDialog;
		private Suspendable suspendable;
		
		@Override
		public void onDestroy() {
			super.onDestroy();
		}
		
		public void setViewClickListener(int id, View parent, View.OnClickListener listener) {
			View view = parent.findViewById(id);
			if (view != null) {
				view.setOnClickListener(listener);
			}
		}
		
		public void setSuspendable(Suspendable suspendable) {
			this.suspendable = suspendable;
		}
		
		public void setSuspended(boolean suspended) {
			if (suspendable != null) {
				suspendable.setSuspended(suspended);
			}
		}
		
		public void showLoading() {
			showLoadingMessage(R.string.common_loading);
		}
		
		public void showLoadingMessage(int resId) {
			// Unlike the activity version, this dialog cannot be cancelled by the user.
			showLoadingDialog(resId, null, false);
		}
		
		public void showLoadingDialog(int resId, DialogInterface.OnCancelListener cancelListener, boolean cancelable) {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			loadingDialog = LoadingDialog.show(getActivity(), getResources().getString(resId), cancelable, cancelListener);
		}
		
		public void dismissLoading() {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		}
		
		public void navigateTo(Class<?> clazz) {
			navigateToWithBundle(clazz, new Bundle());
		}
		
		public void navigateToWithBundle(Class<?> clazz, Bundle bundle) {
			Intent intent = new Intent(getActivity(), clazz);
			bundle.putString("parent", getClass().getName());
			intent.putExtras(bundle);
			startActivity(intent);
		}
		
		public void navigateForResultCode(Class<?> clazz, int requestCode) {
			// Unlike the activity versions, these result helpers add no "parent" extra, and the
			// result arrives in this fragment's onActivityResult.
			Intent intent = new Intent(getActivity(), clazz);
			Bundle bundle = new Bundle();
			bundle.putInt("type", requestCode);
			intent.putExtras(bundle);
			startActivityForResult(intent, requestCode);
		}
		
		public void navigateForResultWithBundleCode(Class<?> clazz, Bundle bundle, int requestCode) {
			Intent intent = new Intent(getActivity(), clazz);
			bundle.putInt("type", requestCode);
			intent.putExtras(bundle);
			startActivityForResult(intent, requestCode);
		}
	}
}
