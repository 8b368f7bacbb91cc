package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Stand-in for the Umeng share SDK's share request (sharing can't be had here). open() shares
 * nothing and calls no listener; it only keeps the request, which a test reads with
 * ShareAction.getLastOpened().
 */
public class ShareAction {

	private static ShareAction lastOpened;

	private String text;
	private String title;
	private String targetUrl;
	private UMImage media;

	public ShareAction(Activity activity) {
	}

	public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
		return this;
	}

	public ShareAction withText(String text) {
		this.text = text;
		return this;
	}

	public ShareAction withTitle(String title) {
		this.title = title;
		return this;
	}

	public ShareAction withTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
		return this;
	}

	public ShareAction withMedia(UMImage media) {
		this.media = media;
		return this;
	}

	public ShareAction setListenerList(UMShareListener... listeners) {
		return this;
	}

	public void open() {
		lastOpened = this;
	}

	/** For tests: the request opened last, or null. */
	public static ShareAction getLastOpened() {
		return lastOpened;
	}

	public String getText() {
		return text;
	}

	public String getTitle() {
		return title;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public UMImage getMedia() {
		return media;
	}
}
