/*
 * Search panel built from its own history and hot lists, which showWords redraws in full whenever
 * they change. initData must be called to install the callback and copy in the lists; until then
 * taps only change the panel itself. The static current points at the panel attached or
 * initialised last, so setSearch() can reset it from anywhere. Every search, typed or tapped, goes
 * through search(): it moves the keyword to the front of the history, redraws, then calls
 * SaveOldData with a copy before Search.
 */
package com.ws.wsapp.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ws.wsapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Search panel: an input box with a back button, the search history (with 清空历史) and the hot
 * keywords. Choosing a keyword puts it first in the history, has the history saved, then starts
 * the search.
 */
public class SearchView extends LinearLayout {
    /**
     * Hot words per row: 7 words give rows of 3, 3 and 1.
     */
    private static final int HOT_PER_ROW = 3;
    /**
     * The panel on screen, for the static setSearch().
     */
    private static SearchView current;

    private EditText etSearchInput;
    private LinearLayout llHistory, llHot;
    private View rlHistoryTitle, txtHotTitle;

    /**
     * Never null; initData replaces the list with a new one rather than filling the caller's.
     */
    private ArrayList<String> historyList = new ArrayList<>();
    private ArrayList<String> hotList = new ArrayList<>();
    /**
     * Null until initData, so every call on it is guarded.
     */
    private setSearchCallBackListener callBackListener;

    /**
     * Method names are used as they stand; implementers must match them exactly.
     */
    public interface setSearchCallBackListener {
        void Search(String keyword);

        void Back();

        void ClearOldData();

        void SaveOldData(ArrayList<String> AlloldDataList);
    }

    public SearchView(Context context) {
        super(context);
        init(context);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_search, this, true);
        etSearchInput = (EditText) findViewById(R.id.etSearchInput);
        llHistory = (LinearLayout) findViewById(R.id.llHistory);
        llHot = (LinearLayout) findViewById(R.id.llHot);
        rlHistoryTitle = findViewById(R.id.rlHistoryTitle);
        txtHotTitle = findViewById(R.id.txtHotTitle);

