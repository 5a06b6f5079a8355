/*
 * Shows a pull-to-refresh, paged list of forum posts in one of three modes chosen by the "type"
 * argument: a search by title, a board listing by fid, or the saved posts read from local storage
 * when the type is "CollectActivity". init, run from onCreateView, reads the arguments, prepares
 * the adapter and turns the spinner on; the first visible change then requests page 1, or
 * setContent fills the list from storage. Refresh and load-more post runnables that set page,
 * isLoad and isWarn before doJsonRequest, and onResponse uses those flags to replace or append
 * rows. A network error shows a retry panel whose click resends the current page.
 */
package com.ws.wsapp.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lovejjfg.powerrecycle.SwipeRefreshRecycleView;
import com.ws.wsapp.LazyFragment;
import com.ws.wsapp.R;
import com.ws.wsapp.adapter.ForumAdapter;
import com.ws.wsapp.bean.Forum;
import com.ws.wsapp.sqlite.ForumFile;
import com.ws.wsapp.tool.HandleDate;
import com.ws.wsapp.tool.ILog;
import com.ws.wsapp.tool.Tool;
import com.ws.wsapp.tool.VolleyTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圈子的底部逻辑
 */

public class FragmentForumDetail extends LazyFragment implements Response.Listener<JSONObject>,
		Response.ErrorListener, SwipeRefreshRecycleView.OnRefreshLoadMoreListener {

	@Bind(R.id.mRecycleView)
	SwipeRefreshRecycleView mRecycleView;
	@Bind(R.id.rlNoNet)
	RelativeLayout rlNoNet; // 无网络时的加载
	@Bind(R.id.txtNoComment)
	TextView txtNoComment;
	/**
	 * Total handed to the adapter: the number of saved posts in collection mode, the stored
	 * "forumTotal" value after a network reply.
	 */
	private int count;
	/**
	 * Reused buffer, cleared and refilled for each result before it is passed to the adapter.
	 */
	private List<Forum> list = new ArrayList<Forum>();
	private ForumAdapter adapter;
	/**
	 * 1-based page sent with each request; refresh resets it to 1 and load-more adds 1.
	 */
	private int page;
	private String strCircle; // 贴吧的id
	private String strTitle; // 搜索标题
	private String strType; // 是我收藏的
	private String strFid; // 分版块的id
	private boolean isLoad; // 是否加载
	private boolean isWarn; // 刷新提示
	private boolean isFirst; // 第一次加载
	private ForumFile forumFile; // 收藏的帖子数据

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_forum_detail, null);
		ButterKnife.bind(this, rootView);
		init();
		return rootView;
	}

	@Override
	protected void onFragmentVisibleChange(boolean isVisible) {
		super.onFragmentVisibleChange(isVisible);
		// In collection mode every visibility change rereads storage; otherwise only the first
		// time the fragment becomes visible sends a request, and isFirst stops later ones.
		if (!strType.equals("CollectActivity")) {
			if (isVisible && isFirst) {
				isFirst = false;
				doJsonRequest();
			}
		} else {
			setContent();
		}

	}

	@Override
	public void onResume() {
		super.onResume(); // Always call the superclass first
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}

		// Saved posts are reread on every resume, so posts saved or removed in another screen show
		// on return.
		if (strType != null && strType.equals("CollectActivity")) {
			setContent();
		}

	}

	// 设置内容
	public void setContent() {
		list.clear();
		list.addAll(forumFile.query()); // 看是否有记录

		count = list.size();
		adapter.setTotalCount(count);
		adapter.setList(list);

		// The spinner stops half a second later, and only if the view still exists at that point.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if (mRecycleView != null) {
					mRecycleView.setRefresh(false);
				}
			}
		}, 500);

		// Only the first page decides whether the empty text shows.
		if (page == 1) {
			if (list.size() == 0) {
				txtNoComment.setVisibility(View.VISIBLE);
			} else {
				txtNoComment.setVisibility(View.GONE);
			}

		}
	}

	private void doJsonRequest() {
		JSONObject jsonObject = new JSONObject();
		try {
			// Both requests send the page as a string; the search sends its key, the forum
			// request its fid.
			if (strType.equals("SearchActivity")) {
				jsonObject.put("key", strTitle);
				jsonObject.put("page", page + "");
				jsonObject.put("module", "forumssearch");
			} else {

				jsonObject.put("fid", strFid);
				jsonObject.put("page", page + "");
				jsonObject.put("module", "forums");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The fragment is both listener and error listener, so each request ends in onResponse or
		// onErrorResponse.
		VolleyTool.postConnectBBS(getActivity(), Request.Method.POST, this, this, jsonObject);
	}

	@Override
	public void onErrorResponse(VolleyError volleyError) {
		// A null activity means the fragment is already detached, and a null mRecycleView that its
		// view is gone; either way the views are not touched.
		if (getActivity() != null && mRecycleView != null) {
			mRecycleView.setRefresh(false);
			rlNoNet.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onResponse(JSONObject response) {
		FragmentActivity activity = getActivity();
		try {
			if (activity != null && mRecycleView != null) {
				// Only a response whose code is "1" fills the list. Any other code leaves the list
				// unchanged and stops the refresh indicator.
				if (response.has("code") && response.getString("code").equals("1")) {
					if (isWarn) {
						isWarn = false;
						ILog.makeText(getString(R.string.refresh_warn));
					}
					new Handler().postDelayed(new Runnable() {
						public void run() {
							if (mRecycleView != null) {
								mRecycleView.setRefresh(false);
							}
						}
					}, 500);

					list.clear();
					// parseForum fills list from the response; the total then comes from the
					// stored "forumTotal" value, not from the size of this page.
					HandleDate.parseForum(response, list);

					// 取出帖子的总数量

					count = Integer.parseInt(Tool.getSharedPreferencesData("forumTotal"));
					adapter.setTotalCount(count);

					// Load-more adds the new page after the rows already shown, while a refresh or
					// the first request replaces them. Example: a second page of 10 after a first
					// page of 10 gives 20 rows.
					if (isLoad) {
						adapter.appendList(list);
					} else {
						adapter.setList(list);
					}

					// The "no data" text is shown when the first page comes back empty, and hidden
					// when it brings posts.
					if (page == 1 && list.size() == 0) {
						txtNoComment.setVisibility(View.VISIBLE);
						txtNoComment.setText("没有相关数据");
					} else if (page == 1) {
						txtNoComment.setVisibility(View.GONE);
					}

				} else {
					mRecycleView.setRefresh(false);
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRefresh() {
		// Collection mode has nothing to fetch, so the spinner is just stopped.
		if (!strType.equals("CollectActivity")) {
			mRecycleView.post(refreshAction);
		} else {
			mRecycleView.setRefresh(false);
		}
	}

	@Override
	public void onLoadMore() {
		// Posted to the view, so page and the flags change on the main thread after the current
		// callback returns.
		mRecycleView.post(loadMoreAction);
	}

	private Runnable refreshAction = new Runnable() {
		@Override
		public void run() {
			// Back to page 1; isWarn makes a successful reply show the refresh toast, and isLoad
			// false makes it replace the list.
			page = 1;
			isWarn = true;
			isLoad = false;
			if (!strType.equals("CollectActivity")) {
				doJsonRequest();
			} else {
				setContent();
			}

		}
	};
	private Runnable loadMoreAction = new Runnable() {
		@Override
		public void run() {
			// Example: after page 1 this requests page 2, and its results are appended.
			page = page + 1;
			isLoad = true;
			doJsonRequest();
		}
	};

	/**
	 * getArguments() is used without a null check, so arguments must be set before the view is
	 * created. Each string is copied only when present, and a missing type becomes "nothing",
	 * which selects the board request.
	 */
	private void init() {
		// 接受从别的activity传递过来的String
		if (getArguments().getString("fid") != null) {
			strFid = getArguments().getString("fid");
		}
		// 接受从别的activity传递过来的标题
		if (getArguments().getString("title") != null) {
			strTitle = getArguments().getString("title");
		}

		// 接受从别的activity传递过来的Circle
		if (getArguments().getString("circle") != null) {
			strCircle = getArguments().getString("circle");
		}

		// 接受从别的activity传递过来的类型
		if (getArguments().get("type") == null) {
			strType = "nothing";
		} else {
			strType = getArguments().getString("type");
		}

		page = 1;
		isWarn = false;
		isFirst = true;
		isLoad = false;
		// Local store of saved posts, read by setContent.
		forumFile = new ForumFile(getActivity());

		adapter = new ForumAdapter(strCircle);
		mRecycleView.setAdapter(adapter);
		mRecycleView.setOnRefreshListener(this);
		mRecycleView.setColorSchemeColors(0xffe8433c);
		mRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
		// The spinner starts on; setContent, onResponse or onErrorResponse turn it off.
		mRecycleView.setRefresh(true);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unbinding nulls the bound views, which the null checks in the callbacks and the delayed
		// runnables rely on.
		ButterKnife.unbind(this);
	}

	/**
	 * Retries with page and isLoad unchanged, so a failed load-more is retried as an append of the
	 * same page.
	 */
	@OnClick(R.id.rlNoNet)
	public void onClick() {
		doJsonRequest();
		mRecycleView.setRefresh(true);
		rlNoNet.setVisibility(View.GONE);
	}
}
