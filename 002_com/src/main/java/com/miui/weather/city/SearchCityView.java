/*
 * Runs a full-screen city search: typed text is sent to a CityManager search, and matching cities
 * fill a one-column grid. Each search is tagged with a new CitySearchState in pendingRequest, and
 * onResult ignores replies to older tags. When nothing is found, onResult puts status text in
 * emptyText. Tapping a result selects it through WeatherDataManager and closes the
 * CitySelectionListener, and back, menu and search keys close it too. setup must be called once
 * after inflation: it binds the views, filters the current text synchronously through the
 * data-package CityDatabase and raises the keyboard.
 */
package com.miui.weather.city;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.weather.data.WeatherUtils;
import com.miui.weather.model.City;
import com.miui.weather.model.CityDetail;
import com.miui.weather.model.WeatherDataManager;
import com.miui.weather.view.CitySelectionListener;

import java.util.ArrayList;

public class SearchCityView extends LinearLayout implements TextWatcher, ResultCallback {
    CityAdapter adapter;
    ImageButton clearButton;
    CitySelectionListener container;
    private TextView emptyText;
    private FrameLayout listFrame;
    public EditText searchInput;
    public GridView resultGrid;
    private View resultsContainer;
    /**
     * Newest search token; only its reply is shown.
     */
    private CitySearchState pendingRequest = null;
    /**
     * Created on the first search and reused after that.
     */
    CityManager queryTask = null;

    public SearchCityView(Context context, AttributeSet attributeSet, int n) {
        super(context, attributeSet, n);
    }

    public SearchCityView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SearchCityView(Context context) {
        super(context);
    }

    /**
     * n is the adapter position. A tap with text in the box, or on any code kind other than 0, 2
     * or 3, selects the city. substring needs kind 2 and 3 codes to have at least 7 characters and
     * kind 0 codes at least 5.
     */
    final void handleItemClick(int n) {
        City city = this.adapter.getItem(n);
        final String cityName = city.displayName;
        final String cityCode = city.pid;
        switch (WeatherUtils.parseCodeIndex(cityCode)) {
            default: {
                this.selectCity(city.name, cityCode);
                return;
            }
            case 2:
            case 3: {
                if (!TextUtils.isEmpty(this.searchInput.getText())) {
                    this.selectCity(city.name, cityCode);
                    return;
                }
                this.applyPrefix(cityName, cityCode.substring(0, 7));
                return;
            }
            case 0: {
                if (!TextUtils.isEmpty(this.searchInput.getText())) {
                    this.selectCity(city.name, cityCode);
                    return;
                }
                this.applyPrefix(cityName, cityCode.substring(0, 5));
                return;
            }
        }
    }

    /**
     * Needs resultGrid, searchInput, emptyText and resultsContainer bound. With empty text,
     * filterCities yields a null selection, which hides the results and empties the grid.
     */
    private void initGrid() {
        this.adapter = new CityAdapter(this.getContext());
        this.adapter.setType(1);
        this.resultGrid.setAdapter(this.adapter);
        this.filterCities(this.searchInput.getText().toString());
    }

    private void applyPrefix(String string, String string2) {
    }

    /**
     * A null selection hides both the results container and emptyText and clears the adapter.
     * Otherwise the query runs synchronously, and emptyText is shown only when it returns nothing.
     */
    private void updateResults(String string, boolean bl) {
        CityAdapter cityAdapter = (CityAdapter) this.resultGrid.getAdapter();
        if (string == null) {
            this.emptyText.setVisibility(View.GONE);
            this.resultsContainer.setVisibility(View.INVISIBLE);
            cityAdapter.setCities(new ArrayList());
        } else {
            ArrayList<CityDetail> arrayList = com.miui.weather.data.CityDatabase.queryCities(this.getContext(), string);
            if (arrayList == null || arrayList.size() == 0) {
                this.emptyText.setVisibility(View.VISIBLE);
            } else {
                this.emptyText.setVisibility(View.GONE);
            }
            this.resultsContainer.setVisibility(View.VISIBLE);
            cityAdapter.setCities(arrayList);
        }
        cityAdapter.notifyDataSetChanged();
        cityAdapter.setFirst(bl);
        this.resultGrid.setAdapter(cityAdapter);
    }

