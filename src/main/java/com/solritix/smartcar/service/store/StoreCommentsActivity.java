/*
 * Shows a paged list of comments for one store, whose id comes from the launching intent's "id"
 * extra. onCreate builds the adapter and the pull-to-refresh list, then loadComments requests page
 * 1. Pulling down reloads page 1, while pulling up or reaching the last item requests nextPage.
 * Every request goes through HttpManager to responseCallback, which parses the JSON, replaces the
 * list for page 1 or appends to it otherwise, and advances nextPage. The loading flag is set by
 * loadComments and cleared by both callback methods, so no second request starts while one is
 * pending.
 */
package com.solritix.smartcar.service.store;

import android.os.Bundle;

import com.b.a.f;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeMenuListView;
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
import com.solritix.smartcar.vo.service.store.comment.StoreCommentDtlVo;
import com.solritix.smartcar.vo.service.store.comment.StoreCommentListVo;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 门店评论Activity
 */
public class StoreCommentsActivity extends BaseActivity {

	/** 请求服务端加载评论信息 */
	private static final int REQUEST_LOAD_COMMENTS = 0;

	/** 选中的门店的ID */
	private String storeId;

	/** 要加载数据的页码 */
	private int pageNum;

	/** 评论列表的适配器 */
	private BaseListAdapter<StoreCommentDtlVo> adapter;

	/** 获取评论列表的请求参数 */
	private Map<String, String> requestParams = new HashMap<String, String>();

	/** 评论列表 */
	private PullToRefreshSwipeMenuListView listView;

	/** 当前返回的对象 */
	private StoreCommentListVo commentList;

	/** 下一页的页码 */
	private int nextPage = 1;

	/** 是否有评论请求正在等待返回 */
	private boolean loading;

	/**
	 * 评论列表中，下拉刷新，上提加载的监听器
	 */
	private OnRefreshListener2<f> refreshListener = new OnRefreshListener2<f>() {

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<f> refreshView) {
			// A pull while a request is pending only closes the refresh indicator, so two
			// responses never compete over pageNum and nextPage.
			if (loading) {
				listView.onRefreshComplete();
				return;
			}
			// The list is emptied before the reload, and nextPage is reset to 1 so that the
			// success handler's increment brings it to 2 once page 1 arrives.
			adapter.setData(null);
			loadComments(1, true);
			nextPage = 1;
		}

		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<f> refreshView) {
			if (loading) {
				listView.onRefreshComplete();
				return;
			}
			// nextPage only advances when a non-empty page arrives, so after an empty or failed
			// page the next pull asks for the same page again.
			loadComments(nextPage, false);
		}

	};

	/**
	 * 请求服务端返回的评论列表的数据回调
	 */
	private HttpCallback<String> responseCallback = new HttpCallback<String>() {

		@Override
		public void onSucceed(int requestCode,
				o<String> responseInfo) {

			String responseString = responseInfo.f();
			Gson gson = new Gson();
			switch (requestCode) {
			case REQUEST_LOAD_COMMENTS:// 加载评论信息

				try {
					// Gson throws JsonSyntaxException on malformed text, which the catch below
					// turns into an error toast.
					commentList = gson.fromJson(responseString,
							StoreCommentListVo.class);
					// A status of "0" counts as success; any other status is appended to the
					// failure toast.
					if ("0".equals(commentList.getStatus())) {
						// 获取成功并返回数据
						if (commentList.getData() != null
								&& commentList.getData().size() > 0) {
							// pageNum holds the page of the latest request, so page 1 replaces the
							// adapter's data and every later page is appended.
							if (pageNum == 1) {
								adapter.setData(commentList.getData());// 显示数据
							} else {
								adapter.addData(commentList.getData()); // 附加数据
							}
							nextPage = nextPage + 1;
						} else if (pageNum == 1) {
							// An empty later page stays silent; only an empty first page reports
							// that there is no data.
							ToastUtils.showToast(R.string.no_data);
						}
					} else {
						ToastUtils.showToast("获取评论信息失败,"
								+ commentList.getStatus());
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					ToastUtils.showErrorToast("服务器错误,获取评论信息失败,您可以把问题反馈给我们,以便我们对产品进行改进");
				}

				// This runs after both a parsed response and a parse failure, so the list can
				// request again either way.
				loading = false;
				listView.onRefreshComplete();
				break;
			}

		}

		@Override
		public void onFailed(int requestCode,
				o<String> responseInfo) {
			// A failure leaves nextPage unchanged, so the same page is retried on the next pull.
			loading = false;
			ToastUtils.showToast("获取评论信息失败");
			listView.onRefreshComplete();
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_comments);

		// 获取门店id
		storeId = getIntent().getStringExtra("id");

		initViews();// 初始化视图
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {

		showBackButton();// 返回按钮
		setTitle(R.string.store_comments);// 标题，门店评论

		initAdapter();// 初始化列表适配器
		initListView();// 初始化列表
		loadComments(1, true);// 加载第一页的评论数据
	}

	/**
	 * 初始化列表
	 */
	private void initListView() {
		listView = (PullToRefreshSwipeMenuListView) findViewById(R.id.lv_store_comments_list);
		listView.setAdapter(adapter);
		// BOTH enables pull-down and pull-up, and the last-item listener below also loads the next
		// page without a pull.
		listView.setMode(Mode.BOTH);
		listView.setShowBackTop(true);// 显示返回顶部
		listView.setOnRefreshListener(refreshListener);
		listView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				if (!loading) {
					loadComments(nextPage, false);
				}
			}
		});
	}

	/**
	 * 初始化适配器
	 */
	private void initAdapter() {
		// 初始化适配器
		adapter = new BaseListAdapter<StoreCommentDtlVo>(this,
				R.layout.item_comment_list) {

			@Override
			public void convert(int position, ViewHolder holder,
					StoreCommentDtlVo vo) {
				// The default image is set first because rows are reused, so a row whose face is
				// empty does not keep the previous commenter's picture.
				holder.setImageResource(R.id.iv_comment_img,
						R.mipmap.icon_default);
				if (StringUtils.isNotEmpty(vo.getFace())) {
					holder.loadImage(R.id.iv_comment_img, vo.getFace(),
							vo.getId());
				}
				holder.setText(R.id.tv_comment_nick_name, vo.getNickName());// 用户昵称
				// This keeps only the first ten characters of the add time; a null value or a
				// shorter one is handled without throwing.
				holder.setText(R.id.tv_comment_date, StringUtils.substring(
						vo.getAddTime(), 0, 10));// 评论时间
				holder.setText(R.id.tv_comment_desc, vo.getComment());// 评论
			}
		};
	}

	/**
	 * 根据门店ID，从服务端获取相应的门店的评论信息
	 * 
	 * @param page
	 *            页码
	 */
	private void loadComments(int page, boolean whetherForce) {
		// 发送请求
		l req = q.a("http://store-api.example/appserver/outlets/" + storeId
				+ "/comments", v.GET);
		// requestParams is one shared map, so these puts overwrite the previous page and size on
		// every call; at 20 per page, page 3 covers comments 41 to 60.
		requestParams.put("page", String.valueOf(page));// 获取第几页的评论信息
		requestParams.put("pageSize", "20");// 每页的评论个数设置为20个
		req.a(requestParams);
		// pageNum is recorded before sending because the callback reads it to choose between
		// replacing and appending.
		pageNum = page;
		loading = true;
		// whetherForce is passed through unchanged: true for page-1 loads and false when
		// appending.
		HttpManager.getInstance().request(this,
				REQUEST_LOAD_COMMENTS, req, responseCallback, false,
				whetherForce);
	}

}
