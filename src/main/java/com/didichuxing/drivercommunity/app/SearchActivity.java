/*
 * A search screen for drivers or orders. The user picks a type in a popup and types a query;
 * pressing Enter sends it with DriverApi.search, and the reply fills one shared result ListView
 * with the adapter for that type. Each query is also kept in GuyuInfoPrefs as a comma-joined
 * string of serialized SearchHistory entries. That string is newest first, capped at ten, and
 * mirrored in searchHistories for a history list whose header shifts item positions by one. mType
 * is the type selected now and mSearchType the type of the last request; replies whose type no
 * longer matches are dropped. setHistoryVisible and setResultVisible swap between the history list
 * and the result area.
 */
package com.didichuxing.drivercommunity.app;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.hybrid.router.UrlRouter;
import com.didichuxing.drivercommunity.model.SearchDriver;
import com.didichuxing.drivercommunity.model.SearchHistory;
import com.didichuxing.drivercommunity.model.SearchList;
import com.didichuxing.drivercommunity.model.SearchOrder;
import com.didichuxing.drivercommunity.net.ApiCallback;
import com.didichuxing.drivercommunity.net.ApiUrls;
import com.didichuxing.drivercommunity.net.DriverApi;
import com.didichuxing.drivercommunity.prefs.GuyuInfoPrefs;
import com.didichuxing.drivercommunity.utils.Analytics;
import com.didichuxing.drivercommunity.utils.ObjectSerializer;
import com.didichuxing.drivercommunity.view.DimPopupWindow;
import com.didichuxing.drivercommunity.view.EmptyViewLayout;
import com.didichuxing.drivercommunity.widget.adaption.SearchDriverAdapter;
import com.didichuxing.drivercommunity.widget.adaption.SearchHistoryAdapter;
import com.didichuxing.drivercommunity.widget.adaption.SearchOrderAdapter;
import com.garmetro.wave.request.RequestManager;
import com.garmetro.wave.widget.WaveDialog;

import java.util.ArrayList;

public class SearchActivity extends BaseActivity {

    @Bind(R.id.search_edit)
    EditText mETSearch;
    @Bind(R.id.search_lv)
    ListView mLVSearch;
    @Bind(R.id.list_empty_view)
    EmptyViewLayout mEmptyView;
    @Bind(R.id.search_type_tv)
    TextView mTVType;
    @Bind(R.id.clear)
    RelativeLayout mTVClear;
    @Bind(R.id.search_history_list)
    ListView mLVHistory;

    /**
     * These values are also used by the EXTRA_SEARCH_TYPE intent extra and by the type stored in
     * each history entry.
     */
    public static final int DRIVER_SEARCH = 0;
    public static final int ORDER_SEARCH = 1;

    private int mType;
    /**
     * Type of the request in flight. searchListener compares it with mType to drop stale replies.
     */
    private int mSearchType;
    private ArrayList<SearchDriver> searchDrivers = new ArrayList<>();
    private ArrayList<SearchOrder> searchOrders = new ArrayList<>();
    /**
     * Kept in the same order as the stored history string: index 0 is the newest entry.
     */
    private ArrayList<SearchHistory> searchHistories = new ArrayList<>();
    private SearchDriverAdapter searchDriverAdapter;
    private SearchOrderAdapter searchOrderAdapter;
    private SearchHistoryAdapter searchHistoryAdapter;
    private LayoutInflater mInflater;
    private DimPopupWindow mTypePopup;
    /**
     * Encodes one SearchHistory to a string and decodes it back; the stored history joins these
     * strings with commas.
     */
    private ObjectSerializer<SearchHistory> serialization;

    @OnClick(R.id.cancel)
    public void cancel() {
        finish();
    }

    @OnClick(R.id.search_layout)
    public void view() {
        hideKeyboard(mLVSearch);
    }

    @OnClick(R.id.clear)
    public void clear() {
        // Clearing the text also hides the clear button through textWatcher.
        mETSearch.setText("");

        //清空的时候同样需要显示历史记录
        if (mType == DRIVER_SEARCH) {
            searchDrivers.clear();
            searchDriverAdapter.notifyDataSetChanged();
        } else if (mType == ORDER_SEARCH) {
            searchOrders.clear();
            searchOrderAdapter.notifyDataSetChanged();
        }

        // With no stored history there is nothing to show, so the result area is shown instead.
        if (!isExistHistory()) {
            setResultVisible();
        } else {
            searchHistoryAdapter.notifyDataSetChanged();
            setHistoryVisible();
        }
    }

