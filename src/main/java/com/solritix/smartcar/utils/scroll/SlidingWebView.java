/*
 * Vertical container that pages between an upper scroll view and a web view below it, snapping to
 * scroll position 0 (collapsed) or screenHeight (expanded). On its first measure it finds both
 * children inside its LinearLayout child, sizes each to the screen height minus 128 dp and sets up
 * the web view. Touch release, expand, collapse and toggle move between the two positions, and
 * onLayout re-applies the collapsed flag after every layout. Only the touch path loads pages,
 * using the URLs given to setUrls.
 */
package com.solritix.smartcar.utils.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.solritix.smartcar.utils.DensityUtils;

public class SlidingWebView extends ScrollView {
    private boolean initialized = false, collapsed = true;
    private int bottomOffset, screenHeight;
    private ScrollAwareWebView webView;
    private BottomScrollView scrollView;
    private String upperUrl, lowerUrl;

    @SuppressWarnings("deprecation")
    public SlidingWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        bottomOffset = DensityUtils.dp2px(context, 128.0F);
        screenHeight = metrics.heightPixels;
    }

    public SlidingWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingWebView(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs once, on the first measure, once the children are attached. The casts require the
        // child LinearLayout to hold a BottomScrollView at index 0 and a ScrollAwareWebView at
        // index 1, or a ClassCastException follows.
        if (!initialized) {
            final LinearLayout linearLayout = (LinearLayout) getChildAt(0);
            scrollView = (BottomScrollView) linearLayout.getChildAt(0);
            webView = (ScrollAwareWebView) linearLayout.getChildAt(1);

            final WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Loads each clicked link in this same web view and returns true to mark the
                    // load as handled here.
                    webView.loadUrl(url);
                    return true;
                }
            });

            // Set before super.onMeasure so that the first measure already uses these heights.
            scrollView.getLayoutParams().height = screenHeight - bottomOffset;
            webView.getLayoutParams().height = screenHeight - bottomOffset;

            initialized = true;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Every layout pass puts the container back on the page that matches the collapsed state.
        scrollTo(0, collapsed ? 0 : screenHeight);
    }

    /**
     * Only stores the URLs; each is loaded on a later touch release, as described in onTouchEvent.
     */
    public void setUrls(final String upperUrl, final String lowerUrl) {
        this.upperUrl = upperUrl;
        this.lowerUrl = lowerUrl;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // snap to the upper or lower page once a fifth of the screen is passed
                final int y = getScrollY(), screenH5 = screenHeight / 5;

                if (collapsed) {
                    if (y <= screenH5) {
                        smoothScrollTo(0, 0);
                    } else {
                        smoothScrollTo(0, screenHeight);
                        webView.loadUrl(upperUrl);
                        setFocusable(false);
                        collapsed = false;
                    }
                } else {
                    if (screenHeight - y >= screenH5) {
                        smoothScrollTo(0, 0);
                        collapsed = true;
                    } else {
                        smoothScrollTo(0, screenHeight);
                        webView.loadUrl(lowerUrl);
                    }
                }

                // Returning true without calling super means the ScrollView's own release
                // handling, such as a fling, does not run for ACTION_UP.
                return true;

            default:
                return super.onTouchEvent(event);

        }
    }

    public void collapse() {
        if (!collapsed) {
            smoothScrollTo(0, 0);
            collapsed = true;
        }
    }

    /**
     * Unlike the touch path, expand neither loads a URL nor calls setFocusable(false).
     */
    public void expand() {
        if (collapsed) {
            smoothScrollTo(0, screenHeight);
            collapsed = false;
        }
    }

    public void toggle() {
        if (collapsed) {
            expand();
        } else {
            collapse();
        }
    }
}
