package com.miui.yellowpage.activity;

import android.graphics.Bitmap;
import android.view.View;

import normerio.miui.provider.yellowpage.model.Image;

class ProviderImageProcessor implements Image.ImageProcessor {
    final ProviderLoadedListenerImpl holder;

	ProviderImageProcessor(ProviderLoadedListenerImpl holder){
		this.holder =holder;
	}
	@Override
	public Bitmap processImage(Bitmap paramBitmap) {
		// Once the icon is available, show it instead of the title text
		holder.sourceNameView.setVisibility(View.GONE);
		holder.sourceIconView.setVisibility(View.VISIBLE);
		// The container is also made visible here, because an empty title leaves it unchanged in
		// onResult.
		holder.containerView.setVisibility(View.VISIBLE);
		return paramBitmap;
	}
}
