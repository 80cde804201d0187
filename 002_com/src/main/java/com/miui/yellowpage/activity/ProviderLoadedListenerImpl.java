/*
 * Shows a loaded ShortcutResult inside a provider container view. The title becomes a clickable
 * span, the icon is loaded from the result's URL at a fixed size, and both start the result's
 * intent when tapped. bindContainer must be called before results arrive; until then onResult only
 * logs an error. ProviderImageProcessor hides the title and shows the icon once an image is
 * processed.
 */
package com.miui.yellowpage.activity;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.selterix.R;
import com.miui.yellowpage.utils.CallbackClickableSpan;

import normerio.miui.provider.yellowpage.YellowPageImgLoader;
import normerio.miui.provider.yellowpage.model.Image;

public class ProviderLoadedListenerImpl implements ResultCallback {
    Context mContext;
    View containerView;
    TextView sourceNameView;
    ImageView sourceIconView;
    // 控制显示图片的宽高
    private int picWidth, picHeight;
    
	public ProviderLoadedListenerImpl(Context context ) {
		mContext = context;
		// getDimension returns pixels as a float, which is cut to an int here for the image
		// loader.
		picWidth = (int) mContext.getResources().getDimension(R.dimen.express_inquiry_provider_pic_width);
        picHeight = (int) mContext.getResources().getDimension(R.dimen.express_inquiry_provider_pic_height);
	}
	
	public void bindContainer(View container){
		containerView = container;
        sourceNameView = (TextView) container.findViewById(R.id.source_name);
        sourceIconView = (ImageView) container.findViewById(R.id.source_icon);
	}
	
	@Override
    public void onResult(ShortcutResult result) {
		if (containerView == null){
			Log.e("OnProviderLoadedListenerImpl", "mServiceProviderContainer is null");
			return;
		}
	        
        // An empty title makes the text INVISIBLE rather than GONE, so it keeps its space, and the
        // container's visibility is left as it was.
        if (TextUtils.isEmpty(result.mTitle)) {
        	sourceNameView.setVisibility(View.INVISIBLE);
        } else {
        	sourceNameView.setVisibility(View.VISIBLE);
        	SpannableString ss = new SpannableString(result.mTitle);
        	// The span covers the whole title, so a tap anywhere on it starts the intent; the
        	// LinkMovementMethod set below is what delivers taps to the span.
        	ss.setSpan(new CallbackClickableSpan(new ProviderTitleClickCallback(this,result)), 0, result.mTitle.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        	sourceNameView.setText(ss);
        	sourceNameView.setMovementMethod(LinkMovementMethod.getInstance());
        	containerView.setVisibility(View.VISIBLE);
        }
        
        sourceIconView.setOnClickListener(new ProviderIconClickListener(this,result));
        
        YellowPageImgLoader.loadImage(mContext, sourceIconView,
        		new ProviderImageProcessor(this),
        		Image.ImageFormat.PNG,
                result.url,
                picWidth,
                picHeight,
                0);
    }
}
