/*
 * Shows a grid of cities and narrows it as the user types. It runs in one of two modes, chosen
 * once in initGrid. In local mode cities come from a CityManager through onResult. In the other
 * mode afterTextChanged builds SQL LIKE selections and queries the data-package CityDatabase
 * directly. Each asynchronous request is tagged with a fresh CitySearchState in pendingRequest,
 * and onResult applies only the reply whose tag is still current. Tapping a city either narrows
 * the list to that city's code prefix or selects it, telling WeatherDataManager and closing the
 * CitySelectionListener; setup must run first, since it binds the views and starts the first load.
 */
package com.miui.weather.city;

import android.content.Context;
import android.database.DatabaseUtils;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.miui.weather.WeatherSettings;
import com.miui.weather.data.WeatherUtils;
import com.miui.weather.model.City;
import com.miui.weather.model.WeatherDataManager;
import com.miui.weather.view.CitySelectionListener;

import java.util.ArrayList;

public class CityManagerView extends LinearLayout implements TextWatcher, ResultCallback {
    /**
     * When true, lists arrive through CityManager callbacks; when false, they are queried
     * synchronously from the data-package CityDatabase.
     */
    boolean isLocalMode;
    CityAdapter adapter;
    ImageButton clearButton;
    CitySelectionListener container;
    public GridView cityGrid;
    private View emptyView;
    private FrameLayout listFrame;
    private View resultsContainer;
    public EditText searchInput;
    /**
     * Created by loadLocalCities on first use and then reused; search() expects it to exist
     * already.
     */
    CityManager queryTask;
    /**
     * Token of the newest request, compared by identity in onResult so an older, slower reply
     * cannot overwrite newer results. searchEnabled true marks a full-list load, false a text
     * search.
     */
    CitySearchState pendingRequest;

    public CityManagerView(Context context) {
        super(context);
        // Each constructor starts in local mode with no request or manager; initGrid sets the real
        // mode.
        this.isLocalMode = true;
        this.pendingRequest = null;
        this.queryTask = null;
    }

