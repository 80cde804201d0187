package com.xiaomi.market.loader;

import com.xiaomi.market.data.ResultData;
import com.xiaomi.market.model.Category;

import java.util.ArrayList;

public class CategoryResult implements ResultData {
    public ArrayList<Category> categories;

    @Override
    public ResultData copy() {
        CategoryResult result = new CategoryResult();
        result.categories = categories;
        return result;
    }
}
