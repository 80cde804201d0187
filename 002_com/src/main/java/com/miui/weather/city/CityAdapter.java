/*
 * Binds a list of City objects to list rows in one of two layouts chosen by the type field. Type 1
 * builds search-dialog rows that pair a city name with an administrative or alias label, depending
 * on the device locale. Every other type builds city list rows: type 4, the value the constructor
 * sets, centres the name, and any other type left-aligns it with optional extra info. Callers
 * supply the list with setCities and pick the mode with setType, and getView reads both each time
 * a row is built.
 */
package com.miui.weather.city;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miui.weather.R;
import com.miui.weather.WeatherSettings;
import com.miui.weather.data.WeatherUtils;
import com.miui.weather.model.City;

import java.util.ArrayList;

public class CityAdapter extends BaseAdapter {
    /**
     * Raw list whose elements getItem casts to City, so it must hold only City objects; while it
     * is null, getCount reports an empty list.
     */
    private ArrayList cities;
    private Context mContext;
    private boolean first;
    private LayoutInflater inflater;
    /**
     * Row mode read by getView: 1 selects search-dialog rows, and any other value selects city
     * list rows; it starts at 4.
     */
    private int type;

    public CityAdapter(Context context) {
        type = 4;
        mContext = context;
        // The inflater is fetched once from the context and reused for every row.
        inflater = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    public void setCities(ArrayList cities) {
        this.cities = cities;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    /**
     * 获取值的个数
     *
     * @return int
     */
    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows before setCities is called.
        return this.cities == null ? 0 : this.cities.size();
    }

    /**
     * @param position 索引
     * @return 具体值的方法
     */
    @Override
    public City getItem(int position) {
        // Positions outside 0..size-1, such as -1 or size, give null instead of throwing.
        return position >= 0 && position <= this.cities.size() - 1 ? (City) this.cities.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0.
        return 0;
    }

    /**
     * @param position    索引
     * @param convertView View
     * @param parent      ViewGroup
     * @return 视图
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when the list offers no recycled view; a recycled row keeps its
        // child views, and their text and visibility are set again below.
        if (this.type == 1) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.cities_search_dialog_item, null, false);
            }
            City city = getItem(position);
            TextView cityNameTxt = (TextView) convertView.findViewById(R.id.city_name);
            TextView cityAdminTxt = (TextView) convertView.findViewById(R.id.admin_name);
            // The second label is hidden first because a recycled row may still show the previous
            // city's label; only the non-Chinese branch below shows it again.
            cityAdminTxt.setVisibility(View.GONE);
            String cityName = city.getName();
            String adminName = "";
            // Lower-casing lets the checks below compare against zh_cn and zh_tw however the
            // locale string is cased.
            String language = WeatherUtils.getLocaleString(mContext).toLowerCase();
            // For zh_cn, extra info wins over aliases. For example, empty extraInfo with aliases
            // "A" gives adminName "A", and both empty leaves it empty.
            if (language.equals("zh_cn")) {
                String extraInfo = city.getExtraInfo();
                String aliases = city.getOtherAliases(cityName, mContext);
                if (TextUtils.isEmpty(extraInfo))
                    extraInfo = "";
                if (TextUtils.isEmpty(extraInfo)) {
                    if (TextUtils.isEmpty(aliases))
                        adminName = "";
                    else
                        adminName = aliases;
                } else {
                    adminName = extraInfo;
                }
            }
            // Every other locale, zh_tw included, uses the city name with aliases removed as the
            // label; a null or empty result becomes "".
            if (!language.equals("zh_cn")) {
                adminName = city.removeAlias(cityName);
                if (TextUtils.isEmpty(adminName))
                    adminName = "";
            }

            // Both Chinese locales join the parts on one line as "name - admin". Other locales
            // show the name alone and put the label in its own view. So zh_tw takes its label from
            // removeAlias but still shows it inline.
            if (language.equals("zh_cn") || language.equals("zh_tw")) {
                if (!TextUtils.isEmpty(adminName))
                    cityNameTxt.setText(cityName + " - " + adminName);
                else
                    cityNameTxt.setText(cityName);
            } else {
                cityNameTxt.setText(cityName);
                if (!TextUtils.isEmpty(adminName)) {
                    cityAdminTxt.setVisibility(View.VISIBLE);
                    cityAdminTxt.setText(adminName);
                }
            }
        } else {
            // Every type other than 1 uses the city list layout and shows the displayName field
            // rather than getName.
            if (convertView == null)
                convertView = this.inflater.inflate(R.layout.city_list_item, null, false);
            LinearLayout container = (LinearLayout) convertView.findViewById(R.id.city_text_container);
            TextView displayName = (TextView) convertView.findViewById(R.id.text);
            TextView extraText = (TextView) convertView.findViewById(R.id.extra_text);
            City city = this.getItem(position);
            String cityName = city.displayName;
            switch (this.type) {
                case 4: {
                    container.setGravity(Gravity.CENTER);
                    String language = WeatherUtils.getLocaleString(this.mContext).toLowerCase();
                    // Smaller text for non-Chinese locales. For example, en_us gives size 12 while
                    // zh_cn or zh_tw gives 16.
                    int textSize = !language.equals("zh_cn") && !language.equals("zh_tw") ? 12 : 16;
                    displayName.setGravity(Gravity.CENTER);
                    displayName.setTextSize(textSize);
                    displayName.setText(cityName);
                    extraText.setVisibility(View.GONE);
                    break;
                }
                // Other types left-align the name at size 16. Extra info is added only when
                // WeatherSettings.sMode is not 1 and the city's extra info is non-empty.
                default: {
                    container.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    displayName.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    displayName.setTextSize(16);
                    if (WeatherSettings.sMode == 1) {
                        displayName.setText(cityName);
                    } else {
                        displayName.setText(cityName);
                        if (!TextUtils.isEmpty(city.getExtraInfo())) {
                            extraText.setVisibility(View.VISIBLE);
                            // The extra info is wrapped in spaced brackets, so "Info" shows as " (
                            // Info ) " beside the name.
                            extraText.setText(" ( " + city.getExtraInfo() + " ) ");
                        }
                    }
                }
            }
        }
        return convertView;
    }
}
