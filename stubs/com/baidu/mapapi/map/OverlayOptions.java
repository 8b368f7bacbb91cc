package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu Map SDK's overlay description (Baidu's map renderer can't run here): what
 * BaiduMap.addOverlay turns into an overlay.
 */
public abstract class OverlayOptions {

	abstract Overlay newOverlay();
}
