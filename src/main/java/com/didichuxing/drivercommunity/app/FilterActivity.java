/*
 * Screen where the user sets score and time ranges and a type/city choice, then runs a filtered
 * search and opens the results screen with its first page. onCreate builds the views, refills the
 * four range fields from saved preferences and asks the server for the filter options. listener
 * fills mTypeList and mStrList, which stay index-aligned so a chosen label maps back to its city
 * entry. The filter button saves the ranges and sends the search through requestMessageList;
 * listenerResult then shows a no-results dialog or starts FilterResultsActivity with the list and
 * the city id used.
 */
package com.didichuxing.drivercommunity.app;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.didichuxing.drivercommunity.R;
import com.didichuxing.drivercommunity.net.ApiCallback;
import com.didichuxing.drivercommunity.net.DriverApi;
import com.didichuxing.drivercommunity.prefs.GuyuInfoPrefs;
import com.didichuxing.drivercommunity.model.FilterCity;
import com.didichuxing.drivercommunity.model.Filtering;
import com.didichuxing.drivercommunity.model.FilteringResultList;
import com.didichuxing.drivercommunity.view.WheelDialogFragment;
import com.garmetro.wave.widget.WaveDialog;

import java.util.ArrayList;

public class FilterActivity extends BaseActivity implements WheelDialogFragment.WheelResultListener {

    @Bind(R.id.search_filter_service)
    RelativeLayout mRLService;
    @Bind(R.id.search_result_hour)
    RelativeLayout mRLHour;

    @Bind(R.id.dirver_filter_layout)
    LinearLayout mLLDrvierFilter;
    @Bind(R.id.filter_content)
    TextView mTVFilterContent;
    @Bind(R.id.title)
    LinearLayout mLLTitle;

    @Bind(R.id.filter_type_text)
    TextView mTypeSelect;

    @Bind(R.id.filter_city_layout)
    FrameLayout mGLFilterCity;
    @Bind(R.id.score_layout)
    LinearLayout mLLScore;
    @Bind(R.id.a_score)
    TextView mTVAScore;
    @Bind(R.id.b_score)
    TextView mTVBScore;

    /**
     * The four range inputs are not bound by annotation: they sit inside the service and hour rows
     * and are found in initView under the shared ids edit_1 and edit_2.
     */
    private EditText mETServiceLower;
    private EditText mETServiceUpper;
    private EditText mETTimeLower;
    private EditText mETTimeUpper;
    /**
     * True only when the server returned more than one type, the only case in which tapping the
     * type text opens the wheel.
     */
    private boolean isTypeBack;
    private int strIndex;
    /**
     * City id of the last search sent, kept so the result callback can hand the same id to the
     * results screen.
     */
    private int mRequestCity;
    /**
     * Labels for the wheel, in the same order as mTypeList, so an index found here is also an
     * index into mTypeList.
     */
    private ArrayList<String> mStrList = new ArrayList<>();

    ArrayList<FilterCity> mTypeList = new ArrayList<>();