    public CityManagerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.isLocalMode = true;
        this.pendingRequest = null;
        this.queryTask = null;
    }

    public CityManagerView(Context context, AttributeSet attributeSet, int n) {
        super(context, attributeSet, n);
        this.isLocalMode = true;
        this.pendingRequest = null;
        this.queryTask = null;
    }

    /**
     * n is the adapter position. For code kinds 0, 2 and 3 from WeatherUtils.parseCodeIndex, a tap
     * with an empty search box drills into cities sharing the first 5 (kind 0) or 7 (kinds 2 and
     * 3) characters of the code. With text typed, or for any other kind, the tap selects the city.
     * Example: a kind-2 code "ABCDEFGHI" with an empty box lists cities whose posID is like
     * 'ABCDEFG%'.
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
                // substring needs the code to have at least 7 characters here, and at least 5 in
                // the kind-0 branch below.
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
     * Must run after cityGrid is bound. When WeatherSettings.isChineseCnLocaleEnabled is true, all
     * cities fill the grid synchronously in 4 columns; otherwise the first CityManager load
     * starts.
     */
    private void initGrid() {
        this.adapter = new CityAdapter(this.getContext());
        this.cityGrid.setAdapter(this.adapter);
        if (WeatherSettings.isChineseCnLocaleEnabled(this.mContext)) {
            this.isLocalMode = false;
        } else {
            this.isLocalMode = true;
        }
        if (this.isLocalMode) {
            this.loadLocalCities();
        } else {
            this.updateList(null, 4, false);
        }
    }

    /**
     * string is the text shown in the box and string2 the code prefix; the prefix plus "%" is
     * escaped as one LIKE literal.
     */
    private void applyPrefix(String string, String string2) {
        this.updateList("posID like " + DatabaseUtils.sqlEscapeString(string2 + "%"), 4, true);
        // The listener is detached around setText so this programmatic text never reaches
        // afterTextChanged, which would replace the prefix query with a name search. It is
        // re-added right after.
        this.searchInput.removeTextChangedListener(this);
        this.searchInput.setText(string);
        this.clearButton.setVisibility(View.VISIBLE);
        this.searchInput.addTextChangedListener(this);
    }

    /**
     * string is a selection, or null for all cities. n is both the column count and the adapter
     * type: 4 for browsing, 1 for search results. bl is passed to setFirst.
     */
    private void updateList(String string, int n, boolean bl) {
        CityAdapter cityAdapter = (CityAdapter) this.cityGrid.getAdapter();
        this.cityGrid.setNumColumns(n);
        if (string == null) {
            cityAdapter.setCities(com.miui.weather.data.CityDatabase.loadAllCities(this.getContext()));
        } else {
            cityAdapter.setCities(com.miui.weather.data.CityDatabase.queryCities(this.getContext(), string));
        }
        cityAdapter.notifyDataSetChanged();
        cityAdapter.setType(n);
        cityAdapter.setFirst(bl);
        this.cityGrid.setAdapter(cityAdapter);
    }

    public void hideKeyboard() {
        // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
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

    /**
     * queryTask must be non-null; it is created only in loadLocalCities, which initGrid calls in
     * local mode. The new token replaces any pending list load, so that load's late result is
     * dropped.
     */
    public void search(String string) {
        this.pendingRequest = new CitySearchState();
        this.pendingRequest.searchEnabled = false;
        this.queryTask.searchCities(string, this.pendingRequest, this);
    }

    /**
     * string is the city name and string2 its code; an empty name does nothing. The name
     * "autolocationcity" also sets WeatherDataManager.refreshPending before applying. container is
     * null after detach, and then close is skipped.
     */
    private void selectCity(String string, String string2) {
        if (!TextUtils.isEmpty(string)) {
            if ("autolocationcity".equals(string)) {
                WeatherDataManager.refreshPending = true;
                WeatherDataManager.applyAutoLocation(this.getContext(), true, string, string2);
            } else {
                WeatherDataManager.applyAutoLocation(this.getContext(), false, string, string2);
            }
            if (this.container != null) {
                this.container.close();
            }
        }
    }

    /**
     * The views are bound before initGrid because initGrid and the listeners use cityGrid and
     * searchInput.
     */
    public void setup(CitySelectionListener citySelectionListener) {
        this.container = citySelectionListener;
        this.listFrame = (FrameLayout) this.findViewById(2131691025);
        this.resultsContainer = this.findViewById(2131691024);
        this.cityGrid = (GridView) this.findViewById(2131691027);
        this.searchInput = (EditText) this.findViewById(2131691022);
        this.searchInput.addTextChangedListener(this);
        this.searchInput.setOnFocusChangeListener(new CityManagerFocusListener(this));
        this.clearButton = (ImageButton) this.findViewById(2131691023);
        // Hidden until text is typed; afterTextChanged toggles it.
        this.clearButton.setVisibility(View.GONE);
        this.emptyView = this.findViewById(2131691026);
        // The grid shows emptyView whenever the adapter has no items.
        this.cityGrid.setEmptyView(this.emptyView);
        this.clearButton.setOnClickListener(new CityManagerClearClickListener(this));
        this.cityGrid.setOnItemClickListener(new CityManagerItemClickListener(this));
        this.initGrid();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int n, int n2, int n3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int n, int n2, int n3) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The first character of the lowered pattern picks the columns: a digit searches the
        // codes, a-z searches pinyin prefixes, and anything else searches names. Example: "12"
        // becomes "1%2%" (length 4), giving phone_code like '1%2%%' or area_code like '1%2%%'.
        // "123" becomes "1%2%3%", which is longer than 4, so only area_code is searched. Only the
        // test uses the lowered text; the selection embeds the pattern built from the original
        // text.
        String selection = null;
        String text = editable.toString();
        String lowerText = text.toString().toLowerCase();
        String pattern = this.toLikePattern(text);
        String lowerPattern = this.toLikePattern(lowerText);
        if (!TextUtils.isEmpty(lowerPattern)) {
            // 48-57 are '0'-'9' and 97-122 are 'a'-'z'; since the lowered text is tested, "B"
            // counts as a letter.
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
        // The full list reloads when no query was built, for example after the box is cleared.
        // Otherwise the typed text filters the list.
        if (selection == null) {
            if (this.isLocalMode) {
                this.loadLocalCities();
            } else {
                this.updateList(selection, 4, false);
            }
        } else if (this.isLocalMode) {
            // In local mode the raw text goes to CityManager; the LIKE selection only decides that
            // a search is needed.
            this.search(text);
        } else {
            this.updateList(selection, 1, false);
        }
    }

    // Puts a LIKE wildcard after every character and drops single quotes.
    private String toLikePattern(String string) {
        StringBuilder stringBuilder = new StringBuilder();
        int n = 0;
        while (n < string.length()) {
            if (string.charAt(n) != '\'') {
                // Example: "ab" gives "a%b%", matching "a", then anything, then "b". Dropping
                // quotes keeps the pattern from closing the quoted literal it is placed in.
                stringBuilder.append(string.charAt(n) + "%");
            }
            ++n;
        }
        return stringBuilder.toString();
    }

    /**
     * Stops selectCity from closing the listener once the host is gone; the view's own listeners
     * stay attached.
     */
    public void detach() {
        this.container = null;
    }

    /**
     * Returns true when back only cleared the search text, so the caller should not close. The
     * cleared text reaches afterTextChanged, which reloads the full list.
     */
    public boolean onBackPressed() {
        boolean bl;
        if (TextUtils.isEmpty(this.searchInput.getText())) {
            bl = false;
        } else {
            this.searchInput.setText(null);
            bl = true;
        }
        return bl;
    }

    /**
     * CityManager is built on first use with a null second argument. Its reply carries
     * searchEnabled true, which onResult shows in 4 columns.
     */
    private void loadLocalCities() {
        this.pendingRequest = new CitySearchState();
        this.pendingRequest.searchEnabled = true;
        if (this.queryTask == null) {
            this.queryTask = new CityManager(this.getContext(), null);
        }
        this.queryTask.requestCities(this.pendingRequest, this);
    }

    @Override
    public void onResult(ArrayList arrayList, Object object) {
        // The identity check drops replies to any request but the newest; the raw list is treated
        // as City items by showList.
        if (object == this.pendingRequest && object instanceof CitySearchState) {
            if (((CitySearchState) object).searchEnabled) {
                this.showList(arrayList, 4);
            } else {
                this.showList(arrayList, 1);
            }
        }
    }

    /**
     * Like updateList, but uses ready-made results and always passes false to setFirst.
     */
    private void showList(ArrayList<City> arrayList, int n) {
        CityAdapter cityAdapter = (CityAdapter) this.cityGrid.getAdapter();
        this.cityGrid.setNumColumns(n);
        cityAdapter.setCities(arrayList);
        cityAdapter.notifyDataSetChanged();
        cityAdapter.setType(n);
        cityAdapter.setFirst(false);
        this.cityGrid.setAdapter(cityAdapter);
    }

}
