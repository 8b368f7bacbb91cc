/*
 * Shows a paged, pull-to-refresh news list and three intro entries whose URLs come from a separate
 * intro request. requestNews records the requested page in currentPage and sets loading. The
 * shared callback then clears loading, replaces the list when currentPage is 1 or appends
 * otherwise, and advances nextPage only when the page returned items. Pulling down restarts from
 * page 1, while pulling up or reaching the last item fetches nextPage unless a news request is
 * still pending. The three intro views stay unclickable until the intro response has status "0",
 * so onClick only reads videoList after it has been set.
 */
package com.solritix.smartcar.service.a;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.b.a.f;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeMenuListView;
import com.j.a.g.l;
import com.j.a.g.o;
import com.j.a.q;
import com.j.a.v;
import com.solritix.smartcar.R;
import com.solritix.smartcar.adapter.BaseListAdapter;
import com.solritix.smartcar.adapter.ViewHolder;
import com.solritix.smartcar.base.BaseActivity.LoadingFragment;
import com.solritix.smartcar.service.mine.addr.SelectLocationActivity;
import com.solritix.smartcar.utils.http.client.HttpCallback;
import com.solritix.smartcar.utils.http.client.HttpManager;
import com.solritix.smartcar.utils.toast.ToastUtils;
import com.solritix.smartcar.vo.service.news.NewsDtlVo;
import com.solritix.smartcar.vo.service.news.NewsListVo;
import com.solritix.smartcar.vo.video.VideoListVo;
import com.solritix.smartcar.webview.WebViewActivity;

import org.apache.commons.lang3.StringUtils;

/**
 * 服务-资讯
 */
public class NewsFragment extends LoadingFragment implements View.OnClickListener {
    // 数据请求tag
    private static final int REQUEST_NEWS = 0;
    /**
     * Request codes are passed to HttpManager and dispatched in dataCallback's switch.
     */
    private static final int REQUEST_VIDEO = 1;

    //view
    private TextView locationView;
    private TextView introduceView, productIntroView, cctvView;
    private PullToRefreshSwipeMenuListView newsListView;
    //适配器
    private BaseListAdapter<NewsDtlVo> newsAdapter;
    //全局变量
    private int requestCode = 1;
    private SharedPreferences prefs;
    /**
     * Starts at 1; after page 1 returns items it becomes 2, and so on.
     */
    private int nextPage = 1;
    /**
     * Set when a request is sent and read when its response arrives, to choose between replacing
     * and appending.
     */
    private int currentPage;//当前请求的页数
    /**
     * Set by requestNews and cleared by both success and failure, so paging resumes even after an
     * error.
     */
    private boolean loading;//资讯请求未返回时不再翻页
    // 数据
    private VideoListVo videoList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // prefs must exist before initViews, because initTopViews reads the saved "city" value
        // from it.
        prefs = getActivity().getSharedPreferences("Locations", Context.MODE_PRIVATE);
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {

        initTopViews(view);
        initNewsAdapter();
        initNewsList(view);
        // nextPage is still 1 here, so this first response replaces the list; the intro request is
        // sent right after.
        requestNews(1, true);
        requestIntro();
    }

    /**
     * 初始化顶部标题栏
     */
    private void initTopViews(View view) {
        //设置标题文字
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(R.string.service_news);

        locationView = (TextView) view.findViewById(R.id.tv_location);
        locationView.setText(prefs.getString("city", ""));
        locationView.setVisibility(View.GONE);

        ImageView ivLocation = (ImageView) view.findViewById(R.id.iv_location);
        ivLocation.setOnClickListener(this);
        ivLocation.setVisibility(View.GONE);

        introduceView = (TextView) view.findViewById(R.id.tv_madesen_introduce);
        introduceView.setOnClickListener(this);
        // View.setOnClickListener makes a view clickable, so setClickable(false) has to come after
        // it to keep these entries inert until the intro data arrives.
        introduceView.setClickable(false);

        productIntroView = (TextView) view.findViewById(R.id.tv_product_introduce);
        productIntroView.setOnClickListener(this);
        productIntroView.setClickable(false);
        cctvView = (TextView) view.findViewById(R.id.tv_cctv_report);
        cctvView.setOnClickListener(this);
        cctvView.setClickable(false);
    }

