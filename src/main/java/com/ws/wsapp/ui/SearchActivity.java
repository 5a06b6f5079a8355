/*
 * Runs a search screen that first shows keyword suggestions and then five result pages in a
 * swipeable pager with a matching tab bar. onCreate binds views, reads the starting tab from the
 * intent and asks the server for hot keywords; a successful reply hands them, with the stored
 * history, to the SearchView. Picking a keyword builds five fragments for it and shows the pager.
 * Tab taps, swipes and the search button keep barPosition, the highlighted tab and the current
 * page in step through setBar. Emptying the text box returns to the suggestions.
 */
package com.ws.wsapp.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ws.wsapp.BaseFragmentActivity;
import com.ws.wsapp.R;
import com.ws.wsapp.tool.Tool;
import com.ws.wsapp.tool.VolleyTool;
import com.ws.wsapp.widget.SearchView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own Volley listener, so the request in doJsonRequest reports back to
 * onResponse or onErrorResponse.
 */
public class SearchActivity extends BaseFragmentActivity implements Response.Listener<JSONObject>, Response.ErrorListener {
    @Bind(R.id.mSearchView)
    SearchView mSearchView;
    @Bind(R.id.etSearch)
    EditText etSearch;
    @Bind(R.id.imgClean)
    ImageView imgClean;
    @Bind(R.id.rlSearch)
    RelativeLayout rlSearch;
    @Bind(R.id.txtSearch)
    TextView txtSearch;
    @Bind(R.id.llSearch)
    LinearLayout llSearch;

    @Bind(R.id.txtNews)
    TextView txtNews;
    @Bind(R.id.txtNewsLine)
    TextView txtNewsLine;
    @Bind(R.id.rlNews)
    RelativeLayout rlNews;
    @Bind(R.id.txtVideo)
    TextView txtVideo;
    @Bind(R.id.txtVideoLine)
    TextView txtVideoLine;
    @Bind(R.id.rlVideo)
    RelativeLayout rlVideo;
    @Bind(R.id.txtCover)
    TextView txtCover;
    @Bind(R.id.txtCoverLine)
    TextView txtCoverLine;
    @Bind(R.id.rlCover)
    RelativeLayout rlCover;
    @Bind(R.id.txtPost)
    TextView txtPost;
    @Bind(R.id.txtPostLine)
    TextView txtPostLine;
    @Bind(R.id.rlPost)
    RelativeLayout rlPost;
    @Bind(R.id.txtForum)
    TextView txtForum;
    @Bind(R.id.txtForumLine)
    TextView txtForumLine;
    @Bind(R.id.rlForum)
    RelativeLayout rlForum;
    @Bind(R.id.llBar)
    LinearLayout llBar;
    @Bind(R.id.mViewPager)
    ViewPager mViewPager;
    @Bind(R.id.imgReturn)
    LinearLayout imgReturn;
    @Bind(R.id.imgLine)
    ImageView imgLine;
    @Bind(R.id.rlNoNet)
    RelativeLayout rlNoNet;

    /**
     * Shared with MyFragmentAdapter, which reads its pages from this list; index i holds the page
     * shown for barPosition i.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private InputMethodManager imm;
    private String strType;
    /**
     * Selected tab and pager page, 0 to 4. It is written by init, the tab clicks and page swipes,
     * and read by setBar.
     */
    private int barPosition;
    /**
     * Comma-joined hot keywords built by onResponse, starting from the "" that init sets.
     */
    private String strHotData;
    private String strHistoryData;
    /**
     * The full keyword of the last search, including any text after "~" that etSearch does not
     * show; every fragment receives it as "title".
     */
    private String strSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Binding must come before init, which styles imgLine and etSearch through the bound
        // fields.
        ButterKnife.bind(this);

