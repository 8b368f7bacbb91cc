/*
 * Builds a "more services" screen with a banner carousel, a category list and a grid of links, all
 * filled by three GET requests that are sent on every onStart. One shared callback switches on the
 * request code. A category response installs a SortAdapter and then asks for the links of the
 * first category, and tapping a category clears the grid and asks for that category's links. Taps
 * on grid items and on banners both open WebViewActivity with a "url" and "title" bundle, but only
 * when the url is non-empty. The views are found in onCreateView, before onStart fires the
 * requests whose responses write to them.
 */
package com.solritix.smartcar.service.a;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.j.a.g.l;
import com.j.a.g.o;
import com.j.a.q;
import com.j.a.v;
import com.solritix.smartcar.R;
import com.solritix.smartcar.adapter.BaseListAdapter;
import com.solritix.smartcar.adapter.SortAdapter;
import com.solritix.smartcar.adapter.ViewHolder;
import com.solritix.smartcar.base.BaseActivity.LoadingFragment;
import com.solritix.smartcar.utils.gridview.MyGridView;
import com.solritix.smartcar.utils.http.client.HttpCallback;
import com.solritix.smartcar.utils.http.client.HttpManager;
import com.solritix.smartcar.utils.images.loader.ImageLoadUtils;
import com.solritix.smartcar.utils.images.slide.BannerItem;
import com.solritix.smartcar.utils.images.slide.ImageCycleView;
import com.solritix.smartcar.utils.toast.ToastUtils;
import com.solritix.smartcar.utils.listview.ListViewForScrollView;
import com.solritix.smartcar.vo.advertisement.ADDataVo;
import com.solritix.smartcar.vo.advertisement.ADVo;
import com.solritix.smartcar.vo.more.link.LinkDataVo;
import com.solritix.smartcar.vo.more.link.LinkListVo;
import com.solritix.smartcar.vo.service.mall.sort.SortListVo;
import com.solritix.smartcar.webview.WebViewActivity;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

/**
 * 服务-更多
 */
public class MoreFragment extends LoadingFragment {
    // 数据请求tag
    private static final int REQUEST_SORT = 0;
    /**
     * Request codes are handed to HttpManager and read back in dataCallback's switch, so each code
     * must stay distinct for the responses to be routed correctly.
     */
    private static final int REQUEST_LINK = 1;
    private static final int REQUEST_AD = 2;

    private TextView locationView;
    private ListViewForScrollView sortListView;
    private MyGridView serviceGridView;

    private ImageCycleView adCycleView;//广告轮播图
    /**
     * The same list is reused for every banner response; it is cleared before each rebuild so that
     * repeated onStart calls do not pile up duplicates.
     */
    private ArrayList<BannerItem> adImages = new ArrayList<>(); // 广告图片集合

