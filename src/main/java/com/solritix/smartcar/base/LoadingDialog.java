/*
 * A small centered dialog showing an animated image and an optional message. The static create
 * method builds it with the ProgressHUD style and a light dim. The static show method creates and
 * displays it, but returns null instead of throwing when either step fails, so callers must check
 * the result.
 */
package com.solritix.smartcar.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.solritix.smartcar.R;

public class LoadingDialog extends Dialog {
    private ImageView loadingImage;
    private TextView messageView;

    public LoadingDialog(Context context) {
        super(context);
        initViews();
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        initViews();
    }
    
    private void initViews() {
    	this.setContentView(R.layout.dialog_loading);
    	loadingImage = (ImageView) findViewById(R.id.iv_loading);
    	messageView = (TextView) findViewById(R.id.txt_message);
    }
 
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
	    // Starts the frame animation on every focus change, whether gained or lost. The image
	    // background in dialog_loading must be an AnimationDrawable, or this cast fails.
	    AnimationDrawable anim = (AnimationDrawable)loadingImage.getBackground();
	    anim.start();
    }
    
    public void setMessage(CharSequence msg) {
        // A null or empty message leaves the message view as the layout defines it.
        if (msg != null && msg.length() > 0) {
        	messageView.setVisibility(View.VISIBLE);
        	messageView.setText(msg);
        	messageView.invalidate();
        }
    }
    
    public void setMessageRes(int msgId) {
    	messageView.setVisibility(View.VISIBLE);
    	messageView.setText(msgId);
    	messageView.invalidate();
    }
    
    public static LoadingDialog show(Context context, CharSequence message, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
    	LoadingDialog dialog = null;
    	try {
	    	dialog = LoadingDialog.create(context, message, cancelable, cancelListener);
	    	dialog.show();
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
        return dialog;
    }
    
    public static LoadingDialog showMessage(Context context, int resId) {
	    LoadingDialog dialog = null;
	    try {
		    // show already catches its own failures, so this catch only covers the string lookup,
		    // for example an unknown resource id.
		    dialog = LoadingDialog.show(context, context.getResources().getString(resId), false, null);
	    }catch(Exception e) {
	    	e.printStackTrace();
	    }
	    return dialog;
    }
 
    public static LoadingDialog create(Context context, CharSequence message, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        LoadingDialog dialog = new LoadingDialog(context, R.style.ProgressHUD);
        
        // This value is overwritten by the later setCanceledOnTouchOutside(cancelable), so
        // touch-outside cancelling follows cancelable.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle(null);
        dialog.setMessage(message);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// A dim of 0.1 only slightly darkens what lies behind the dialog.
		lp.dimAmount = 0.1f;
		lp.gravity = Gravity.CENTER;
		dialog.getWindow().setAttributes(lp);
        
        return dialog;
    }
}
