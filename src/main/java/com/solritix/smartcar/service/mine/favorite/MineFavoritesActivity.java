/*
 * Lists the user's favorite goods with pull-down refresh, a swipe menu for deletion, and
 * tap-to-open product details. onCreate loads the saved App-Token, and initView builds the adapter
 * before the list view that uses it, then requests the list. List and delete requests go through
 * HttpManager with different request codes and share one callback that switches on them. A
 * swipe-menu click sends a delete for the row's favId and stores its position in deletePosition.
 * Only a successful delete reply removes that position from the adapter. onRestart rereads the
 * token and reloads.
 */
package com.solritix.smartcar.service.mine.favorite;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.b.a.a_2;
import com.b.a.c;
import com.b.a.d;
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
import com.solritix.smartcar.base.BaseActivity;
import com.solritix.smartcar.service.mall.good.GoodDetailsActivity;
import com.solritix.smartcar.user.LoginActivity;
import com.solritix.smartcar.utils.DensityUtils;
import com.solritix.smartcar.utils.dialog.DialogUtils;
import com.solritix.smartcar.utils.http.client.HttpCallback;
import com.solritix.smartcar.utils.http.client.HttpManager;
import com.solritix.smartcar.utils.toast.ToastUtils;
import com.solritix.smartcar.vo.ResultVo;
import com.solritix.smartcar.vo.service.good.detail.GoodDtlDataVo;
import com.solritix.smartcar.vo.service.favorite.FavoritesListVo;

import org.apache.commons.lang3.StringUtils;

/**
 * 我的收藏
 * 
 */
public class MineFavoritesActivity extends BaseActivity {
	/**
	 * The list and delete codes must differ, because the shared callback tells the two replies
	 * apart by these values.
	 */
	private static final int REQUEST_LIST = 0;
	private static final int REQUEST_DELETE = 2;
	private PullToRefreshSwipeMenuListView listView;
	private BaseListAdapter<GoodDtlDataVo> adapter;
	private FavoritesListVo favoritesVo;
	/**
	 * Position of the row swiped for deletion; each new swipe overwrites it, and a success reply
	 * removes whatever position is stored at that time.
	 */
	private int deletePosition;
	private ResultVo resultVo;

	private SharedPreferences prefs;
	private String appToken;// 保存的令牌

	/**
	 * 创建器
	 */
	public c menuCreator = new c() {
		@Override
		public void a(a_2 menu, int viewType) {
			d deleteItem = new d(getApplicationContext());
			deleteItem.f(R.color.red);
			// 80 dp is converted to pixels through DensityUtils, so the width scales with screen
			// density.
			deleteItem.g(DensityUtils.dip2px(getApplicationContext(), 80));
			deleteItem.d(R.string.delete);
			deleteItem.b(18);
			deleteItem.c(Color.WHITE);
			menu.a(deleteItem);
		}
	};

	f.a_2 menuItemListener = new f.a_2() {
		@Override
		public boolean a(int position, a_2 menu, int index) {
			deleteFavorite(((GoodDtlDataVo) adapter.getItem(position)).getFavId());
			deletePosition = position;
			return false;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_favorites);
		prefs = getSharedPreferences("Locations", MODE_PRIVATE);
		// An empty default means no saved login; both request methods then show a login prompt
		// instead of sending anything.
		appToken = prefs.getString("App-Token", "");
		initView();
	}

	private void initView() {
		showBackButton();
		setTitle(R.string.mine_myfavorite);
		initAdapter();
		initListView();
		requestFavorites();
	}

	private void initAdapter() {
		adapter = new BaseListAdapter<GoodDtlDataVo>(this, R.layout.item_favorite_list) {

			@Override
			public void convert(int position, ViewHolder holder, GoodDtlDataVo vo) {
				// The default icon is set first as a placeholder, before loadImage is asked for
				// the thumbnail.
				holder.setImageResource(R.id.iv_favorite_img, R.mipmap.icon_default);
				holder.loadImage(R.id.iv_favorite_img, vo.getThumbPic(), vo.getFavId());
				holder.setText(R.id.tv_favorite_name, vo.getProductName());
				holder.setText(R.id.tv_favorite_price, vo.getSellPrice());
			}
		};
	}

