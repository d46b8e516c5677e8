/*
 * Search screen that filters typed text, switches its button between search and cancel, and
 * forwards searches to whichever fragment is in the container, starting with SearchFragment. The
 * soft keyboard's search action and the button both reach doSearch, which writes the keyword back
 * into the input. With a keyword, SearchFragment saves it to history and SearchResultFragment
 * reruns its search. With a blank keyword, the keyboard path shows a toast and the button path
 * closes the activity. showSearchResult puts a result fragment in the container, so later searches
 * refresh it.
 */
package com.galdeza.shockwave.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.galdeza.shockwave.R;
import com.galdeza.shockwave.ui.base.BackBaseActivity;
import com.galdeza.shockwave.ui.fragment.SearchFragment;
import com.galdeza.shockwave.ui.fragment.SearchResultFragment;
import com.galdeza.shockwave.util.ToastUtil2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class SearchActivity extends BackBaseActivity implements View.OnClickListener {

    @BindView(R.id.search_input)    EditText search_input;
    @BindView(R.id.search_btn)    TextView search_btn;
    @BindView(R.id.clear_search)    ImageView clear_search;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Listeners are attached before the fragment is added, and the text watcher before the
        // placeholder, so prefilled text already updates the button label and clear icon.
        setupListeners();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, SearchFragment.newInstance()).commit();
    }

    private void setupListeners() {
        search_input.addTextChangedListener(searchTextWatcher);
        if (getIntent().hasExtra("placeHolder")) {
            setPlaceholder(getIntent().getStringExtra("placeHolder"));
        }
        search_input
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Returning true consumes the search action; any other action returns
                        // false so its default handling still runs.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            doSearch(search_input.getText().toString(), true);
                        } else {
                            return false;
                        }
                        return true;
                    }
                });
        search_btn.setOnClickListener(this);
        clear_search.setOnClickListener(this);
    }

    /**
     * Keeps the input free of forbidden characters and keeps the button label and clear icon in
     * step with whether any text remains.
     */
    private TextWatcher searchTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // count > 0 means characters were inserted, so deletions skip the sanitizing pass.
            if (count > 0) {
                search_btn.setText("搜索");
                clear_search.setVisibility(View.VISIBLE);
                String oldText = search_input.getText().toString();
                String newText = sanitizeKeyword(oldText);
                // The equality check ends the loop that setText starts: setText fires this watcher
                // again, and on that pass the text is already clean and is left alone.
                if (!oldText.equals(newText)) {
                    search_input.setText(newText);
                    // setText moves the cursor, so it is put back at the end of the cleaned text.
                    search_input.setSelection(newText.length());
                }
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
            // A non-empty field labels the button "搜索" and shows the clear icon; an empty one
            // labels it "取消" and hides the icon, so the button acts as cancel.
            String searchText = s.toString();
            if (searchText.length() > 0) {
                search_btn.setText("搜索");
                clear_search.setVisibility(View.VISIBLE);
            } else {
                search_btn.setText("取消");
                clear_search.setVisibility(View.GONE);
            }
        }
    };

    /**
     * 关键字处理，过滤无效字符
     */
    public static String sanitizeKeyword(String s)
            throws PatternSyntaxException {
        // Removes / \ : * ? < > | " newline and tab and keeps spaces, e.g. " a?b\n" becomes " ab".
        String pattern = "[/\\:*?<>|\"\n\t]"; // 过滤非法字符
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(s);
        return m.replaceAll("");

    }

    @Override
    public void onClick(View v) {
        // Both views are registered in setupListeners with this activity as their listener.
        switch (v.getId()) {
            case R.id.search_btn:
                // The button path passes softkey false, so an empty field closes the activity,
                // which matches its "取消" label.
                performSearch(search_input.getText().toString());
                break;
            case R.id.clear_search:
                // Clearing the text fires afterTextChanged, which relabels the button and hides
                // this icon.
                search_input.setText("");
                break;
        }
    }

    public void showSearchResult(String keyword){
        // After this, doSearch finds a SearchResultFragment in the container and calls
        // refreshSearch instead of saving history.
        replaceFragment(R.id.container, SearchResultFragment.newInstance(keyword));
    }

    public void performSearch(String keyword) {
        doSearch(keyword, false);
    }

    public void doSearch(String keyword, boolean softkey) {
        // setText fires the watcher, which may strip characters, so the field can end up shorter
        // than keyword.
        search_input.setText(keyword);
        // 文本可能已被过滤，光标放在实际文本末尾
        search_input.setSelection(search_input.getText().length());

        Fragment curFrag = findFragment(R.id.container);
        if (search_input != null) {
            // A blank keyword counts as empty after trim, so "   " takes the toast or finish
            // branch.
            if (keyword != null && keyword.trim().length() > 0) {
                // If the container holds neither fragment type, a valid keyword has no further
                // effect.
                if (curFrag instanceof SearchFragment) {
                    SearchFragment searchFrag = (SearchFragment) curFrag;
                    searchFrag.saveSearchHistory(keyword);
                } else if (curFrag instanceof SearchResultFragment) {
                    SearchResultFragment resultFrag = (SearchResultFragment) curFrag;
                    resultFrag.refreshSearch(keyword);
                }
            } else if (softkey) { // 软键盘搜索且无关键字时提示
                ToastUtil2.showToast(this, "请输入搜索关键字");
            } else { // 点击按钮且无关键字时关闭
                finish();
            }
        }
    }

    private void setPlaceholder(String text) {
        // A placeholder that is empty or equal to "搜索" is not prefilled, and the field stays
        // empty.
        if ("搜索".equals(text) || TextUtils.isEmpty(text)) {
            return;
        }
        search_input.setText(text);
        search_input.setSelection(text.length());
    }
}
