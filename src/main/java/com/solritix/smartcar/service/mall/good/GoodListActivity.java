/*
 * Shows a two-column pull-to-refresh grid of goods for the class id passed in the intent extra
 * "id", loaded page by page. loadGoods writes the page, page size, class id and sort order into
 * the shared queryParams map, records the requested page and sends the request. requestCallback
 * then replaces the adapter's data for page 1 or appends it for later pages, and advances
 * nextPage. Pull-down and the sold and price headers restart at page 1, while pull-up and reaching
 * the last item ask for nextPage. Tapping a cell opens GoodDetailsActivity with that good's
 * product id.
 */
package com.solritix.smartcar.service.mall.good;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.j.a.g.l;
import com.j.a.g.o;
import com.j.a.q;
import com.j.a.v;
import com.solritix.smartcar.R;
import com.solritix.smartcar.adapter.BaseListAdapter;
import com.solritix.smartcar.adapter.ViewHolder;
import com.solritix.smartcar.base.BaseActivity;
import com.solritix.smartcar.utils.http.client.HttpCallback;
import com.solritix.smartcar.utils.http.client.HttpManager;
import com.solritix.smartcar.utils.toast.ToastUtils;
import com.solritix.smartcar.vo.service.good.detail.GoodDtlDataVo;
import com.solritix.smartcar.vo.service.good.GoodListVo;

import java.util.HashMap;
import java.util.Map;

/**
 * @描述：商品列表界面
 */
public class GoodListActivity extends BaseActivity implements View.OnClickListener {

	private static final int LOAD_PAGE = 0;

	private TextView				brandSortText;
	private TextView				soldSortText;
	private TextView				priceSortText;

	private ImageView				brandSortArrow;
	private ImageView				soldSortArrow;
	private ImageView				priceSortArrow;
	private PullToRefreshGridView	goodsGrid;

	/**
	 * The page of the latest request. The success handler compares it with 1 to choose between
	 * replacing and appending the data.
	 */
	private int											requestPage;
	private String										classId;
	private BaseListAdapter<GoodDtlDataVo>				adapter;
	/**
	 * The same map is reused for every request, and each loadGoods call overwrites all six keys.
	 */
	private Map<String, String>							queryParams	= new HashMap<String, String>();

	/**
	 * Sent as "orders". It stays empty until the sold or price header is clicked.
	 */
	private String										orderBy		= "";
	/**
	 * Each flag picks the direction for the next click on its header, and is flipped after that
	 * click.
	 */
	private boolean										priceAsc	= true;
	private boolean										soldAsc		= true;
	private boolean										brandAsc	= true;

