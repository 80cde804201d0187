/*
 * A city search screen. The activity is its own TextWatcher: each edit is turned into a SQL where
 * clause for CityDatabase, and CityAdapter shows the results in a grid. The full list uses four
 * columns and filtered results use one. showCityFilter shows a posID prefix list and detaches the
 * watcher while writing the title, so that text does not trigger a new query. Picking a city
 * passes it to WeatherDataManager and closes the screen.
 */
package com.miui.weather.city;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import ixtavex.android.widget.EditText;

import com.miui.weather.data.CityDatabase;
import com.miui.weather.model.WeatherDataManager;

public class ActivityFindCity extends Activity implements TextWatcher {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        setContentView(R.layout.activity_find_city);
        init();
        setListeners();
        ActionBar ab = getActionBar();
        if (ab != null) {
            ab.setHomeButtonEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Back clears a non-empty search first; only an empty field leaves the screen.
        if (TextUtils.isEmpty(searchInput.getText())) {
            super.onBackPressed();
        } else {
            searchInput.setText(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume goes back to the full four-column list with an empty field.
        resetSearch();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
        // The action bar home button behaves exactly like back.
        case android.R.id.home:
            onBackPressed();
            break;
        default:
            result = super.onOptionsItemSelected(item);
            break;
        }
        return result;
    };

    private void init() {
        resultGrid = (GridView) findViewById(R.id.list);
        searchInput = (EditText) findViewById(R.id.search_input);
        searchInput.addTextChangedListener(this);
        emptyHint = (TextView) findViewById(R.id.empty_city_hint);
        clearButton = (ImageButton) findViewById(R.id.clear);
        // Hidden until text is entered.
        clearButton.setVisibility(View.GONE);

        CityAdapter adapter = new CityAdapter(this);
        resultGrid.setAdapter(adapter);
        View empty = findViewById(R.id.empty);
        resultGrid.setEmptyView(empty);
    }

    private void setListeners() {
        clearButton.setOnClickListener(new ClearClickListener(this));
        resultGrid.setOnTouchListener(new TouchListener(this));
        resultGrid.setOnItemClickListener(new ItemClickListener(this));
    }

    private void resetSearch() {
        updateResults(null, 4, false);
        if (searchInput != null) {
            // Setting the text also fires afterTextChanged, which resets the clear button and the
            // empty hint for empty input.
            searchInput.setText(null);
        }
    }

    final void showCityFilter(String title, String filter) {
        // Lists the cities whose posID starts with filter, in four columns with compact mode on.
        updateResults("posID like '" + filter + "%'", 4, true);
        // Without detaching the watcher, setText would make afterTextChanged replace this posID
        // result with a text search on the title.
        searchInput.removeTextChangedListener(this);
        searchInput.setText(title);
        clearButton.setVisibility(View.VISIBLE);
        emptyHint.setVisibility(View.GONE);
        searchInput.addTextChangedListener(this);
    }

    /**
     * Re-attaching the same adapter at the end rebuilds the grid, so the type and first flag set
     * after notifyDataSetChanged take effect.
     */
    private void updateResults(String filter, int columns, boolean compactMode) {
        CityAdapter adapter = (CityAdapter) resultGrid.getAdapter();
        resultGrid.setNumColumns(columns);
        if (filter == null) {
            adapter.setCities(CityDatabase.loadAllCities(this));
        } else {
            adapter.setCities(CityDatabase.queryCities(this, filter));
        }
        adapter.notifyDataSetChanged();
        adapter.setType(columns);
        adapter.setFirst(compactMode);
        resultGrid.setAdapter(adapter);
    }

    final void hideKeyboard() {
        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (im != null) {
            im.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        }
    }

    final void onCityChosen(String cityId, String cityName) {
        // An empty id is ignored and the screen stays open.
        if (!TextUtils.isEmpty(cityId)) {
            // The id "autolocationcity" marks the auto-location entry and is the only case that
            // passes true.
            if ("autolocationcity".equals(cityId)) {
                WeatherDataManager.applyAutoLocation(this, true, cityName, cityId);
            } else {
                WeatherDataManager.applyAutoLocation(this, false, cityName, cityId);
            }
            finish();
        }
    }

    /**
     * Removes single quotes so the input cannot close the quoted literals in the LIKE clauses
     * built below.
     */
    private String stripQuotes(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) != '\'') {
                sb.append(s.charAt(i));
            }
        }
        return sb.toString();
    }

    @Override
    public void afterTextChanged(Editable s) {
        String filter = null;
        String str = s.toString();

        // The lower-cased copy is used only to test emptiness and classify the first character.
        // The query uses term, which keeps the original case.
        String searchTerm = str.toString().toLowerCase();
        String term = stripQuotes(str);
        searchTerm = stripQuotes(searchTerm);

        // Input made only of quotes, such as "'", also counts as empty here.
        if (TextUtils.isEmpty(searchTerm)) {
            clearButton.setVisibility(View.GONE);
            emptyHint.setVisibility(View.VISIBLE);
        } else {
            char term2 = searchTerm.charAt(0);
            // Digits: more than four search area_code by prefix, and two to four also match
            // phone_code, so "010" gives phone_code like '010%' or area_code like '010%'. A single
            // digit sets no filter and shows the full list.
            if (term2 >= '0' && term2 <= '9') {
                if (searchTerm.length() > 4) {
                    filter = "area_code like '" + term + "%'";
                } else if (searchTerm.length() >= 2) {
                    filter = "phone_code like '" + term + "%' or area_code like '" + term + "%'";
                }
            } else if (term2 >= 'a' && term2 <= 'z') {
                filter = "pinyin like '" + term + "%'";
            } else if (searchTerm.length() < 2) {
                filter = "name like '%" + term + "%'";
            } else {
                filter = "name like '%" + term + "%' or parent like '" + term + "%' or root like '"
                        + term + "%'";
            }
            clearButton.setVisibility(View.VISIBLE);
            emptyHint.setVisibility(View.GONE);
        }

        // No filter means the full list in four columns; any filter means a single-column list.
        if (filter == null) {
            updateResults(filter, 4, false);
        } else {
            updateResults(filter, 1, false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // do nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // do nothing
    }

    /**
     * Package-visible, unlike resultGrid, so other classes in the package can reach them.
     */
    EditText searchInput;
    private GridView resultGrid;
    ImageButton clearButton;
    TextView emptyHint;
}