    //适配器
    private SortAdapter sortAdapter;
    /**
     * Created once and shared by the grid; only its data changes when another category is chosen.
     */
    private BaseListAdapter<LinkDataVo> linkAdapter;
    //数据
    private SortListVo sortList;
    private LinkListVo linkList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more, container, false);
        initViews(view);
        return view;
    }

    /**
     * initLinkAdapter must run before initGridView, because the grid attaches linkAdapter at setup
     * time and would otherwise be given null.
     */
    private void initViews(View view) {
        initTitleBar(view);
        initAdView(view);
        initLinkAdapter();
        initSortListView(view);
        initGridView(view);

    }
    /**
     *初始化顶部轮播图
     */
    private void initAdView(View view) {
        adCycleView = (ImageCycleView) view.findViewById(R.id.icv_mall_more_ad);
    }
    private void initLinkAdapter(){
        linkAdapter = new BaseListAdapter<LinkDataVo>(getActivity(), R.layout.item_sort_link) {
            @Override
            public void convert(int position, ViewHolder holder, LinkDataVo vo) {
                holder.setText(R.id.tv_sort_title, vo.getTitle());
                holder.loadImage(R.id.iv_sort_img, "http://test.carservice.example" + vo.getImgUrl(), vo.getId());
            }
        };
    }
    /**
     * 初始化服务链接网格
     */
    private void initGridView(View view) {
        serviceGridView = (MyGridView) view.findViewById(R.id.mgv_more_service);
        serviceGridView.setAdapter(linkAdapter);
        serviceGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // StringUtils.isNotEmpty is false for both null and "", so taps on items without a
                // link do nothing.
                if (StringUtils.isNotEmpty(((LinkDataVo) linkAdapter.getItem(position)).getLinkUrl())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", ((LinkDataVo) linkAdapter.getItem(position)).getLinkUrl());
                    bundle.putString("title", ((LinkDataVo) linkAdapter.getItem(position)).getTitle());
                    navigateToWithBundle(WebViewActivity.class, bundle);
                }
            }
        });
    }
    /**
     * 初始化分类listView
     */
    private void initSortListView(View view) {
        // No adapter is set here; one is attached only when the category response arrives with at
        // least one entry.
        sortListView = (ListViewForScrollView) view.findViewById(R.id.lv4s_more_sort);
    }
    /**
     *初始化顶部标题栏
     */
    private void initTitleBar(View view) {
        //设置标题文字
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(R.string.service_more);

        locationView = (TextView) view.findViewById(R.id.tv_location);
        // The location text and its icon are hidden on this screen.
        locationView.setVisibility(View.GONE);

        ImageView ivLocation = (ImageView) view.findViewById(R.id.iv_location);
        ivLocation.setVisibility(View.GONE);
    }
    /**
     * 获取分类列表
     */
    private void requestSortList() {
        l request = q.a("http://app.carservice.example/appserver/friendLink/classes", v.GET);
        // All three requests share dataCallback, and only the request code tells their responses
        // apart.
        HttpManager.getInstance().request(getActivity(), REQUEST_SORT, request, dataCallback, false, true);
    }
    /**
     * 获取链接列表
     */
    private void requestLinkList(String classId) {
        // Called both after the category list loads (for the first category) and whenever a
        // category is tapped.
        l request = q.a("http://app.carservice.example/appserver/friendLink", v.GET);
        request.c("classId", classId);
        HttpManager.getInstance().request(getActivity(), REQUEST_LINK, request, dataCallback, false, true);
    }
    /**
     * 请求广告列表
     */
    private void requestAdList() {
        l request = q.a("http://app.carservice.example/appserver/friendLink/focus", v.GET);
        HttpManager.getInstance().request(getActivity(), REQUEST_AD, request, dataCallback, false, true);
    }
    /**
     * 请求回调
     */
    private HttpCallback<String> dataCallback = new HttpCallback<String>() {
        @Override
        public void onSucceed(int requestCode, o<String> response) {
            // A new Gson is built per response, and the body is parsed into a different VO
            // depending on the request code.
            String result = response.f();
            Gson gson = new Gson();
            switch (requestCode) {

                case REQUEST_SORT:
                    try {
                        sortList = gson.fromJson(result, SortListVo.class);
                        // Only status "0" counts as success; any other status is shown in a toast
                        // with the status appended.
                        if ("0".equals(sortList.getStatus())) {
                            if (sortList.getData() != null && sortList.getData().size() > 0) {
                                // The adapter and its listeners are rebuilt on each successful
                                // response, so every onStart replaces the category list.
                                sortAdapter = new SortAdapter(getActivity(), sortList.getData());
                                sortListView.setAdapter(sortAdapter);
                                sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                    @Override
                                    public void onItemClick(AdapterView<?> arg0, View view,
                                                            int position, long arg3) {
                                        // Marks the row and empties the grid so that the previous
                                        // category's links are not shown while the new request is
                                        // pending.
                                        sortAdapter.setSelectedPosition(position);
                                        linkAdapter.setData(null);
                                        requestLinkList(sortAdapter.getItemAt(position).getClassId());
                                    }
                                });
                                sortListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                        // Selection by keyboard or trackball only moves the
                                        // highlight and does not load links.
                                        sortAdapter.setSelectedPosition(i);
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {

                                    }
                                });
                                sortAdapter.notifyDataSetChanged();
                                // The size > 0 check above guarantees that index 0 exists, so the
                                // first category's links load without a tap.
                                requestLinkList(sortAdapter.getItemAt(0).getClassId());
                            } else {
                                ToastUtils.showShort(R.string.no_data);
                            }
                        } else {
                            ToastUtils.showShort("获取失败," + sortList.getStatus());
                        }

                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        // Only malformed JSON is caught here; the user is told the server failed.
                        ToastUtils.showLong("服务器错误,获取失败,您可以把问题反馈给我们,以便我们对产品进行改进");
                    }
                    break;

                case REQUEST_LINK:
                    try {
                        linkList = gson.fromJson(result, LinkListVo.class);
                        if ("0".equals(linkList.getStatus())) {
                            if (linkList.getData() != null && linkList.getData().size() > 0) {
                                // Replaces rather than appends, so the grid shows only the chosen
                                // category.
                                linkAdapter.setData(linkList.getData());
                            } else {
                                // With an empty list the grid stays as the click handler left it,
                                // already cleared by setData(null).
                                ToastUtils.showShort(R.string.no_data);
                            }
                        } else {
                            ToastUtils.showShort("获取失败," + linkList.getStatus());
                        }

                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        ToastUtils.showLong("服务器错误,获取失败,您可以把问题反馈给我们,以便我们对产品进行改进");
                    }
                    break;
                case REQUEST_AD:
                    try {
                        ADVo adVo = gson.fromJson(result, ADVo.class);
                        // A non-zero status or an empty banner list is ignored silently, and the
                        // carousel keeps whatever it showed before.
                        if ("0".equals(adVo.getStatus())) {
                            if (adVo.getData() != null && adVo.getData().size() > 0) {
                                adImages.clear();
                                for (ADDataVo ad : adVo.getData()) {
                                    BannerItem item = new BannerItem();
                                    if (ad.getImgUrl().startsWith("http://") || ad.getImgUrl().startsWith("https://")) {
                                        item.setImageUrl(ad.getImgUrl());
                                    } else {
                                        item.setImageUrl("http://test.carservice.example" + ad.getImgUrl());
                                    }
                                    // The link URL goes into the title field and the ad title into
                                    // the description; adClickListener reads them back in that
                                    // same pairing.
                                    item.setTitle(ad.getLinkUrl());
                                    item.setDescription(ad.getTitle());
                                    adImages.add(item);
                                }
                                // The same list object is passed every time, together with the
                                // shared click callback.
                                adCycleView.setItems(adImages, adClickListener);
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        ToastUtils.showLong("服务器错误,获取推广信息失败,您可以把问题反馈给我们,以便我们对产品进行改进");
                    }
                    break;
                default:
                    break;

            }

        }

        // Failures are not reported, so the screen keeps its previous contents.
        @Override
        public void onFailed(int requestCode, o<String> response) {

        }
    };
    /**
     * 图片点击事件
     */
    private ImageCycleView.ImageCycleCallback adClickListener = new ImageCycleView.ImageCycleCallback() {
        @Override
        public void onItemClick(BannerItem item, int position, View imageView) {
            // The title field holds the link URL, as set when the banners were built, so an empty
            // link means the tap is ignored.
            if (StringUtils.isNotEmpty(item.getTitle())) {
                Bundle bundle = new Bundle();
                bundle.putString("url", item.getTitle());
                bundle.putString("title", item.getDescription());
                navigateToWithBundle(WebViewActivity.class, bundle);
            }

        }

        @Override
        public void loadImage(String path, ImageView imageView) {
            // The carousel delegates image loading back to the fragment through this callback.
            ImageLoadUtils.loadImage(imageView, path);
        }
    };
    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the fragment becomes visible, so banners and categories are
        // fetched again each time, and each response is handled independently of the other.
        requestAdList();
        requestSortList();
    }
}