	/**
	 * Starts at 1, goes up by one for each non-empty page received, and is reset to 1 on pull-down
	 * and sort. For example, page 1 with items gives 2, page 2 with items gives 3, and an empty
	 * page 3 leaves it at 3.
	 */
	private int											nextPage	= 1;
	/**
	 * Set while a request is in flight and cleared on success or failure. loadGoods uses it only
	 * to drop requests for pages above 1.
	 */
	private boolean										loadingPage;
	private AdapterView.OnItemClickListener				itemClickListener	= new AdapterView.OnItemClickListener() {

																@Override
																public void onItemClick(AdapterView<?> parent,
																		View view, int position, long id) {
																	// Passes the product id under the key "id", the same
																	// key this screen reads its own class id from.
																	Bundle bundle = new Bundle();
																	bundle.putString("id", ((GoodDtlDataVo) adapter
																			.getItem(position)).getProductId());
																	navigateToWithBundle(GoodDetailsActivity.class,
																			bundle);
																}
															};
	private PullToRefreshBase.OnRefreshListener2<GridView>	refreshListener		= new PullToRefreshBase.OnRefreshListener2<GridView>() {

																@Override
																public void onPullDownToRefresh(
																		PullToRefreshBase<GridView> refreshView) {
																	// After the reset, page 1's success increments
																	// nextPage to 2, so the next pull-up asks for page
																	// 2.
																	loadGoods(1, true);
																	nextPage = 1;
																}

																@Override
																public void onPullUpToRefresh(
																		PullToRefreshBase<GridView> refreshView) {
																	loadGoods(nextPage, false);
																}

															};
	private HttpCallback<String>							requestCallback		= new HttpCallback<String>() {

																@Override
																public void onSucceed(int taskId,
																		o<String> response) {
																	// Cleared before parsing, so a parse error or a bad
																	// status does not block later loads.
																	loadingPage = false;
																	String json = response.f();
																	Gson gson = new Gson();
																	switch (taskId) {
																		case LOAD_PAGE:
																			try {
																				GoodListVo vo = gson.fromJson(json,
																						GoodListVo.class);
																				if (vo == null) {
																					// A null result takes the same path as malformed
																					// JSON and ends at the single error toast.
																					throw new JsonSyntaxException("empty response");
																				}
																				// Only status "0" counts as success. Any other
																				// status is shown in the failure toast.
																				if ("0".equals(vo.getStatus())) {
																					if (vo.getData() != null
																							&& vo.getData().size() > 0) {
																						// Page 1 replaces the grid's contents, so a sort or
																						// pull-down discards the older pages.
																						if (requestPage == 1) {
																							adapter.setData(vo.getData());
																						}
																						else {
																							adapter.addData(vo.getData());
																						}
																						nextPage++;
																					}
																					else {
																						// An empty later page shows nothing and leaves
																						// nextPage unchanged, so the next pull-up asks for
																						// that page again.
																						if (requestPage == 1) {
																							ToastUtils
																									.showToast(R.string.no_data);
																						}
																					}
																				}
																				else {
																					ToastUtils.showToast("获取商品列表失败,"
																							+ vo.getStatus());
																				}
																			}
																			catch (JsonSyntaxException e) {
																				e.printStackTrace();
																				ToastUtils
																						.showLongToast("服务器错误,获取商品列表失败,您可以把问题反馈给我们,以便我们对产品进行改进");
																			}
																			// Ends the refresh animation whatever the parse
																			// result was.
																			goodsGrid.onRefreshComplete();
																		break;
																	}
																}

																@Override
																public void onFailed(
																		int taskId,
																		o<String> response) {
																	loadingPage = false;
																	goodsGrid.onRefreshComplete();
																	ToastUtils.showToast("获取商品列表失败");
																}
															};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_good_list);
		// If the extra is absent this is null, and it is put into queryParams as a null value.
		classId = getIntent().getStringExtra("id");
		initView();
	}

	private void initView() {
		showBackButton();
		setTitle(R.string.goods_list);
		findSortTexts();
		findSortArrows();
		bindSortClicks();
		// The adapter is created before setupGrid attaches it, and the first page is requested
		// only after the grid exists, because the callback calls goodsGrid.
		createAdapter();
		setupGrid();
		loadGoods(1, true);
	}

	private void findSortArrows() {
		brandSortArrow = (ImageView) findViewById(R.id.iv_good_list_sort_brand);
		soldSortArrow = (ImageView) findViewById(R.id.iv_good_list_sort_sold);
		priceSortArrow = (ImageView) findViewById(R.id.iv_good_list_sort_price);
	}

	private void findSortTexts() {
		brandSortText = (TextView) findViewById(R.id.tv_good_list_sort_brand);
		soldSortText = (TextView) findViewById(R.id.tv_good_list_sort_sold);
		priceSortText = (TextView) findViewById(R.id.tv_good_list_sort_price);
	}

	private void bindSortClicks() {
		setViewClickListener(R.id.tbr_good_list_price, this);
		setViewClickListener(R.id.tbr_good_list_sold, this);
		setViewClickListener(R.id.tbr_good_list_brand, this);
	}

	private void createAdapter() {
		adapter = new BaseListAdapter<GoodDtlDataVo>(GoodListActivity.this, R.layout.item_good_list_grid) {

			@Override
			public void convert(int position, ViewHolder holder, GoodDtlDataVo item) {
				holder.setText(R.id.tv_good_list_name, item.getProductName());
				holder.setText(R.id.tv_good_list_price, item.getSellPrice());
				// Sets the default icon first, then passes the thumbnail and the item's class id
				// to holder.loadImage.
				holder.setImageResource(R.id.iv_good_list_pic, R.mipmap.icon_default);
				holder.loadImage(R.id.iv_good_list_pic, item.getThumbPic(),
						item.getClassId());
			}
		};
	}

	private void setupGrid() {
		goodsGrid = (PullToRefreshGridView) findViewById(R.id.grv_good_list);
		// BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
		goodsGrid.setMode(PullToRefreshBase.Mode.BOTH);
		goodsGrid.setShowBackTop(true);
		goodsGrid.setOnItemClickListener(itemClickListener);
		goodsGrid.setOnRefreshListener(refreshListener);
		// A second route to the next page besides pull-up. The loadingPage guard stops both routes
		// from sending a request for a page above 1 at the same time.
		goodsGrid.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				loadGoods(nextPage, false);
			}
		});
		GridView actualListView = goodsGrid.getRefreshableView();
		actualListView.setNumColumns(2);
		actualListView.setAdapter(adapter);
	}

	private void loadGoods(int pageNumber, boolean showProgress) {
		// Page 1 is never blocked, so pull-down and sort clicks always send a request even while
		// another page is loading.
		if (pageNumber > 1 && loadingPage) {
			return;
		}
		loadingPage = true;
		l req = q.a("http://app.shop.example/appserver/products", v.GET);

		queryParams.put("method", "page");
		queryParams.put("page", String.valueOf(pageNumber));
		// The page size is fixed at 20, and brandId is always sent empty.
		queryParams.put("pageSize", "20");
		queryParams.put("classId", classId);
		queryParams.put("brandId", "");
		queryParams.put("orders", orderBy);

		req.a(queryParams);
		requestPage = pageNumber;
		HttpManager.getInstance().request(this, LOAD_PAGE, req, requestCallback, false, showProgress);
	}

	/**
	 * Puts all three headers back to gray with a right arrow before the clicked one is
	 * highlighted.
	 */
	private void resetSortColors() {
		brandSortText.setTextColor(getResources().getColor(R.color.gray_text));
		brandSortArrow.setImageResource(R.mipmap.icon_arrow_right);
		soldSortText.setTextColor(getResources().getColor(R.color.gray_text));
		soldSortArrow.setImageResource(R.mipmap.icon_arrow_right);
		priceSortText.setTextColor(getResources().getColor(R.color.gray_text));
		priceSortArrow.setImageResource(R.mipmap.icon_arrow_right);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.tbr_good_list_brand:
				resetSortColors();
				brandSortText.setTextColor(getResources().getColor(R.color.main_color));
				// This branch changes only the highlight, the arrow and brandAsc. orderBy and the
				// loaded list stay as they were.
				if (brandAsc) {
					brandSortArrow.setImageResource(R.mipmap.icon_arrow_down);
				}
				else {
					brandSortArrow.setImageResource(R.mipmap.icon_arrow_up);
				}
				brandAsc = brandAsc ? false : true;
			break;
			case R.id.tbr_good_list_sold:
				resetSortColors();
				soldSortText.setTextColor(getResources().getColor(R.color.main_color));
				// The first click sorts by "hassold desc" with a down arrow, and the next by
				// "hassold asc" with an up arrow.
				if (soldAsc) {
					orderBy = "hassold desc";
					soldSortArrow.setImageResource(R.mipmap.icon_arrow_down);
				}
				else {
					orderBy = "hassold asc";
					soldSortArrow.setImageResource(R.mipmap.icon_arrow_up);
				}
				soldAsc = soldAsc ? false : true;
				// Reloads page 1 with the new order, then resets paging.
				loadGoods(1, true);
				nextPage = 1;
			break;
			case R.id.tbr_good_list_price:
				resetSortColors();
				priceSortText.setTextColor(getResources().getColor(R.color.main_color));
				// Price starts the other way round: "sellprice asc" with an up arrow first, then
				// "sellprice desc". The single orderBy means switching headers replaces the
				// earlier sort, while each header keeps its own flag.
				if (priceAsc) {
					orderBy = "sellprice asc";
					priceSortArrow.setImageResource(R.mipmap.icon_arrow_up);
				}
				else {
					orderBy = "sellprice desc";
					priceSortArrow.setImageResource(R.mipmap.icon_arrow_down);
				}
				priceAsc = priceAsc ? false : true;
				loadGoods(1, true);
				nextPage = 1;
			break;
		}
	}
}