	private void initListView() {

		listView = (PullToRefreshSwipeMenuListView) findViewById(R.id.lv_myfavorites_list);
		// Only pull-down is enabled, which matches onPullDownToRefresh being the only refresh
		// handler that reloads.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setAdapter(adapter);
		listView.setShowBackTop(true);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnRefreshListener(refreshListener);
		listView.setMenuCreator(menuCreator);
		listView.setOnMenuItemClickListener(menuItemListener);
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Bundle bundle = new Bundle();
			// Opens the details screen with the product id, not the favorite id, under the key
			// "id".
			bundle.putString("id", ((GoodDtlDataVo) adapter.getItem(position)).getProductId());
			navigateToWithBundle(GoodDetailsActivity.class, bundle);
		}
	};
	private PullToRefreshBase.OnRefreshListener2<f> refreshListener = new PullToRefreshBase.OnRefreshListener2<f>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<f> refreshView) {
			requestFavorites();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<f> refreshView) {

		}
	};

	/**
	 * 获取收藏列表
	 */
	private void requestFavorites() {
		l request = q.a("http://app.service.example/appserver/user/favorites", v.GET);
		// Without a token nothing is sent; the dialog's confirm action opens LoginActivity, and
		// onRestart reloads once a token exists.
		if (StringUtils.isNotEmpty(appToken)) {
			request.a("App-Token", appToken);
			HttpManager.getInstance().request(this, REQUEST_LIST, request, callback, false, true);
		} else {
			DialogUtils.showConfirmDialog(this, R.string.notice, R.string.please_login_first, new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					navigateTo(LoginActivity.class);
				}
			});
		}
	}

	/**
	 * 删除收藏
	 */
	private void deleteFavorite(String id) {
		// The favorite id is appended to the path, so each call targets a single favorite.
		l request = q.a("http://app.service.example/appserver/user/favorites/" + id, v.DELETE);
		if (StringUtils.isNotEmpty(appToken)) {
			request.a("App-Token", appToken);
			HttpManager.getInstance().request(this, REQUEST_DELETE, request, callback, false, true);
		} else {
			DialogUtils.showConfirmDialog(this, R.string.notice, R.string.please_login_first, new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					navigateTo(LoginActivity.class);
				}
			});
		}
	}

	/**
	 * One handler serves both request codes; the switch keeps list parsing and delete parsing
	 * separate.
	 */
	private HttpCallback<String> callback = new HttpCallback<String>() {

		@Override
		public void onSucceed(int requestCode, o<String> response) {
			String result = response.f();
			Gson gson = new Gson();
			switch (requestCode) {
			case REQUEST_LIST:
				try {
					favoritesVo = gson.fromJson(result, FavoritesListVo.class);
					if ("0".equals(favoritesVo.getStatus())) {
						if (favoritesVo.getData() != null && favoritesVo.getData().size() > 0) {
							adapter.setData(favoritesVo.getData());
						} else {
							// An empty but non-null list still replaces the rows, so a refresh
							// that returns nothing clears the old items; a null list leaves them
							// unchanged.
							if (favoritesVo.getData() != null) {
								adapter.setData(favoritesVo.getData());
							}
							ToastUtils.show(R.string.no_data);
						}
					} else if ("101".equals(favoritesVo.getStatus())) {// 已过期
						ToastUtils.show(R.string.outofdate_relogin);
						navigateTo(LoginActivity.class);
					} else {
						ToastUtils.show("获取收藏列表失败," + favoritesVo.getStatus());
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					ToastUtils.showError("服务器错误,获取收藏列表失败,您可以把问题反馈给我们,以便我们对产品进行改进");
				}
				// Runs after every outcome of a list reply, including a parse failure, so the pull
				// indicator is released. onFailed does the same for a failed list request.
				listView.onRefreshComplete();
				break;
			case REQUEST_DELETE:
				try {
					resultVo = gson.fromJson(result, ResultVo.class);
					// Only "0" removes the stored position. "212" and the other codes leave the
					// row in place and show a toast.
					if ("0".equals(resultVo.getStatus())) {
						ToastUtils.show(R.string.delete_succeed);
						adapter.removeItem(deletePosition);
					} else if ("212".equals(resultVo.getStatus())){
						ToastUtils.show(R.string.delete_favorite_faile_good_not_exist);
					} else if ("101".equals(resultVo.getStatus())) {// 已过期
						ToastUtils.show(R.string.outofdate_relogin);
						navigateTo(LoginActivity.class);
					} else {
						ToastUtils.show("删除收藏失败," + resultVo.getStatus());
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					ToastUtils.showError("服务器错误,删除收藏失败,您可以把问题反馈给我们,以便我们对产品进行改进");
				}
				break;
			}
		}

		@Override
		public void onFailed(int requestCode, o<String> response) {
			// Only list failures stop the refresh indicator; a failed delete shows nothing and
			// keeps the row.
			if (requestCode == REQUEST_LIST) {
				listView.onRefreshComplete();
			}
		}
	};

	@Override
	protected void onRestart() {
		// Rereading the token picks up a login made while stopped; with no token nothing is
		// requested, so no login prompt appears on return.
		prefs = getSharedPreferences("Locations", MODE_PRIVATE);
		appToken = prefs.getString("App-Token", "");
		if (StringUtils.isNotEmpty(appToken)) {
			requestFavorites();
		}
		super.onRestart();
	}
}