        findViewById(R.id.txtSearchBack).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callBackListener != null) callBackListener.Back();
            }
        });
        findViewById(R.id.txtSearchConfirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed here, and search() then ignores an empty result.
                search(etSearchInput.getText().toString().trim());
            }
        });
        findViewById(R.id.txtClearHistory).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears only the panel's list; clearing any stored copy is left to ClearOldData.
                historyList.clear();
                showWords();
                if (callBackListener != null) callBackListener.ClearOldData();
            }
        });
        etSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Either the keyboard's search action or a hardware Enter key-down starts a
                // search; the key-up is ignored, so one press searches once.
                boolean enter = keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && keyEvent.getAction() == KeyEvent.ACTION_DOWN;
                if (actionId == EditorInfo.IME_ACTION_SEARCH || enter) {
                    search(etSearchInput.getText().toString().trim());
                    return true;
                }
                // Other actions fall through to the default editor handling.
                return false;
            }
        });
        // Drawn with empty lists, so both titles start hidden.
        showWords();
    }

    /**
     * Shows the history (newest first) and the hot keywords; the lists are copied.
     */
    public void initData(List<String> history, List<String> hot, setSearchCallBackListener listener) {
        // Set here as well as on attach, so the panel last initialised becomes the target of
        // setSearch().
        current = this;
        callBackListener = listener;
        historyList = new ArrayList<>();
        if (history != null) {
            for (String keyword : history) {
                // Drops null, blank and repeated entries and keeps first occurrences in order:
                // {"a","","a","b"} becomes ["a","b"]. The check compares untrimmed text, so " a"
                // and "a" are both kept.
                if (keyword != null && !keyword.trim().isEmpty() && !historyList.contains(keyword))
                    historyList.add(keyword);
            }
        }
        hotList = new ArrayList<>();
        if (hot != null) {
            for (String keyword : hot) {
                // Hot words drop null and blank entries but keep duplicates.
                if (keyword != null && !keyword.trim().isEmpty()) hotList.add(keyword);
            }
        }
        showWords();
    }

    /**
     * Resets the panel on screen: empties its input box and shows the history as it now stands.
     */
    public static void setSearch() {
        if (current != null) {
            // Only clears the box; it starts no search.
            current.etSearchInput.setText("");
            current.showWords();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        current = this;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cleared only while it still points here, since another panel may have attached since.
        if (current == this) current = null;
    }

    private void search(String keyword) {
        // Typed input arrives trimmed, while tapped words arrive exactly as stored.
        if (keyword == null || keyword.isEmpty()) return;
        // Remove, then insert at 0: with ["b","a"], searching "a" gives ["a","b"], with no
        // duplicate.
        historyList.remove(keyword);
        historyList.add(0, keyword);
        showWords();
        if (callBackListener != null) {
            // A copy, so the listener cannot change the panel's own list.
            callBackListener.SaveOldData(new ArrayList<>(historyList));
            callBackListener.Search(keyword);
        }
    }

    private void showWords() {
        // Rebuilt from scratch on each call, so rows never pile up.
        llHistory.removeAllViews();
        for (String keyword : historyList) {
            TextView word = newWord(keyword);
            word.setGravity(Gravity.CENTER_VERTICAL);
            word.setPadding(dp(15), 0, dp(15), 0);
            llHistory.addView(word, new LayoutParams(LayoutParams.MATCH_PARENT, dp(40)));
        }
        int historyVisibility = historyList.isEmpty() ? GONE : VISIBLE;
        rlHistoryTitle.setVisibility(historyVisibility);
        llHistory.setVisibility(historyVisibility);

        llHot.removeAllViews();
        LinearLayout row = null;
        for (int i = 0; i < hotList.size(); i++) {
            // A new row starts at indices 0, 3, 6 and so on; row is therefore never null when used
            // below.
            if (i % HOT_PER_ROW == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                llHot.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, dp(40)));
            }
            TextView word = newWord(hotList.get(i));
            word.setGravity(Gravity.CENTER);
            // Width 0 with weight 1 makes the cells share the row equally.
            row.addView(word, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // The last row keeps its empty cells so that its words line up with the rows above.
        if (row != null) {
            // 7 words: 7 % 3 = 1, so i runs 1 and 2, adding two spacers. 8 words add one spacer,
            // and 6 words add none because i starts at 0 and fails i > 0.
            for (int i = hotList.size() % HOT_PER_ROW; i > 0 && i < HOT_PER_ROW; i++) {
                row.addView(new View(getContext()), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
        }
        int hotVisibility = hotList.isEmpty() ? GONE : VISIBLE;
        txtHotTitle.setVisibility(hotVisibility);
        llHot.setVisibility(hotVisibility);
    }

    /**
     * A tappable keyword. A keyword may carry a "~" suffix: only the part before it is shown, the
     * whole keyword is searched.
     */
    private TextView newWord(final String keyword) {
        TextView word = new TextView(getContext());
        // Only the part before the first '~' is shown: "abc~x" displays "abc" but searches
        // "abc~x".
        int suffix = keyword.indexOf('~');
        word.setText(suffix >= 0 ? keyword.substring(0, suffix) : keyword);
        word.setSingleLine(true);
        word.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Reads the theme's text color; the array is recycled in finally even if reading fails.
        TypedArray array = getContext().getTheme().obtainStyledAttributes(new int[]{R.attr.main_textcolor});
        try {
            ColorStateList colors = array.getColorStateList(0);
            if (colors != null) word.setTextColor(colors);
        } finally {
            array.recycle();
        }
        word.setClickable(true);
        word.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                search(keyword);
            }
        });
        return word;
    }

    private int dp(int value) {
        // Adding 0.5 rounds to nearest: 15dp at density 2.75 is 41.25 + 0.5, which truncates to
        // 41.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