    @Override
    public int getContentViewLayout() {
        return R.layout.activity_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    private void initData() {
        //系统标题部分隐藏
        super.hideTitleBar();
        mInflater = LayoutInflater.from(this);
        // A missing extra gives 0, which is DRIVER_SEARCH.
        mType = getIntent().getIntExtra("EXTRA_SEARCH_TYPE", 0);
        searchDriverAdapter = new SearchDriverAdapter(this, searchDrivers);
        searchOrderAdapter = new SearchOrderAdapter(this, searchOrders);
        searchHistoryAdapter = new SearchHistoryAdapter(this, searchHistories);
        serialization = new ObjectSerializer<SearchHistory>();
    }

    private void initView() {
        // The header is added as not selectable, so its taps never reach the history click
        // listener. The footer is added as selectable, and its tap triggers clearHistory.
        addHistoryHeaderView();
        addHistoryFooterView();
        showHistory();
        mETSearch.setSingleLine();
        if (mType == DRIVER_SEARCH) {
            mTVType.setText(getString(R.string.search_driver));
            mETSearch.setHint(getString(R.string.search_driver_hint));
        } else if (mType == ORDER_SEARCH) {
            mTVType.setText(getResources().getString(R.string.search_order));
            mETSearch.setHint(getString(R.string.search_order_hint));
        }

        mTVType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Rect rect = new Rect();
                v.getGlobalVisibleRect(rect);
                mTypePopup.showAsDropDown(v, 35, 0);
            }
        });

        initSwitchTypeView();

        mETSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of Enter is handled, so one press sends one search, not two.
                // Returning false still lets the EditText process the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // The search runs before the entry is saved; both read the current mType.
                    requestSearch(mType, mETSearch.getText().toString());
                    addHistory();
                }
                return false;
            }
        });

        mETSearch.addTextChangedListener(textWatcher);

        mLVSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String url = "";
                if (mType == DRIVER_SEARCH) {
                    // mLVSearch has no header, so position indexes the current type's list
                    // directly.
                    url = ApiUrls.getDriverReportUrl(searchDrivers.get(position).driver_id, searchDrivers.get(position).driver_name);
                } else if (mType == ORDER_SEARCH) {
                    url = ApiUrls.getOrderDetailUrl(searchOrders.get(position).order_id);
                }

                Bundle bundle = new Bundle();
                //此webview不显示本地标题
                bundle.putBoolean("showtitle", false);
                UrlRouter.open(SearchActivity.this, url, bundle);
            }
        });

        mEmptyView.setReloadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestSearch(mType, mETSearch.getText().toString());
            }
        });

        mLVHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are shifted by the header at 0. Example: with 3 entries, they sit at 1
                // to 3 and the footer at 4, and 4 - 1 == 3 == size, so the footer tap asks to
                // clear the history.
                if (searchHistories.size() == position - 1) {
                    clearHistory();
                } else {
                    String inputContent = searchHistories.get(position - 1).content;
                    // Picking an entry switches the screen to that entry's type before searching.
                    mType = searchHistories.get(position - 1).type;
                    if (mType == DRIVER_SEARCH) {
                        mTVType.setText(getString(R.string.search_driver));
                    } else if (mType == ORDER_SEARCH) {
                        mTVType.setText(getString(R.string.search_order));
                        // Drops the first two characters. addHistory puts the search_order label
                        // in front of each order entry.
                        inputContent = inputContent.substring(2);
                    }
                    requestSearch(mType, inputContent);
                    // The cursor is moved to the end of the restored text so typing continues
                    // after it.
                    mETSearch.setText(inputContent);
                    Editable etext = mETSearch.getText();
                    Selection.setSelection(etext, etext.length());
                }
            }
        });
    }

    private void initSwitchTypeView() {
        View switchTypeView = mInflater.inflate(R.layout.view_switch_search_type, null);

        LinearLayout driverLayout = (LinearLayout) switchTypeView.findViewById(R.id.driver_type);
        driverLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackEvent("search_clk", "driver");
                switchType(DRIVER_SEARCH);
            }
        });
        LinearLayout orderLayout = (LinearLayout) switchTypeView.findViewById(R.id.order_type);
        orderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackEvent("search_clk", "order");
                switchType(ORDER_SEARCH);
            }
        });
        initPopWindow(switchTypeView);
    }

    private void initPopWindow(View switchView) {
        mTypePopup = new DimPopupWindow(switchView, 330, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mTypePopup.initPopup(this, null);
    }

    /**
     * clear runs while mType still holds the old type, so the old type's result list is emptied
     * before the switch.
     */
    private void switchType(int type) {
        clear();
        mType = type;
        if (mType == DRIVER_SEARCH) {
            mTVType.setText(getResources().getString(R.string.search_driver));
            mETSearch.setHint(getString(R.string.search_driver_hint));
        } else if (mType == ORDER_SEARCH) {
            mTVType.setText(getResources().getString(R.string.search_order));
            mETSearch.setHint(getString(R.string.search_order_hint));
        }

        mTypePopup.dismiss();
    }

    private boolean isExistHistory() {
        // The history exists when the stored string is non-empty; clearHistory stores "" to mark
        // that there is none.
        return !TextUtils.isEmpty(GuyuInfoPrefs.getInstance().getSearchHistory());
    }


    private void addHistoryFooterView() {
        View footerView = LayoutInflater.from(this).inflate(R.layout.view_search_list_footer, null);
        mLVHistory.addFooterView(footerView);
    }

    private void addHistoryHeaderView() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.view_search_list_header, null);
        mLVHistory.addHeaderView(headerView, null, false);
    }

    /**
     * Blank queries are ignored, so no loading state or request is started for them. A search
     * still pending is cancelled, so only the latest one is answered.
     */
    private void requestSearch(int type, String searchStr) {
        if (!TextUtils.isEmpty(searchStr)) {
            setResultVisible();
            showLoading();
            // Any pending request with the activity's network tag is cancelled.
            // searchListener.getData returns the same tag.
            RequestManager.getInstance().cancelByTag(getNetworkTag());
            // Recorded so onSuccess2 can check that the reply still matches the selected type.
            mSearchType = type;
            DriverApi.search(type, searchStr, searchListener);
        }
    }

    private ApiCallback<SearchList> searchListener = new ApiCallback<SearchList>() {

        @Override
        public Object getData() {
            return getNetworkTag();
        }

        @Override
        public void onSuccess2(SearchList t) {
            // A response for a type that is no longer selected is dropped.
            if (mSearchType != mType) {
                // Example: a driver search sets mSearchType to 0, and the user switches to orders
                // (mType 1) before the reply arrives. The reply then only stops the loading state.
                hideLoading();
                return;
            }
            // A null or empty reply shows the empty state and leaves the current lists as they
            // are.
            if (t == null || t.isEmpty()) {
                mEmptyView.showEmpty();
            } else {
                // The type of the request matches the current type here. The
                // same ListView gets the driver or order adapter depending on it.
                if (mType == DRIVER_SEARCH) {
                    // The list is cleared first, so a new reply replaces the old results instead
                    // of adding to them.
                    searchDrivers.clear();
                    searchDrivers.addAll(t.driver_list);
                    mLVSearch.setAdapter(searchDriverAdapter);
                    searchDriverAdapter.notifyDataSetChanged();
                } else if (mType == ORDER_SEARCH) {
                    searchOrders.clear();
                    searchOrders.addAll(t.order_list);
                    mLVSearch.setAdapter(searchOrderAdapter);
                    searchOrderAdapter.notifyDataSetChanged();
                }
                mEmptyView.showContent();
            }
            hideLoading();
        }

        @Override
        public void onFailure(String errorNo, String message) {
            // The error state's reload button calls requestSearch again with the current text.
            hideLoading();
            mEmptyView.showError();
        }


    };

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear button is shown only while the field holds text.
            if ("".equals(s.toString())) {
                mTVClear.setVisibility(View.GONE);
            } else {
                mTVClear.setVisibility(View.VISIBLE);
            }

        }
    };

    private void hideKeyboard(View v) {
        Context context = v.getContext();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);

        // The hide call is made only when the input method reports itself active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    private void addHistory() {
        // Blank input is never stored.
        if (!TextUtils.isEmpty(mETSearch.getText().toString())) {
            SearchHistory addHistory = new SearchHistory();
            addHistory.type = mType;
            if (mType == ORDER_SEARCH) {
                // Order entries carry the search_order label in front; the history click strips it
                // again with substring(2).
                addHistory.content = getString(R.string.search_order) + mETSearch.getText().toString().trim();
            } else {
                addHistory.content = mETSearch.getText().toString().trim();
            }

            String newHistory = "";

            try {
                newHistory = serialization.encode(addHistory);
            } catch (Exception e) {
                e.printStackTrace();
            }

            String originHistory = GuyuInfoPrefs.getInstance().getSearchHistory();
            // First entry: the stored string becomes that single entry, and the adapter is
            // attached here because showHistory did not attach it when no history existed.
            if (!isExistHistory()) {
                GuyuInfoPrefs.getInstance().setSearchHistory(newHistory);
                searchHistories.add(addHistory);
                mLVHistory.setAdapter(searchHistoryAdapter);
            } else {
                // Duplicates are found by a substring search on the stored string. A query already
                // stored is not added again and keeps its place.
                if (!originHistory.contains(newHistory)) {
                    String[] historys = originHistory.split(",");
                    // keep at most 10 entries: drop the oldest one
                    if (historys.length == 10) {
                        // Example: with ten entries e1..e10 (e1 newest), cutting at the last comma
                        // removes e10, and index 9 of the list is e10 too. Prepending the new
                        // entry then brings the count back to ten.
                        originHistory = originHistory.substring(0, originHistory.lastIndexOf(","));
                        GuyuInfoPrefs.getInstance().setSearchHistory(originHistory);
                        searchHistories.remove(9);
                    }
                    newHistory = newHistory + "," + originHistory;
                    GuyuInfoPrefs.getInstance().setSearchHistory(newHistory);
                    searchHistories.add(0, addHistory);
                }
            }
        }
    }

    private void showHistory() {
        if (isExistHistory()) {
            setHistoryVisible();
            // Splitting keeps the stored newest-first order, so the list matches the string.
            String[] historys = GuyuInfoPrefs.getInstance().getSearchHistory().split(",");
            SearchHistory tempHistory = null;
            for (String history : historys) {
                try {
                    tempHistory = serialization.decode(history);
                    searchHistories.add(tempHistory);
                } catch (Exception e) {
                    // An entry that fails to decode is skipped, and the rest are still loaded.
                    e.printStackTrace();
                }
            }
            mLVHistory.setAdapter(searchHistoryAdapter);
            searchHistoryAdapter.notifyDataSetChanged();
        } else {
            setResultVisible();
        }
    }

    public void clearHistory() {
        // Asks before clearing. Confirm empties the list and the stored string and shows the
        // result area; cancel only closes the dialog.
        final WaveDialog dialog = new WaveDialog(this);
        dialog.setTitle(getString(R.string.search_history_clear_dialog));
        dialog.addButtons(new WaveDialog.DialogButton() {
            @Override
            public WaveDialog.ButtonType getType() {
                return WaveDialog.ButtonType.POSITIVE;
            }

            @Override
            public String getText() {
                return getString(R.string.confirm);
            }

            @Override
            public View.OnClickListener getListener() {
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        searchHistories.clear();
                        // Storing "" makes isExistHistory false from now on.
                        GuyuInfoPrefs.getInstance().setSearchHistory("");
                        setResultVisible();
                    }
                };
            }
        }, new WaveDialog.DialogButton() {
            @Override
            public WaveDialog.ButtonType getType() {
                return WaveDialog.ButtonType.NEGATIVE;
            }

            @Override
            public String getText() {
                return getString(R.string.cancel);
            }

            @Override
            public View.OnClickListener getListener() {
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                };
            }
        });
        dialog.show();
    }

    private void setHistoryVisible() {
        mLVHistory.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        // The empty view is reset to its content state while it is hidden.
        mEmptyView.showContent();
    }

    private void setResultVisible() {
        // The empty view's state is left as is here; requestSearch sets loading right after this
        // call.
        mLVHistory.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
    }

}