    /**
     * 初始化新闻适配器
     */
    private void initNewsAdapter() {
        newsAdapter = new BaseListAdapter<NewsDtlVo>(getActivity(), R.layout.item_news_list) {
            @Override
            public void convert(int position, ViewHolder holder, NewsDtlVo vo) {
                // Keeps only the text before the first space, so "A B" shows "A"; createdTime must
                // contain a space, because indexOf returns -1 otherwise and substring(0, -1)
                // throws.
                holder.setText(R.id.tv_news_create_time, vo.getCreatedTime().substring(0, vo.getCreatedTime().indexOf(" ")));
                holder.setText(R.id.tv_news_resource, vo.getClassName());
                holder.setText(R.id.tv_news_title, vo.getTitle());
                // The default icon is set first so that a recycled row does not show the previous
                // item's picture while the new one loads.
                holder.setImageResource(R.id.iv_news_img, R.mipmap.icon_default);
                holder.loadImage(R.id.iv_news_img, vo.getThumbPic(), vo.getArticleId());
            }
        };
    }

    /**
     * 初始化新闻列表事件
     */
    private void initNewsList(View view) {
        newsListView = (PullToRefreshSwipeMenuListView) view.findViewById(R.id.lv_news);
        newsListView.setAdapter(newsAdapter);
        // BOTH enables pull-down to refresh and pull-up to load more.
        newsListView.setMode(PullToRefreshBase.Mode.BOTH);
        newsListView.setShowBackTop(true);
        newsListView.setOnItemClickListener(itemClickListener);
        newsListView.setOnRefreshListener(refreshListener);
        newsListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (!loading) {
                    // Guarded by loading so that repeated last-item callbacks do not request the
                    // same page twice.
                    requestNews(nextPage, false);
                }
            }
        });
    }

    /**
     * 刷新监听事件
     */
    private PullToRefreshBase.OnRefreshListener2<f> refreshListener = new PullToRefreshBase.OnRefreshListener2<f>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<f> refreshView) {
            // Resetting to 1 makes the response replace the list; unlike pull-up, this path does
            // not check loading.
            nextPage = 1;
            requestNews(nextPage, false);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<f> refreshView) {
            if (!loading) {
                requestNews(nextPage, false);
            }
        }

    };
    /**
     * Item点击事件
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Bundle bundle = new Bundle();
            // The link URL is passed without an emptiness check and opened directly.
            bundle.putString("url", ((NewsDtlVo) newsAdapter.getItem(position)).getLinkUrl());
            bundle.putString("title", ((NewsDtlVo) newsAdapter.getItem(position)).getTitle());
            navigateToWithBundle(WebViewActivity.class, bundle);
        }
    };

    /**
     * 请求数据列表
     */
    private void requestNews(int page, boolean isCanceledOnTouchOutside) {
        l request = q.a("http://app.carservice.example/appserver/news", v.GET);
        request.c("page", String.valueOf(page));
        // Page size and channel are fixed; only the page number varies.
        request.c("pageSize", "20");
        request.c("channelId", "3");
        currentPage = page;
        // Recorded before sending, so scroll and pull-up handlers skip new requests until the
        // callback clears the flag.
        loading = true;
        HttpManager.getInstance().request(getActivity(), REQUEST_NEWS, request, dataCallback, false, isCanceledOnTouchOutside);
    }

    /**
     * 请求介绍界面
     */
    private void requestIntro() {
        l request = q.a("http://app.carservice.example/appserver/home/intro", v.GET);
        HttpManager.getInstance().request(getActivity(), REQUEST_VIDEO, request, dataCallback, false, false);
    }

    // 数据回调
    private HttpCallback<String> dataCallback = new HttpCallback<String>() {
        @Override
        public void onSucceed(int requestCode, o<String> response) {
            String result = response.f();
            Gson gson = new Gson();
            switch (requestCode) {
                case REQUEST_NEWS:
                    // Cleared before parsing, so a parse error still allows the next attempt.
                    loading = false;
                    try {
                        NewsListVo newsList = gson.fromJson(result, NewsListVo.class);
                        // Gson returns null for an empty body; turning that into
                        // JsonSyntaxException routes it to the same error toast.
                        if (newsList == null) throw new JsonSyntaxException("empty response");
                        if ("0".equals(newsList.getStatus())) {
                            if (newsList.getData() != null && newsList.getData().size() > 0) {
                                /* 加载数据 */
                                if (currentPage == 1) {
                                    newsAdapter.setData(newsList.getData());
                                } else {
                                    newsAdapter.addData(newsList.getData());
                                }
                                // Advances only on a non-empty page: after pages 1 and 2 succeed,
                                // nextPage is 3, and an empty page leaves it unchanged so the same
                                // page is asked for again.
                                nextPage++;
                            } else {
                                ToastUtils.showShort(R.string.no_data);
                            }
                        } else {
                            ToastUtils.showShort("获取资讯信息失败," + newsList.getStatus());
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        ToastUtils.showLong("服务器错误,获取资讯信息失败,您可以把问题反馈给我们,以便我们对产品进行改进");
                    }
                    // Runs after every news response, whatever its outcome, to stop the pull
                    // indicator.
                    newsListView.onRefreshComplete();
                    break;
                case REQUEST_VIDEO:
                    try {
                        videoList = gson.fromJson(result, VideoListVo.class);
                        if ("0".equals(videoList.getStatus())) {
                            // Enabling clicks only here is what allows onClick to rely on
                            // videoList.
                            introduceView.setClickable(true);
                            productIntroView.setClickable(true);
                            cctvView.setClickable(true);
                        } else {
                            ToastUtils.showShort("获取视频信息失败," + videoList.getStatus());
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        ToastUtils.showLong("服务器错误,获取视频信息失败,您可以把问题反馈给我们,以便我们对产品进行改进");
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFailed(int requestCode, o<String> response) {
            // Only news failures are handled; a failed intro request leaves the three entries
            // unclickable.
            if (requestCode == REQUEST_NEWS) {
                loading = false;
                newsListView.onRefreshComplete();
                ToastUtils.showShort("获取资讯信息失败");
            }
        }
    };


    // 点击事件
    @Override
    public void onClick(View view) {
        Bundle bundle;
        switch (view.getId()) {

            case R.id.tv_madesen_introduce:
                bundle = new Bundle();
                // Each entry opens its URL only when it is non-empty, with a fixed page title.
                if (StringUtils.isNotEmpty(videoList.getData().getIntroUrl())) {
                    bundle.putString("url", videoList.getData().getIntroUrl());
                    bundle.putString("title", "公司简介");
                    navigateToWithBundle(WebViewActivity.class, bundle);
                }

                break;

            case R.id.tv_product_introduce:
                bundle = new Bundle();
                if (StringUtils.isNotEmpty(videoList.getData().getProductUrl())) {
                    bundle.putString("url", videoList.getData().getProductUrl());
                    bundle.putString("title", "产品介绍");
                    navigateToWithBundle(WebViewActivity.class, bundle);
                }
                break;

            case R.id.tv_cctv_report:
                bundle = new Bundle();
                if (StringUtils.isNotEmpty(videoList.getData().getCctvUrl())) {
                    bundle.putString("url", videoList.getData().getCctvUrl());
                    bundle.putString("title", "央视报道");
                    navigateToWithBundle(WebViewActivity.class, bundle);
                }
                break;
            case R.id.iv_location:
                // The result comes back through onActivityResult with this same code.
                navigateForResultCode(SelectLocationActivity.class, requestCode);
                break;
            default:
                break;
        }
    }

    // 页面跳转返回
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // this.requestCode is needed because the parameter hides the field.
        if (requestCode == this.requestCode) {
            if (getActivity().RESULT_OK == resultCode) {
                // On RESULT_OK the city saved in prefs is shown again.
                locationView.setText(prefs.getString("city", ""));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart() {
        // Refreshes the city text on every start, before calling super.onStart.
        locationView.setText(prefs.getString("city", ""));
        super.onStart();
    }
}
