/*
 * Supplies a list of brands to an Android adapter view and draws each row as an image tile. The
 * items come from the list passed to setBrands. Each row's picture is picked from a fixed set of
 * ten drawables by row position, not by the brand's own data.
 */
package com.miui.transfer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.miui.selterix.R;
import com.miui.transfer.device.BrandInfo;

import java.util.ArrayList;
import java.util.List;

public class BrandAdapter extends BaseAdapter {
	private Context mContext;
	private List<BrandInfo> brands;
	/**
	 * The drawables are cycled by position. For example, row 12 uses index 12 % 10 = 2, which is
	 * the third image.
	 */
	private final static int[] brandImages = {R.drawable.transfer_brand_01,
		R.drawable.transfer_brand_02,
		R.drawable.transfer_brand_03,
		R.drawable.transfer_brand_04,
		R.drawable.transfer_brand_05,
		R.drawable.transfer_brand_06,
		R.drawable.transfer_brand_07,
		R.drawable.transfer_brand_08,
		R.drawable.transfer_brand_09,
		R.drawable.transfer_brand_10};
	
	public BrandAdapter(Context c) {
		mContext = c;
		brands = new ArrayList<BrandInfo>();
	}

	@Override
	public int getCount() {
		return brands.size();
	}

	@Override
	public BrandInfo getItem(int position) {
		return brands.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Swaps in the caller's list by reference, without copying it. No observer notification
	 * happens here.
	 */
	public void setBrands(List<BrandInfo> brands) {
		this.brands = brands;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when the view supplies one and inflates the item layout only when
		// none is given.
		if(convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.brand_list_item, null);
		}
		ImageView iv = (ImageView) convertView.findViewById(R.id.brand_item);
		iv.setBackgroundDrawable(mContext.getResources().getDrawable(brandImages[position%brandImages.length]));
		return convertView;
	}

}