    public void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) this.getContext().getSystemService("input_method");
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(this.searchInput.getWindowToken(), 0);
        }
        this.searchInput.clearFocus();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void showKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) this.getContext().getSystemService("input_method");
        if (inputMethodManager != null) {
            // 2 is InputMethodManager.SHOW_FORCED.
            inputMethodManager.showSoftInput(this.searchInput, 2);
        }
    }

    /**
     * Back, menu and search are taken before the IME sees them. They hide the
     * keyboard and close the view, and returning true consumes the event.
     */
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent keyEvent) {
        boolean bl = true;
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK || keyEvent.getKeyCode() == KeyEvent.KEYCODE_MENU || keyEvent.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
            this.hideKeyboard();
            this.container.close();
        } else {
            bl = super.dispatchKeyEventPreIme(keyEvent);
        }
        return bl;
    }

    /**
     * Requires setup to have set container; an empty name is ignored. refreshPending is not set on
     * this path, unlike in CityManagerView.
     */
    private void selectCity(String string, String string2) {
        if (!TextUtils.isEmpty(string)) {
            if ("autolocationcity".equals(string)) {
                WeatherDataManager.applyAutoLocation(this.getContext(), true, string, string2);
            } else {
                WeatherDataManager.applyAutoLocation(this.getContext(), false, string, string2);
            }
            this.container.close();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int n, int n2, int n3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int n, int n2, int n3) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        this.searchFromText(editable);
    }

    /**
     * Non-empty text starts an asynchronous search with the lowered text. Emptying the box hides
     * the clear button but leaves the existing results in place.
     */
    private void searchFromText(Editable editable) {
        String string = editable.toString().toLowerCase();
        if (!TextUtils.isEmpty(string)) {
            this.search(string);
            this.clearButton.setVisibility(View.VISIBLE);
        } else {
            this.clearButton.setVisibility(View.GONE);
        }
    }

    /**
     * While the grid is still empty, emptyText shows a fixed status string until onResult replaces
     * it. The new token supersedes the previous one, so an older search still running is ignored
     * when it returns.
     */
    public void search(String string) {
        if (((CityAdapter) this.resultGrid.getAdapter()).getCount() == 0) {
            this.emptyText.setVisibility(View.VISIBLE);
            this.emptyText.setText(2131494327);
        }
        this.pendingRequest = new CitySearchState();
        this.pendingRequest.searchEnabled = false;
        if (this.queryTask == null) {
            this.queryTask = new CityManager(this.getContext(), null);
        }
        this.queryTask.searchCities(string, this.pendingRequest, this);
    }

    /**
     * Uses the same selection rules as CityManagerView.afterTextChanged; for example, "x" gives
     * pinyin like 'x%%'. The selection stays null only when the text is empty or holds nothing but
     * single quotes.
     */
    private void filterCities(String text) {
        String selection = null;
        String lowerText = text.toLowerCase();
        String pattern = this.toLikePattern(text);
        String lowerPattern = this.toLikePattern(lowerText);
        if (!TextUtils.isEmpty(lowerPattern)) {
            int n = lowerPattern.charAt(0);
            if (n >= 48 && n <= 57) {
                if (lowerPattern.length() > 4) {
                    selection = "area_code like '" + pattern + "%'";
                } else if (lowerPattern.length() >= 2) {
                    selection = "phone_code like '" + pattern + "%' or area_code like '" + pattern + "%'";
                }
            } else if (n >= 97 && n <= 122) {
                selection = "pinyin like '" + pattern + "%'";
            } else if (lowerPattern.length() < 2) {
                selection = "name like '%" + pattern + "%'";
            } else {
                selection = "name like '%" + pattern + "%' or " + "parent like '" + pattern + "%' or " + "root like '" + pattern + "%'";
            }
            this.clearButton.setVisibility(View.VISIBLE);
        } else {
            this.clearButton.setVisibility(View.GONE);
        }
        if (selection == null) {
            this.updateResults(selection, false);
        } else {
            this.updateResults(selection, false);
        }
    }

    // Puts a LIKE wildcard after every character and drops single quotes.
    private String toLikePattern(String string) {
        StringBuilder stringBuilder = new StringBuilder();
        int n = 0;
        while (n < string.length()) {
            if (string.charAt(n) != '\'') {
                // Example: "it's" becomes "i%t%s%".
                stringBuilder.append(string.charAt(n) + "%");
            }
            ++n;
        }
        return stringBuilder.toString();
    }

    /**
     * The views are bound before initGrid, which reads them. The box gets focus before
     * showKeyboard so the keyboard targets it.
     */
    public void setup(CitySelectionListener citySelectionListener) {
        this.container = citySelectionListener;
        this.listFrame = (FrameLayout) this.findViewById(2131691028);
        this.resultsContainer = this.findViewById(2131691024);
        this.resultGrid = (GridView) this.findViewById(2131691030);
        this.searchInput = (EditText) this.findViewById(2131691022);
        this.searchInput.addTextChangedListener(this);
        this.searchInput.setOnEditorActionListener(new SearchCityEditorActionListener(this));
        this.searchInput.requestFocus();
        this.clearButton = (ImageButton) this.findViewById(2131691023);
        this.clearButton.setVisibility(View.GONE);
        this.emptyText = (TextView) this.findViewById(2131691029);
        this.clearButton.setOnClickListener(new SearchCityClearClickListener(this));
        this.resultGrid.setOnTouchListener(new SearchCityTouchListener(this));
        this.resultGrid.setOnItemClickListener(new SearchCityItemClickListener(this));
        this.initGrid();
        this.showKeyboard();
    }

    @Override
    public void onResult(ArrayList arrayList, Object object) {
        // Only text-search replies (searchEnabled false) to the current token are handled. An
        // empty reply changes nothing if earlier results are showing. If the grid is also empty,
        // emptyText shows one of two strings chosen by resultFound. A non-empty reply replaces the
        // grid contents and hides emptyText.
        if (object == this.pendingRequest && object instanceof CitySearchState) {
            CitySearchState citySearchState = (CitySearchState) object;
            if (!citySearchState.searchEnabled) {
                if (arrayList.size() == 0) {
                    if (((CityAdapter) this.resultGrid.getAdapter()).getCount() == 0) {
                        this.emptyText.setVisibility(View.VISIBLE);
                        if (citySearchState.resultFound) {
                            this.emptyText.setText(2131494368);
                        } else {
                            this.emptyText.setText(2131494326);
                        }
                    }
                } else {
                    CityAdapter cityAdapter = (CityAdapter) this.resultGrid.getAdapter();
                    if (arrayList == null || arrayList.size() == 0) {
                        this.emptyText.setVisibility(View.VISIBLE);
                    } else {
                        this.emptyText.setVisibility(View.GONE);
                    }
                    this.resultsContainer.setVisibility(View.VISIBLE);
                    cityAdapter.setCities(arrayList);
                    cityAdapter.notifyDataSetChanged();
                    cityAdapter.setFirst(false);
                    this.resultGrid.setAdapter(cityAdapter);
                }
            }
        }
    }

}
