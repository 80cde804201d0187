/*
 * A category tile that shows a category's name and icon and opens the matching screen when asked.
 * Callers run setup first, which finds the child views and gives the icon switcher its factory and
 * animations. bindCategory then fills those views, and openCategory comes last because it reads
 * the stored category. The icon goes through the shared ImageLoader2 into an ImageSwitcher whose
 * image views come from makeView.
 */
package com.xiaomi.market.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.miui.selterix.R;
import com.xiaomi.market.cache.ImageUtils2;
import com.xiaomi.market.cache.MarketUtils;
import com.xiaomi.market.data.ImageLoader2;
import com.xiaomi.market.model.Category;

/**
 * Category icon and name.
 */
public class CategoryItem extends RelativeLayout implements ViewSwitcher.ViewFactory {
    private ImageSwitcher iconSwitcher;
    private TextView titleView;
    /**
     * Set by bindCategory and read by openCategory; it is null until the first bind.
     */
    private Category category;

    public CategoryItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Initializes the child views.
     *
     * @param category associated Category
     */
    public void setup(Category category) {
        initViews();
    }

    public void initViews() {
        iconSwitcher = findViewById(R.id.icon);
        // The factory must be set before anything is shown, since the switcher builds its child
        // image views from makeView at this point.
        iconSwitcher.setFactory(this);
        iconSwitcher.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.appear));
        iconSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.disappear));

        titleView = findViewById(R.id.category_title);
    }

    public void bindCategory(Category category) {
        this.category = category;

        // A category with an empty id leaves the title and icon untouched, although this.category
        // is still replaced; a null category throws here.
        if (!TextUtils.isEmpty(category.mId)) {
            titleView.setText(category.mName);

            // When shouldDeferData is true the real icon is requested with the placeholder as
            // fallback resource; otherwise only the placeholder is set.
            if (MarketUtils.shouldDeferData()) {
                ImageLoader2.getInstance().display(iconSwitcher,
                        ImageUtils2.createItemIconRequest(category),
                        R.drawable.market_place_holder_icon);
            } else {
                ImageLoader2.getInstance().setResource(iconSwitcher,
                        R.drawable.market_place_holder_icon);
            }
        }
    }

    @Override
    public View makeView() {
        ImageView i = new ImageView(getContext());
        // Fills the switcher so the icon takes its full bounds.
        i.setLayoutParams(new ImageSwitcher.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        return i;
    }

    /**
     * bindCategory must have run first, since category is read here. A category with
     * sub-categories in the cache opens CategoryTabActivity; any other opens CategoryAppActivity.
     */
    public void openCategory() {
        Intent intent;
        if (!Category.getByParent(category.mId).isEmpty()) {
            intent = new Intent(getContext(), CategoryTabActivity.class);
        } else {
            intent = new Intent(getContext(), CategoryAppActivity.class);
        }
        intent.putExtra("categoryId", category.mId);
        intent.putExtra("extra_title", category.mName);
        getContext().startActivity(intent);
    }
}
