/*
 * Builds the game tab strip and its pages from a channel list fetched from the "appgamechannels"
 * API. Each channel is kept as a "title~appid~type" string in the "gameBar" preference; onResponse
 * either stores the server list, reuses the stored one when the stored channels version matches,
 * or merges the two, then initFragment, initTabColumn and selectTab build one FragmentGameDetail
 * page and one tab per entry. Tab taps, page swipes and initFragment write the shown channel's
 * appid to "gameAppid". onResume sets the day or night search background and, once per "gameTheme"
 * flag, recolours the window and resumes the child pages.
 */
package com.ws.wsapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ws.wsapp.BaseFragment;
import com.ws.wsapp.R;
import com.ws.wsapp.bean.NewsBar;
import com.ws.wsapp.theme.ColorHorizontalScrollView;
import com.ws.wsapp.theme.ColorLinerLayout;
import com.ws.wsapp.theme.ColorUiUtil;
import com.ws.wsapp.tool.HandleDate;
import com.ws.wsapp.tool.Tool;
import com.ws.wsapp.tool.VolleyTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentGame extends BaseFragment implements Response.Listener<JSONObject>, Response.ErrorListener, View.OnClickListener {

	@Bind(R.id.rlSearch)
	LinearLayout rlSearch;
	@Bind(R.id.llSearch)
	ColorLinerLayout llSearch;
	@Bind(R.id.llAddView)
	LinearLayout llAddView; // 下面的滚动列表
	@Bind(R.id.mScrollView)
	ColorHorizontalScrollView mScrollView;
	@Bind(R.id.mViewPager)
	ViewPager mViewPager; // 用来承载切换的Fragment
	@Bind(R.id.rlNoNet)
	ImageView rlNoNet; // 重新载入

	private List<NewsBar> list = new ArrayList<NewsBar>();
	private List<Fragment> fragments = new ArrayList<Fragment>(); // 填充Fragment到pager中的数据
	private int columnSelectIndex; // 是否选中的index
	/**
	 * Channel entries as "title~appid~type"; tab i, page i and dragTips[i] share the same index.
	 */
	private String[] dragTips;
	private View view;

	/**
	 * 当视图被创建时，会回调该方法
	 */
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_game, null);
		ButterKnife.bind(this, view);
		init();
		doJsonRequest();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// An "isNight" value of "0" means day mode.
		if (Tool.getSharedPreferencesData("isNight").equals("0")) {
			rlSearch.setBackgroundResource(R.drawable.shape_search_day);
		} else {
			rlSearch.setBackgroundResource(R.drawable.shape_search_night);
		}
		// 一键切换夜间模式
		if (Tool.getSharedPreferencesData("gameTheme").equals("1")) {
			// The flag is cleared first, so the recolour below runs once per time it is set.
			Tool.setSharedPreferencesData("gameTheme", "0");
			if (Tool.getSharedPreferencesData("isNight").equals("0")) {
				getActivity().setTheme(R.style.DayTheme);
			} else {
				getActivity().setTheme(R.style.NightTheme);
			}

			View rootView = getActivity().getWindow().getDecorView();
			ColorUiUtil.changeTheme(rootView, getActivity().getTheme());

			// Each child page's onResume is run again so it picks up the theme that was just
			// applied.
			if (getChildFragmentManager().getFragments() != null) {
				for (int i = 0; i < getChildFragmentManager().getFragments().size(); i++) {
					getChildFragmentManager().getFragments().get(i).onResume();
				}
			}
		}

		// Reattached on every resume because a search tap removes it before leaving this screen.
		rlSearch.setOnClickListener(this);
	}

	private void doJsonRequest() {
		String API = "appgamechannels";
		VolleyTool.getConnect(getActivity(), API, this, this);
	}

	@Override
	public void onErrorResponse(VolleyError volleyError) {
		if (getActivity() != null) {
			rlNoNet.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResponse(JSONObject response) {
		FragmentActivity activity = getActivity();
		try {
			if (activity != null) {
				// Only code "1" rebuilds the channels; any other code leaves the strip as it was.
				if (response.has("code") && response.getString("code").equals("1")) {
					// When "gameBar" reads "0", the server list is taken as is and saved.
					if (Tool.getSharedPreferencesData("gameBar").equals("0")) {
						setDefaultChannels(response);
					} else {
						// Same channels version: the stored entries are used unchanged.
						if (Tool.getSharedPreferencesData("newsVersion").equals(response.getString("channels_version"))) {
							dragTips = Tool.getSharedPreferencesDataArray("gameBar").split(",");
						} else {
							// Otherwise the stored entries, in stored order, are merged with the
							// server list.
							List<NewsBar> newList = new ArrayList<NewsBar>();
							String[] storedTips = Tool.getSharedPreferencesDataArray("gameBar").split(",");
							for (String arr : storedTips) {
								NewsBar newsBar = new NewsBar();
								newsBar.setTitle(arr.split("~")[0]);
								newsBar.setAppid(arr.split("~")[1]);
								newsBar.setType(arr.split("~")[2]);
								newList.add(newsBar);
							}

							list.clear();
							HandleDate.parseNewsBar(response, list);
							storedTips = Tool.getSharedPreferencesDataArray("gameBar").split(",");

							// First pass: a server channel whose appid is stored keeps its stored
							// position but takes the server title; an appid not stored is appended
							// at the end.
							for (int i = 0; i < list.size(); i++) {
								boolean isHave = false;
								for (int j = 0; j < storedTips.length; j++) {
									if (list.get(i).getAppid().equals(storedTips[j].split("~")[1])) {
										isHave = true;
										if (!list.get(i).getTitle().equals(storedTips[j].split("~")[0])) {
											// newList and storedTips come from the same stored
											// string in the same order, so index j matches in
											// both.
											newList.get(j).setTitle(list.get(i).getTitle());
										}
										break;
									} else {
										isHave = false;
									}
								}

								if (!isHave) {
									NewsBar newsBar = new NewsBar();
									newsBar.setType(list.get(i).getType());
									newsBar.setTitle(list.get(i).getTitle());
									newsBar.setAppid(list.get(i).getAppid());
									newList.add(newsBar);
								}
							}

							// Second pass: stored entries whose appid the server no longer lists
							// are dropped. Example: stored A,B,C and server B,C,D give A,B,C,D
							// after the first pass and B,C,D here.
							List<NewsBar> keptList = new ArrayList<NewsBar>();
							keptList.addAll(newList);
							for (int i = 0; i < newList.size(); i++) {
								boolean isHave = false;
								for (int j = 0; j < list.size(); j++) {
									if (list.get(j).getAppid().equals(newList.get(i).getAppid())) {
										isHave = true;
										break;
									} else {
										isHave = false;
									}
								}

								if (!isHave) {
									for (int z = 0; z < keptList.size(); z++) {
										if (keptList.get(z).getAppid().equals(newList.get(i).getAppid())) {
											keptList.remove(z);
										}
									}
								}

							}

							// The merged list is written back, so the next reply with a new
							// version merges against it.
							dragTips = new String[keptList.size()];
							for (int i = 0; i < keptList.size(); i++) {
								dragTips[i] = keptList.get(i).getTitle() + "~" + keptList.get(i).getAppid() + "~" + keptList.get(i).getType();
							}
							Tool.setSharedPreferencesDataArray("gameBar", dragTips);
						}
					}

					// Stored on every successful reply, so a matching version next time reuses
					// "gameBar" without merging.
					Tool.setSharedPreferencesData("newsVersion", response.getString("channels_version"));

					// initFragment must come first: it sets the pager adapter and "gameAppid", and
					// selectTab then measures the tabs initTabColumn has just built.
					initFragment();
					initTabColumn(); // 设置tab栏目的内容
					selectTab(columnSelectIndex); // 设置当前选中的选项卡
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void setDefaultChannels(JSONObject response) {
		list.clear();
		HandleDate.parseNewsBar(response, list);
		dragTips = new String[list.size()]; // 设置游戏的内容
		for (int i = 0; i < list.size(); i++) {
			dragTips[i] = list.get(i).getTitle() + "~" + list.get(i).getAppid() + "~" + list.get(i).getType();
		}
		Tool.setSharedPreferencesDataArray("gameBar", dragTips);
	}

	// 添加栏目的tab选项
	private void initTabColumn() {
		llAddView.removeAllViews(); // 移除所有的内容
		int count = dragTips.length;
		for (int i = 0; i < count; i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			TextView tabView = new TextView(getActivity());
			tabView.setId(i); // 文本添加id，从0开始
			tabView.setTextSize(18);
			if (i == 0) { // 第一个字特殊配置
				tabView.setPadding(0, 0, 30, 0);
			} else {
				tabView.setPadding(30, 0, 30, 0);
			}
			// The last tab always reads "我收藏的", whatever its stored title.
			if (i == count - 1) {
				tabView.setText("我收藏的");
			} else {
				tabView.setText(dragTips[i].split("~")[0]);
			}

			tabView.setTextColor(0xff555555);

			if (columnSelectIndex == i) {
				tabView.setSelected(true);
			}

			tabView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Tab ids equal their index, so the child index i selects both the pager page
					// and the dragTips entry.
					for (int i = 0; i < llAddView.getChildCount(); i++) {
						View child = llAddView.getChildAt(i);
						if (child != v) {
							child.setSelected(false);
						} else {
							child.setSelected(true);
							mViewPager.setCurrentItem(i);

							Tool.setSharedPreferencesData("gameAppid", dragTips[i].split("~")[1]);
						}
					}
				}
			}); // 字体的监听

			llAddView.addView(tabView, i, params);
		}
	}

	// 显示当前的viewpager 的 位置
	private void selectTab(int tabPosition) {
		columnSelectIndex = tabPosition;
		for (int i = 0; i < llAddView.getChildCount(); i++) {// 底部栏目的总数
			View checkView = llAddView.getChildAt(tabPosition); // 当前选中的栏目
			int width = checkView.getMeasuredWidth(); // 当前栏目的宽度
			int l = checkView.getLeft(); // 获取离最左端的距离
			// Example: a tab 200 wide at left 500 on a 1080-wide screen gives 100 + 500 − 540 =
			// 60, the scroll that puts its centre mid-screen.
			int s = width / 2 + l - Tool.getWindowsWidth(getActivity()) / 2; // 如果整个宽度/2 正好是屏幕的一半，则居中
			((TextView) llAddView.getChildAt(i)).setTextColor(0xff555555); // 设置所有的颜色为灰色
			if (i == tabPosition) {
				((TextView) llAddView.getChildAt(tabPosition)).setTextColor(0xffe8433c); // 选中的为红色
			}

			mScrollView.smoothScrollTo(s, 0); // x，y的起始距离
		}

		for (int j = 0; j < llAddView.getChildCount(); j++) {
			View child = llAddView.getChildAt(j);
			child.setSelected(j == tabPosition);
		}
	}

	// 为每个栏目创建Fragment，并全部保留在viewpager中
	private void initFragment() {
		int count = dragTips.length;
		fragments.clear(); // a rebuilt view gets one page per channel again
		for (int i = 0; i < count; i++) {
			Fragment fragment = new FragmentGameDetail();
			Bundle bundle = new Bundle();
			bundle.putString("appid", dragTips[i].split("~")[1]); // 传递必要的Appid
			// A channel titled "我关注的" gets type "CollectActivity" in its page's arguments.
			if (dragTips[i].split("~")[0].equals("我关注的")) {
				bundle.putString("type", "CollectActivity"); // 添加type信息
			}
			fragment.setArguments(bundle);

			fragments.add(fragment);
		}

		mViewPager.setAdapter(new MyFragmentAdapter(getChildFragmentManager())); // 切换使用的适配器
		mViewPager.addOnPageChangeListener(new MyOnPageChangeListener()); // viewpager的滚动监听
		// A limit of count − 1 keeps every page alive; with one channel it is 0, which ViewPager
		// raises to 1.
		mViewPager.setOffscreenPageLimit(dragTips.length - 1);

		// Until a tab or page is chosen, the first channel's appid is the current one.
		Tool.setSharedPreferencesData("gameAppid", dragTips[0].split("~")[1]);
	}

	private void init() {
		columnSelectIndex = 0; // 默认是第一个tab选中
	}

	@Override
	@OnClick({ R.id.rlSearch, R.id.rlNoNet })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlNoNet:
			doJsonRequest();
			rlNoNet.setVisibility(View.GONE);
			break;
		case R.id.rlSearch:
			// The listener is removed before the search screen starts, so a second tap cannot open
			// it twice; onResume sets it again.
			rlSearch.setOnClickListener(null);
			getActivity().startActivity(new Intent(getActivity(), SearchActivity.class).putExtra("search", "game"));
			break;

		}
	}

	// viewpager的滚动监听
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Swiping keeps tab colours, scroll position and "gameAppid" in step with the visible
		 * page.
		 */
		public void onPageSelected(int position) {
			mViewPager.setCurrentItem(position); // 切换当前显示的fragment
			selectTab(position); // 选中对应的tab

			Tool.setSharedPreferencesData("gameAppid", dragTips[position].split("~")[1]);
		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		public void onPageScrollStateChanged(int state) {

		}
	}

	// viewpage切换的适配器
	private class MyFragmentAdapter extends FragmentPagerAdapter {

		/**
		 * Pages and their count come straight from fragments, so initFragment fills that list
		 * before it sets this adapter.
		 */
		public MyFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size(); // 多模块的内容
		}

	}
}
