/*
 * Collects a text comment and a star rating for each item of an order passed in through the
 * intent, then posts them all in one JSON request. Row views write into the parallel comments and
 * ratings arrays, which are indexed by position in the order's detail list. The post button first
 * checks that every item has a rating, then builds the body and sends it with the saved App-Token.
 * If no token is saved, a dialog leads to the login screen. The response callback turns the
 * returned status into a toast and either closes the screen or opens login.
 */
package com.solritix.smartcar.service.mine.order.comment;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.j.a.g.o;
import com.j.a.v;
import com.solritix.smartcar.R;
import com.solritix.smartcar.adapter.BaseListAdapter;
import com.solritix.smartcar.adapter.ViewHolder;
import com.solritix.smartcar.base.BaseActivity;
import com.solritix.smartcar.user.LoginActivity;
import com.solritix.smartcar.utils.dialog.DialogUtils;
import com.solritix.smartcar.utils.http.client.HttpCallback;
import com.solritix.smartcar.utils.http.client.HttpManager;
import com.solritix.smartcar.utils.http.client.BodyRequest;
import com.solritix.smartcar.utils.toast.ToastUtils;
import com.solritix.smartcar.vo.ResultVo;
import com.solritix.smartcar.vo.service.order.OrderDataDtlVo;
import com.solritix.smartcar.vo.service.order.OrderDataVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class MallOrderCommentActivity extends BaseActivity implements
		View.OnClickListener {
	private ListView listView;
	private BaseListAdapter<OrderDataDtlVo> commentAdapter;
	private OrderDataVo order;
	private CheckBox anonymousBox;
	/**
	 * Comment text per order item, by list position; written by each row's text watcher and read
	 * when the request is built.
	 */
	private String[] comments;
	/**
	 * Rating per order item, by list position, stored as twice the star value; 0 means the item is
	 * still unrated and blocks submission.
	 */
	private int[] ratings;

	/**
	 * Reused across submissions: each put replaces the earlier value for its key rather than
	 * adding a new one.
	 */
	private Map<String, Object> params =new HashMap<String, Object>();
	private List<Map<String,String>> productComments = new ArrayList<Map<String,String>>();
	private Gson gson  =new Gson();
	private ResultVo result;

	private SharedPreferences prefs;
	private String appToken;
	private static final int COMMENT_REQUEST_CODE = 0;
	/**
	 * Handles only COMMENT_REQUEST_CODE; any other request id is ignored.
	 */
	private HttpCallback<String> resultCallback  =new HttpCallback<String>() {
		@Override
		public void onSucceed(int requestId, o<String> response) {
			String resultJson =response.f();
			Gson gson =new Gson();
			switch (requestId) {
			case COMMENT_REQUEST_CODE:
					try {
						 result = gson.fromJson(resultJson, ResultVo.class);
						// Status "0" closes the screen, "101" sends the user to login, two other
						// codes get specific messages, and any remaining status is shown inside
						// the failure toast.
						if ("0".equals(result.getStatus())) {
							ToastUtils.showShort(R.string.comment_succeed);
							finish();
						} else if ("101".equals(result.getStatus())) {
							ToastUtils.showShort(R.string.outofdate_relogin);
							navigateTo(LoginActivity.class);
						}else if ("281".equals(result.getStatus())) {
							ToastUtils.showShort("评论失败："+"正在退货中");
						}else if ("282".equals(result.getStatus())) {
							ToastUtils.showShort("评论失败："+"订单明细状态错误");
						} else {
							ToastUtils.showShort("评论失败,"+result.getStatus());
						}
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
						ToastUtils.showLong("服务器错误,评论失败,您可以把问题反馈给我们,以便我们对产品进行改进");
					}
					break;
			default:
				break;
			}

		}

		@Override
		public void onFailed(int requestId, o<String> response) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_order_comment);

		// An empty token is the default when none is saved, and submitComments treats it as not
		// logged in.
		prefs =getSharedPreferences("Locations", 0);
		appToken =prefs.getString("App-Token", "");

		// The order arrives as a serializable extra under "classvo".
		order = (OrderDataVo) getIntent().getSerializableExtra("classvo");

		// The arrays are sized only when the order has details, so each adapter position maps to
		// one slot.
		if (order.getDetails()!=null&&order.getDetails().size()>0) {
			comments = new String[order.getDetails().size()];
			ratings = new int[order.getDetails().size()];
		}
		initialize();

	}

	private void initialize() {
		showBackButton();
		setTitle(R.string.order_commont_now);
		setPostClickListener();
		// 是否匿名
		findAnonymousBox();

		// 列表项，一次评论多个订单
		createAdapter();
		setupListView();
		loadAdapterData();
	}

	private void findAnonymousBox() {
		anonymousBox = (CheckBox) findViewById(R.id.cbx_order_comment_anonymous);
	}

	private void setPostClickListener() {
		setViewClickListener(R.id.tv_order_comment_post, this);
	}

	private void loadAdapterData() {
		if (order != null&&order.getDetails()!=null&&order.getDetails().size()>0) {
				commentAdapter.setData(order.getDetails());
		}
	}

	private void setupListView() {
		listView = (ListView) findViewById(R.id.lv_order_comment);
		listView.setAdapter(commentAdapter);
	}

	private void createAdapter() {
		commentAdapter = new BaseListAdapter<OrderDataDtlVo>(this,
				R.layout.item_order_comment) {
			@Override
			public void convert(final int position, ViewHolder holder,
					OrderDataDtlVo orderComment) {
				holder.loadImage(R.id.iv_order_comment_img,
						orderComment.getThumbPic(),orderComment.getProductId());
				final EditText commentEdit = (EditText) holder.getConvertView()
						.findViewById(R.id.edt_order_common_message);
				// ListView reuses row views, so the watcher from the row's previous position is
				// detached first; otherwise typing here would also overwrite that older position's
				// slot.
				Object oldWatcher = commentEdit.getTag(R.id.edt_order_common_message);
				if (oldWatcher instanceof TextWatcher) {
					commentEdit.removeTextChangedListener((TextWatcher) oldWatcher);
				}
				// Runs while no watcher is attached, so restoring the saved text does not write it
				// back into the array.
				commentEdit.setText(comments[position]);
				TextWatcher watcher = new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start,int before, int count) {
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start,int count, int after) {	
					}
					@Override
					public void afterTextChanged(Editable s) {
						comments[position] = commentEdit.getText()
								.toString().trim();
					}
				};
				commentEdit.addTextChangedListener(watcher);
				// The watcher is kept on the view so the next bind of this recycled row can find
				// it and remove it.
				commentEdit.setTag(R.id.edt_order_common_message, watcher);
				RatingBar ratingBar = (RatingBar) holder.getConvertView()
						.findViewById(R.id.rtb_order_common_rank);
				ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {	
					@Override
					public void onRatingChanged(RatingBar ratingBar, float rating,
							boolean fromUser) {
						// A 4-star rating is stored as 8, and a 5-star rating as 10.
						ratings[position] = (int) rating * 2;
					}
				});
			}
		};
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_order_comment_post:
			boolean gradeFlag  =true;
			// Any item left at 0 blocks the whole post, so every item needs a rating first.
			for (int i = 0; i < order.getDetails().size(); i++) {
				if (ratings[i]==0) {
					gradeFlag =false;
				}
			}

			if (gradeFlag) {
				submitComments();
			} else {
				ToastUtils.showShort(R.string.order_not_rating);
			}
			break;
		default:
			break;
		}
	}

	private void submitComments() {
		BodyRequest request  =new BodyRequest("https://api.example/appserver/user/orders/"+order.getOrderId()+"/comments",
				v.POST);
		if (anonymousBox.isChecked()) {
			params.put("isAnonymous", "1");
		}else {
			params.put("isAnonymous", "0");
		}
		// 每次提交重新生成评论列表
		productComments.clear();
		if (order.getDetails()!=null&&order.getDetails().size()>0) {
			for (int i = 0; i < order.getDetails().size(); i++) {
				Map<String,String> productComment  =new HashMap<String,String>();
				productComment.put("orderItemId", order.getDetails().get(i).getItemId());	
				// A null or empty comment is sent as an empty string, so every item entry carries
				// a comment key.
				if (StringUtils.isNotEmpty(comments[i])) {
					productComment.put("comment", comments[i]);	
				}else {
					productComment.put("comment", "");	
				}
				// Rank is sent as text holding the doubled rating value.
				productComment.put("rank", String.valueOf(ratings[i]));	
				productComments.add(productComment);
			}
			gson.toJson(productComments);
		}
		// The body nests the per-item list next to the anonymity flag, and Gson serializes the
		// whole map.
		params.put("productComments", productComments);
		request.setRequestBody(gson.toJson(params));
		request.setContentType("application/json");
		// The request is sent only when a token is saved; otherwise the user gets a dialog whose
		// button opens the login screen.
		if (StringUtils.isNotEmpty(appToken)) {
			request.a("App-Token", appToken);
			HttpManager.getInstance().request(MallOrderCommentActivity.this,
					COMMENT_REQUEST_CODE, request, resultCallback,
					false, true);
		}else {
			DialogUtils.showDialog(MallOrderCommentActivity.this, R.string.notice, 
					R.string.please_login_first,new DialogInterface.OnClickListener() {
				 @Override
				 public void onClick(DialogInterface dialogInterface, int i) {
					 navigateTo(LoginActivity.class);
				 }
			});
		}
	}

	@Override
	protected void onRestart() {
		// Reads the token again when the screen comes back, so a login done on the login screen
		// takes effect for the next post.
		prefs =getSharedPreferences("Locations", 0);
		appToken =prefs.getString("App-Token", "");
		super.onRestart();
	}

}