        init();
        // The suggestion view is filled only after this request succeeds, in onResponse.
        doJsonRequest();
    }

    /**
     * Posts an empty JSON body to "ajaxappsearch"; this activity receives both the reply and the
     * error.
     */
    private void doJsonRequest() {
        String API = "ajaxappsearch";
        JSONObject jsonObject = new JSONObject();
        VolleyTool.postConnect(this, Request.Method.POST, API, this, this, jsonObject);
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // The isFinishing guard skips UI changes when the reply arrives while the screen is
        // closing; tapping the shown rlNoNet retries the request.
        if (!isFinishing()) {
            rlNoNet.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        if (!isFinishing()) {
            try {
                // Only a reply whose "code" is the string "1" is used; any other reply leaves the
                // suggestion view unfilled and shows no error.
                if (jsonObject.has("code") && jsonObject.getString("code").equals("1")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("search");
                    // Joins each element's "key" with commas and no trailing comma: keys "a", "b",
                    // "c" give "a,b,c", and an empty array leaves strHotData unchanged.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        if (i == jsonArray.length() - 1) {
                            strHotData += obj.getString("key");
                        } else {
                            strHotData += obj.getString("key") + ",";
                        }
                    }
                    // A malformed element throws JSONException before these writes, so neither
                    // preference is stored and setSearch is not called.
                    Tool.setSharedPreferencesData("searchBar", "1");
                    Tool.setSharedPreferencesData("searchHotData", strHotData);
                    setSearch();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hands the history and hot keywords to the SearchView and supplies the callbacks it fires; it
     * relies on strHotData already being filled by onResponse.
     */
    private void setSearch() {
        List<String> history = new ArrayList<>();
        strHistoryData = Tool.getSharedPreferencesData("historySearch");
        // "".split(",") yields one empty entry, and a history never written reads "0", so both
        // are mapped to an empty list instead.
        if (Tool.getSharedPreferencesData("historySearch").equals("") || strHistoryData.equals("0")) {
            history.clear();
        } else {
            history = Arrays.asList(strHistoryData.split(","));
        }
        // Splitting an empty strHotData yields a list holding one empty string, not an empty list.
        List<String> hotKeywords = Arrays.asList(strHotData.split(","));
        mSearchView.initData(history, hotKeywords, new SearchView.setSearchCallBackListener() {
            @Override
            public void Search(String keyword) {
                // strSearch keeps the whole keyword for the fragments, while the box shows only
                // the part before the first "~": "abc~2" shows "abc", and a keyword without "~"
                // shows unchanged.
                strSearch = keyword;
                initFragment();
                mViewPager.addOnPageChangeListener(new MyOnPageChangeListener());
                // A limit of 4 keeps up to four pages on each side of the current one, so all five
                // pages stay created while swiping.
                mViewPager.setOffscreenPageLimit(4);
                setBar();
                // setText fires the TextWatcher set in init; the visibility calls below run
                // afterwards, so they decide the final state even when the shown text is empty.
                etSearch.setText(keyword.split("~", -1)[0]);
                SearchView.setSearch();

                // A non-focusable box keeps the keyboard closed over the results; tapping the box
                // restores focus through the click listener set in init.
                etSearch.setFocusable(false);
                etSearch.setFocusableInTouchMode(false);
                etSearch.requestFocus();

                imgLine.setVisibility(View.VISIBLE);
                llSearch.setVisibility(View.VISIBLE);
                mSearchView.setVisibility(View.GONE);
                mViewPager.setVisibility(View.VISIBLE);
                imm.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
            }

            @Override
            public void Back() {
                finish();
            }

            @Override
            public void ClearOldData() {
                Tool.setSharedPreferencesData("historySearch", "");
            }

            // Stores the whole list as one comma-joined string under "historySearch", which
            // setSearch reads back; an empty list stores "", which setSearch maps to no history.
            @Override
            public void SaveOldData(ArrayList<String> AlloldDataList) {
                String data = "";
                for (int i = 0; i < AlloldDataList.size(); i++) {
                    if (i == AlloldDataList.size() - 1) {
                        data += AlloldDataList.get(i);
                    } else {
                        data += AlloldDataList.get(i) + ",";
                    }
                }
                Tool.setSharedPreferencesData("historySearch", data);
            }
        });
    }

    /**
     * First resets every underline to INVISIBLE and every tab text to the normal color for day
     * ("isNight" equal to "0") or night. Only then does it highlight the tab for barPosition and
     * move the pager there; the reset is what clears the previous tab's highlight.
     */
    private void setBar() {
        txtNewsLine.setVisibility(View.INVISIBLE);
        txtPostLine.setVisibility(View.INVISIBLE);
        txtCoverLine.setVisibility(View.INVISIBLE);
        txtVideoLine.setVisibility(View.INVISIBLE);
        txtForumLine.setVisibility(View.INVISIBLE);
        if (Tool.getSharedPreferencesData("isNight").equals("0")) {
            txtPost.setTextColor(0xFF555555);
            txtNews.setTextColor(0xFF555555);
            txtCover.setTextColor(0xFF555555);
            txtVideo.setTextColor(0xFF555555);
            txtForum.setTextColor(0xFF555555);
        } else {
            txtPost.setTextColor(0xFFD7D7D7);
            txtNews.setTextColor(0xFFD7D7D7);
            txtCover.setTextColor(0xFFD7D7D7);
            txtVideo.setTextColor(0xFFD7D7D7);
            txtForum.setTextColor(0xFFD7D7D7);
        }
        switch (barPosition) {
            case 0:
                txtNewsLine.setVisibility(View.VISIBLE);
                if (Tool.getSharedPreferencesData("isNight").equals("0")) {
                    txtNews.setTextColor(0xFFE8433C);
                } else {
                    txtNews.setTextColor(0xFFAB2F2B);
                }
                // If this changes the page, the pager reports it to onPageSelected with the same
                // index, which stores it and runs this styling again with the same result.
                mViewPager.setCurrentItem(0);
                break;
            case 1:
                txtVideoLine.setVisibility(View.VISIBLE);
                if (Tool.getSharedPreferencesData("isNight").equals("0")) {
                    txtVideo.setTextColor(0xFFE8433C);
                } else {
                    txtVideo.setTextColor(0xFFAB2F2B);
                }
                mViewPager.setCurrentItem(1);
                break;
            case 2:
                txtCoverLine.setVisibility(View.VISIBLE);
                if (Tool.getSharedPreferencesData("isNight").equals("0")) {
                    txtCover.setTextColor(0xFFE8433C);
                } else {
                    txtCover.setTextColor(0xFFAB2F2B);
                }
                mViewPager.setCurrentItem(2);
                break;
            case 3:
                txtForumLine.setVisibility(View.VISIBLE);
                if (Tool.getSharedPreferencesData("isNight").equals("0")) {
                    txtForum.setTextColor(0xFFE8433C);
                } else {
                    txtForum.setTextColor(0xFFAB2F2B);
                }
                mViewPager.setCurrentItem(3);
                break;
            case 4:
                txtPostLine.setVisibility(View.VISIBLE);
                if (Tool.getSharedPreferencesData("isNight").equals("0")) {
                    txtPost.setTextColor(0xFFE8433C);
                } else {
                    txtPost.setTextColor(0xFFAB2F2B);
                }
                mViewPager.setCurrentItem(4);
                break;
        }
    }

    /**
     * Rebuilds the five pages for strSearch and installs a fresh adapter, so results always match
     * the current keyword.
     */
    private void initFragment() {
        fragments.clear();
        // FragmentPagerAdapter reuses a fragment it finds in the FragmentManager under its page
        // tag instead of calling getItem, so old pages are removed first. commitNow applies each
        // removal before the new adapter looks them up.
        if (getSupportFragmentManager().getFragments() != null) {
            for (Fragment old : getSupportFragmentManager().getFragments()) getSupportFragmentManager().beginTransaction().remove(old).commitNow();
        }
        // Page order matches barPosition: FragmentNewsDetail, FragmentVideo, FragmentGameDetail,
        // FragmentForumDetail, FragmentPost. Pages 0 to 2 take an "appid" from preferences, page 3
        // gets "circle" "0", and page 4 only the two common arguments.
        for (int i = 0; i < 5; i++) {
            Bundle bundle = new Bundle();
            Fragment fragment;
            if (i == 0) {
                fragment = new FragmentNewsDetail();
                bundle.putString("appid", Tool.getSharedPreferencesData("newsAppid"));
            } else if (i == 1) {
                fragment = new FragmentVideo();
                bundle.putString("appid", Tool.getSharedPreferencesData("videoAppid"));
            } else if (i == 2) {
                fragment = new FragmentGameDetail();
                bundle.putString("appid", Tool.getSharedPreferencesData("gameAppid"));
            } else if (i == 3) {
                fragment = new FragmentForumDetail();
                bundle.putString("circle", "0");
            } else {
                fragment = new FragmentPost();
            }
            bundle.putString("title", strSearch);
            bundle.putString("type","SearchActivity");
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        mViewPager.setAdapter(new MyFragmentAdapter(getSupportFragmentManager()));
    }

    /**
     * Serves pages directly from the shared fragments list, so its count is 5 after initFragment.
     */
    private class MyFragmentAdapter extends FragmentPagerAdapter {

        public MyFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Swipes update barPosition so the tab highlight follows the page shown.
            barPosition = position;
            setBar();
        }
    }

    /**
     * Resets state and maps the intent extra "search" to a starting tab: "news" 0, "video" 1,
     * "game" 2, "forum" 3, "post" 4; a missing or unknown value leaves tab 0. The tab takes effect
     * only when a search later calls setBar.
     */
    private void init() {
        barPosition = 0;
        strHotData = "";
        strHistoryData = "";
        if (getIntent().getStringExtra("search") != null) {
            strType = getIntent().getStringExtra("search");
            if (strType.equals("news")) {
                barPosition = 0;
            }
            if (strType.equals("video")) {
                barPosition = 1;
            }
            if (strType.equals("game")) {
                barPosition = 2;
            }
            if (strType.equals("forum")) {
                barPosition = 3;
            }
            if (strType.equals("post")) {
                barPosition = 4;
            }
        }

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (Tool.getSharedPreferencesData("isNight").equals("0")) {
            imgLine.setBackgroundResource(R.drawable.line_top);
            etSearch.setBackgroundResource(R.drawable.shape_search_day);
        } else {
            imgLine.setBackgroundResource(R.drawable.line_top_night);
            etSearch.setBackgroundResource(R.drawable.shape_search_night);
        }
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Non-empty text only shows the clear button; emptying the box, by typing or
                // through imgClean, hides the results and shows the suggestion view again.
                if (charSequence.length() > 0) {
                    imgClean.setVisibility(View.VISIBLE);
                } else {
                    imgLine.setVisibility(View.GONE);
                    imgClean.setVisibility(View.GONE);
                    llSearch.setVisibility(View.GONE);
                    mViewPager.setVisibility(View.GONE);
                    mSearchView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Undoes the non-focusable state set after a search, so the user can edit and the
                // keyboard opens.
                etSearch.setFocusable(true);
                etSearch.setFocusableInTouchMode(true);
                etSearch.requestFocus();
                imm.showSoftInput(view, 0);
            }
        });
    }

    @OnClick({R.id.txtNews, R.id.rlNews, R.id.txtVideo, R.id.rlVideo, R.id.txtCover, R.id.rlCover,
            R.id.txtPost, R.id.rlPost, R.id.txtForum, R.id.rlForum, R.id.imgClean, R.id.txtSearch,
            R.id.imgReturn, R.id.rlNoNet})
    public void onClick(View view) {
        // One handler serves all bound clicks, chosen by view id; each tab's text and container
        // ids share a case.
        switch (view.getId()) {
            case R.id.imgReturn:
                finish();
                break;
            case R.id.txtNews:
            case R.id.rlNews:
                barPosition = 0;
                setBar();
                break;
            case R.id.txtVideo:
            case R.id.rlVideo:
                barPosition = 1;
                setBar();
                break;
            case R.id.txtCover:
            case R.id.rlCover:
                barPosition = 2;
                setBar();
                break;
            // Post is page 4 and forum page 3, matching the fragment order in initFragment.
            case R.id.txtPost:
            case R.id.rlPost:
                barPosition = 4;
                setBar();
                break;
            case R.id.txtForum:
            case R.id.rlForum:
                barPosition = 3;
                setBar();
                break;
            case R.id.imgClean:
                // Emptying the text already triggers the TextWatcher's reset; the calls below
                // repeat that reset and also make the box editable and open the keyboard.
                etSearch.setText("");
                etSearch.setFocusable(true);
                etSearch.setFocusableInTouchMode(true);
                etSearch.requestFocus();
                imm.showSoftInput(etSearch, 0);

                SearchView.setSearch();
                imgLine.setVisibility(View.GONE);
                llSearch.setVisibility(View.GONE);
                mViewPager.setVisibility(View.GONE);
                mSearchView.setVisibility(View.VISIBLE);
                break;
            case R.id.txtSearch:
                // Reruns the search with the text typed in etSearch; a box left as the last search
                // filled it keeps the stored strSearch, its "~" part included.
                String typed = etSearch.getText().toString().trim();
                if (!typed.isEmpty() && (strSearch == null || !typed.equals(strSearch.split("~", -1)[0]))) strSearch = typed;
                // With strSearch "abc~2" and the box showing "abc", pressing search keeps "abc~2";
                // typing "xyz" searches "xyz"; an empty box keeps the previous keyword.
                initFragment();
                setBar();

                etSearch.setFocusable(false);
                etSearch.setFocusableInTouchMode(false);
                etSearch.requestFocus();
                imm.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
                imgLine.setVisibility(View.VISIBLE);
                mViewPager.setVisibility(View.VISIBLE);
                break;
            case R.id.rlNoNet:
                doJsonRequest();
                // The overlay is hidden at once; onErrorResponse shows it again if the retry fails
                // as well.
                rlNoNet.setVisibility(View.GONE);
                break;
        }
    }
}