    /**
     * Hides the soft keyboard from the window the given view belongs to; it does nothing when the
     * input method manager reports itself inactive.
     */
    private void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }


    /**
     * Needs initView to have run first, since the four EditText fields are null until it assigns
     * them.
     */
    private void initData() {
        mETServiceLower.setText(GuyuInfoPrefs.getInstance().getServeScoreLower());
        mETServiceUpper.setText(GuyuInfoPrefs.getInstance().getServeScoreUpper());
        mETTimeLower.setText(GuyuInfoPrefs.getInstance().getChargeTimeLower());
        mETTimeUpper.setText(GuyuInfoPrefs.getInstance().getChargeTimeUpper());
    }

    /**
     * Both rows use the same item ids, so the label and the edit_1/edit_2 lookups are scoped to
     * each row to tell the service fields from the hour fields.
     */
    private void initView() {

        ((TextView) mRLService.findViewById(R.id.dirver_filter_item_text))
                .setText(getString(R.string.search_filter_service));
        ((TextView) mRLHour.findViewById(R.id.dirver_filter_item_text))
                .setText(getString(R.string.search_result_hour));

        mLLTitle.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mLLTitle.findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FilterActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });

        mETServiceLower = (EditText) mRLService.findViewById(R.id.edit_1);
        mETServiceUpper = (EditText) mRLService.findViewById(R.id.edit_2);
        mETTimeLower = (EditText) mRLHour.findViewById(R.id.edit_1);
        mETTimeUpper = (EditText) mRLHour.findViewById(R.id.edit_2);

    }

    private void requestMessageList() {

        // Hidden again by listenerResult on both success and failure.
        showLoading();

        // The text-matched index is used here, and the result callback passes the same city on.
        int typePosition = mStrList.indexOf(mTypeSelect.getText().toString());
        // For example, if the shown text is the third loaded label, the city_id of
        // mTypeList.get(2) is sent; if it matches no label, indexOf gives -1 and the request uses
        // city 0.
        mRequestCity = (typePosition == -1) ? 0 : mTypeList.get(typePosition).city_id;
        // Always asks for page 1 of 20 with no sort field or order; the results screen adds
        // sorting and later pages itself.
        DriverApi.fetchFilteringResult(mRequestCity,
                mETServiceLower.getText().toString(),
                mETServiceUpper.getText().toString(),
                mETTimeLower.getText().toString(),
                mETTimeUpper.getText().toString(),
                null,
                null,
                1,
                20,
                listenerResult);
    }

    @OnClick(R.id.filter)
    public void filter() {
        // The ranges are saved before searching because FilterResultsActivity reads its bounds
        // from these preferences, not from the intent, when it sorts or loads more pages.
        GuyuInfoPrefs.getInstance().setServeScoreLower(mETServiceLower.getText().toString());
        GuyuInfoPrefs.getInstance().setServeScoreUpper(mETServiceUpper.getText().toString());
        GuyuInfoPrefs.getInstance().setChargeTimeLower(mETTimeLower.getText().toString());
        GuyuInfoPrefs.getInstance().setChargeTimeUpper(mETTimeUpper.getText().toString());
        requestMessageList();
    }

    @Override
    public int getContentViewLayout() {
        return R.layout.activity_driver_filter;
    }

    /**
     * Shown when a search returns no rows; its single confirm button only dismisses it and leaves
     * the inputs as they were.
     */
    public void noDataDialog() {
        final WaveDialog dialog = new WaveDialog(this);
        dialog.setTitle(getString(R.string.search_result_none_title));
        dialog.setDesc(getString(R.string.search_result_none_content));
        dialog.addButtons(new WaveDialog.DialogButton[]{
                new WaveDialog.DialogButton() {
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
                            }
                        };
                    }
                }
        });
        dialog.show();
    }

    @Override
    protected boolean trackPage() {
        return false;
    }

    /**
     * Order matters: initView assigns the EditTexts that initData fills, and the options request
     * goes out last, with the loading view up until listener answers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.hideTitleBar();
        showLoading();
        initView();
        initData();
        DriverApi.fetchFiltering(listener);
    }

    /**
     * getData returns this screen's network tag, the same tag that RequestManager.cancelByTag uses
     * to cancel a screen's requests.
     */
    private ApiCallback<Filtering> listener = new ApiCallback<Filtering>() {
        @Override
        public Object getData() {
            return getNetworkTag();
        }

        @Override
        public void onSuccess2(Filtering filtering) {
            hideLoading();
            mTVFilterContent.setText(filtering.tips);
            if (!filtering.isEmpty()) {
                mTypeList = filtering.list;
                for (int i = 0; i < filtering.list.size(); i++) {
                    // Inserting at i keeps each label at the same index as its entry in mTypeList.
                    mStrList.add(i, filtering.list.get(i).content);
                }
                // With a single type there is nothing to choose: its label and scores are shown at
                // once, the dropdown icon is removed and isTypeBack is false, so the wheel never
                // opens.
                if (mTypeList.size() == 1) {
                    mLLScore.setVisibility(View.VISIBLE);
                    mTVAScore.setText(mTypeList.get(0).a_score);
                    mTVBScore.setText(mTypeList.get(0).b_score);
                    mTypeSelect.setText(mTypeList.get(0).content);
                    mTypeSelect.setCompoundDrawables(null, null, null, null);
                    isTypeBack = false;
                } else {
                    mLLScore.setVisibility(View.GONE);
                    isTypeBack = true;
                }
            } else {
                // With mStrList left empty, the label lookup in requestMessageList finds nothing
                // and the search sends city 0.
                mGLFilterCity.setVisibility(View.GONE);
                mLLScore.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFailure(String code, String msg) {
            hideLoading();
            mGLFilterCity.setVisibility(View.GONE);
            mLLScore.setVisibility(View.GONE);
        }
    };

    private ApiCallback<FilteringResultList> listenerResult = new ApiCallback<FilteringResultList>() {
        @Override
        public Object getData() {
            return getNetworkTag();
        }

        @Override
        public void onSuccess2(FilteringResultList list) {
            // A null or empty list keeps the user on this screen with the no-results dialog
            // instead of opening an empty results screen.
            if (list == null || list.isEmpty()) {
                noDataDialog();
            } else {
                // Despite its name, this holds the city id the first page was requested with.
                int typePosition = mRequestCity;
                Intent intent = new Intent(FilterActivity.this, FilterResultsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("EXTRA_SEARCH_RESULT", list);
                intent.putExtras(bundle);
                intent.putExtra("EXTRA_SEARCH_CITY", typePosition);

                startActivity(intent);
            }
            // Runs after startActivity as well, so the loading view is cleared on both branches.
            hideLoading();
        }

        @Override
        public void onFailure(String code, String msg) {
            hideLoading();
        }
    };

    @OnClick(R.id.dirver_filter_layout)
    public void view() {
        hideKeyboard(mLLDrvierFilter);
    }


    /**
     * The chosen label's index in mStrList picks the matching mTypeList entry; for example,
     * choosing the second label shows a_score and b_score of mTypeList.get(1), unless its city_id
     * is 0, in which case the score row is hidden.
     */
    @Override
    public void onWheelResult(String result) {
        mTypeSelect.setText(result);

        Drawable right = ContextCompat.getDrawable(this, R.drawable.feedback_type_selected_selector);
        right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
        mTypeSelect.setCompoundDrawables(null, null, right, null);
        // Tints the text and adds the selected icon to mark that a type has been chosen.
        mTypeSelect.setTextColor(getResources().getColor(R.color.green_primary));

        strIndex = mStrList.indexOf(result);
        if (mTypeList.get(strIndex).city_id == 0) {
            mLLScore.setVisibility(View.GONE);
        } else {
            mLLScore.setVisibility(View.VISIBLE);
            mTVAScore.setText(mTypeList.get(strIndex).a_score);
            mTVBScore.setText(mTypeList.get(strIndex).b_score);
        }
    }

    @OnClick(R.id.filter_type_text)
    public void showTypeWheel() {
        // The wheel receives the current text under "type" and the label list under "typeList";
        // this activity implements WheelDialogFragment.WheelResultListener, whose onWheelResult
        // takes the choice.
        if (isTypeBack) {
            WheelDialogFragment fragment = new WheelDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", mTypeSelect.getText().toString());
            bundle.putSerializable("typeList", mStrList);
            fragment.setArguments(bundle);
            fragment.show(getFragmentManager(), "dialog");
        }
    }
}
