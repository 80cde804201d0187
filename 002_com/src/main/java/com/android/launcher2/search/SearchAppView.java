/*
 * Shows a T9 app search panel. Digits typed on a numeric input pad go into a text field. Each text
 * change queries T9SearchManager, drops hidden apps and entries flagged by ShortcutFactory, and
 * hands the matches to SearchAppAdapter for the result grid. show fades a blurred screenshot
 * background and the results while sliding the pad in or out; the animating flag blocks further
 * show calls until ShowAnimationListener or HideAnimationListener reports the end. Tapping a
 * result closes the panel and launches the app through SearchAppHandler 200 ms later. A long-press
 * closes the panel and highlights the app's icon on the workspace.
 */
package com.android.launcher2.search;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.launcher2.ItemInfo;
import com.android.launcher2.ResConfig;
import com.android.launcher2.HideAppsView;
import com.android.launcher2.Launcher;
import com.android.launcher2.LauncherSettings;
import com.android.launcher2.AppUtils;
import com.android.launcher2.WorkspaceItemInfo;
import com.android.launcher2.shortcut.ShortcutFactory;
import com.miui.selterix.R;
import com.xiaomi.common.library.utils.DeviceModels;
import com.xiaomi.common.library.utils.DeviceUtils;
import com.xiaomi.common.library.utils.ViewUtils;
import com.xiaomi.common.library.thread.UiThread;

import miui.mihome.t9.MatchResult;
import miui.mihome.t9.T9SearchManager;

import java.util.ArrayList;
import java.util.List;

public class SearchAppView extends RelativeLayout
        implements TextWatcher, View.OnClickListener, View.OnLongClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, InputPadListener {

		/**
		 * Set through setLauncher. Window setup, show, the screenshot background, item location
		 * and SearchAppHandler all use it, so it must be set before any of them.
		 */
		Launcher launcher;

		private View inputPad;

		/**
		 * Parent of the result grid. It fades together with searchContent and gets bottom padding
		 * for the navigation bar on tablets without a home key.
		 */
		private FrameLayout searchResultParent; 
		/**
		 * 搜索结果展示GridView
		 */
		private GridView searchResult;

		/**
		 * Visible while the query is empty. It is made INVISIBLE, keeping its space, once results
		 * are listed.
		 */
		private TextView searchHint;

		/**
		 * 搜索栏 (TextView 显示当前所输入的内容)
		 */
		private TextView searchContent;

		/**
		 * 九宫格第一行布局
		 */
		private LinearLayout inputPadFirstLine;

		/**
		 * 九宫格第二行布局
		 */
		private LinearLayout inputPadSecondLine;

		/**
		 * 九宫格第三行布局
		 */
		private LinearLayout inputPadThirdLine;

		/**
		 * 九宫格第四行布局
		 */
		private LinearLayout inputPadFourthLine;
		/**
		 * 搜索结果适配器
		 */
		private SearchAppAdapter adapter;

		private final String TAG = "SearchAppView";

		/**
		 * Drives the background alpha through BackgroundAlphaListener. One animator serves both
		 * fades, so each fade cancels the previous run before restarting.
		 */
		private ValueAnimator animator;

		/**
		 * Flips when show starts an animation, not when the animation ends, so isShowing already
		 * reports the new state during the slide.
		 */
		private boolean showing;
		/**
		 * Set while a slide animation runs; show ignores every call until the matching listener
		 * clears it.
		 */
		private boolean animating = false;
		/**
		 * True until the first layout pass. Before that the input pad has height 0, so
		 * slideInInputPad cannot compute its start offset.
		 */
		private boolean mLayoutRequested = true;
		/**
		 * Records that a slide-in was requested before the first layout, so onLayout can run it
		 * once sizes are known.
		 */
		private boolean slideInPending = false;

		public SearchAppView(Context context, AttributeSet attrs) {
			super(context, attrs);
			adapter = new SearchAppAdapter(context);
			this.setClickable(true);
			// Both SearchDataLoader and afterTextChanged synchronize on this view, so a query and
			// the intent-table load never run at the same time.
			UiThread.post(new SearchDataLoader(this, context));
		}

		@Override
		protected void onFinishInflate() {
			super.onFinishInflate();

			// Clicks on the panel itself arrive in onClick.
			this.setOnClickListener(this);
			if (DeviceModels.isDesireHd()) {
				this.setBackgroundColor(0xee181818);
			}

			inputPad = findViewById(R.id.input_pad);

			searchContent = (TextView) findViewById(R.id.search_content);
			searchContent.addTextChangedListener(this);

			searchResult = (GridView) findViewById(R.id.search_result);
			searchResult.setAdapter(adapter);
			searchResult.setOnItemClickListener(this);
			searchResult.setOnItemLongClickListener(this);
			// One column fewer than the workspace's cells across; for example, a 4-cell-wide
			// workspace gives 3 result columns.
			searchResult.setNumColumns(ResConfig.getCellCountX() - 1);
			searchResult.setFocusable(false);
			if (DeviceUtils.shouldDisableFadingEdge() || DeviceModels.isLT18i()) {
				searchResult.setVerticalFadingEdgeEnabled(false);
			}

			searchResultParent = (FrameLayout)findViewById(R.id.search_result_parent);

			searchHint = (TextView) findViewById(R.id.search_hint);

			inputPadFirstLine = (LinearLayout) findViewById(R.id.input_pad_first_line_pad);
			inputPadSecondLine = (LinearLayout) findViewById(R.id.input_pad_second_line_pad);
			inputPadThirdLine = (LinearLayout) findViewById(R.id.input_pad_third_line_pad);
			inputPadFourthLine = (LinearLayout) findViewById(R.id.input_pad_fourth_line_pad);

			if (DeviceModels.isMeizuM03x()) {
				int height = mContext.getResources().getDimensionPixelSize(R.dimen.search_app_input_pad_height_meizu);
				inputPadFirstLine.getLayoutParams().height = height;
				inputPadSecondLine.getLayoutParams().height = height;
				inputPadThirdLine.getLayoutParams().height = height;
				inputPadFourthLine.getLayoutParams().height = height;
			}

			if(DeviceModels.isTabletWithoutHomeKey()) {
				this.searchResultParent.setPadding(0, 0, 0, ViewUtils.getNavigationBarHeight(getContext()));
				this.inputPad.setPadding(0, 0, 0, ViewUtils.getNavigationBarHeight(getContext()));
			}

			// Click listeners are attached only when the layout contains the digit buttons.
			if (this.findViewById(R.id.one) != null) {
				bindInputPadButtons();
			}

			View del = findViewById(R.id.del);
			if (del != null) {
				// Long-pressing delete clears the whole query through onLongClick.
				del.setOnLongClickListener(this);
			}

			animator = new ValueAnimator();
			animator.setInterpolator(new LinearInterpolator());
			// Only the update listener is attached here; the duration and range are set again
			// before each fade in animateVisibility.
			animator.addUpdateListener(new BackgroundAlphaListener(this));
		}

		@Override
		protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
			super.onLayout(changed, left, top, right, bottom);
			if (mLayoutRequested) {
				mLayoutRequested = false;
				if (slideInPending) {
					slideInInputPad();
					slideInPending = false;
				}
			}
		}

		private void bindInputPadButtons() {

			int[] ids = new int[] { R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six, R.id.seven, R.id.eight, R.id.nine,
			        R.id.zero, R.id.del, R.id.exit };

			for (int id : ids) {
				this.findViewById(id).setOnClickListener(this);
			}
		}

		public void setLauncher(Launcher launcher) {
			this.launcher = launcher;
		}

		/**
		 * Builds parameters for showing this panel in its own translucent window, sized from the
		 * given layout params and anchored bottom-left. Where hardware acceleration is supported
		 * and the display counts as high-end, it requests acceleration. Otherwise it dims whatever
		 * is behind the window with a dim amount of 0.75.
		 */
		public WindowManager.LayoutParams createWindowLayoutParams(RelativeLayout.LayoutParams layoutParams) {
			WindowManager.LayoutParams windowLayoutParams = new WindowManager.LayoutParams(layoutParams.width, layoutParams.height,
			        WindowManager.LayoutParams.TYPE_STATUS_BAR_PANEL, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
			                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_SPLIT_TOUCH,
			        PixelFormat.TRANSLUCENT);

			WindowManager windowManager = (WindowManager) launcher.getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();

			if (DeviceUtils.isHardwareAccelerationSupported() && AppUtils.isHighEndGfx(display)) {
				windowLayoutParams.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
			} else {
				windowLayoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
				windowLayoutParams.dimAmount = 0.75f;
			}

			windowLayoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
			windowLayoutParams.setTitle("RecentsPanel");
			// Keeps an input method from resizing this window or changing its own visibility
			// state.
			windowLayoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
			        | WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED;

			return windowLayoutParams;
		}

		/**
		 * Parallel to inputPadButtonDrawables: index i of one array matches index i of the other,
		 * so both must keep the same order and length.
		 */
		int[] inputPadButtonIds = new int[] { R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six, R.id.seven, R.id.eight, R.id.nine,
				R.id.zero, R.id.del, R.id.exit };

		int[] inputPadButtonDrawables = new int[] { R.drawable.input_pad_one, R.drawable.input_pad_two, R.drawable.input_pad_three,
				R.drawable.input_pad_four, R.drawable.input_pad_five, R.drawable.input_pad_six, R.drawable.input_pad_seven,
				R.drawable.input_pad_eight, R.drawable.input_pad_nine, R.drawable.input_pad_zero, R.drawable.input_pad_del,
				R.drawable.input_pad_exit };

		/**
		 * Loads each pad button's image when the panel opens; clearInputPadImages removes them
		 * when it hides. The cast requires every id to be an InputPadButton in the layout.
		 */
		private void showInputPadImages() {
			for (int i = 0, length =inputPadButtonIds.length; i < length; i++) {
				InputPadButton inputPadButton = (InputPadButton) findViewById(inputPadButtonIds[i]);
				inputPadButton.setImageResource(inputPadButtonDrawables[i]);
			}
			searchResult.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
		}

		/**
		 * Removes the button images when the panel hides. If the background is the bitmap
		 * screenshot set in animateVisibility, it is removed too, so the hidden view no longer
		 * references those bitmaps.
		 */
		private void clearInputPadImages() {
			for (int i = 0, length= inputPadButtonIds.length; i < length; i++) {
				InputPadButton inputPadButton = (InputPadButton) findViewById(inputPadButtonIds[i]);
				inputPadButton.setImageDrawable(null);
			}
			searchResult.setOverScrollMode(View.OVER_SCROLL_NEVER);
			if(getBackground() instanceof BitmapDrawable) {
				if (DeviceUtils.isJellyBeanOrLater()) {
		            setBackground(null);
		        } else {
		            setBackgroundDrawable(null);
		        }
			}
		}

		/**
		 * Starts opening or closing the panel. A call that matches the current state is ignored,
		 * and so is any call while a slide runs; for example, show(false) during the 200 ms
		 * slide-in does nothing. The weather background paused here is resumed by
		 * onShowAnimationEnd or onHideAnimationEnd.
		 */
		public void show(boolean show) {
			if (show == showing || animating) {
				return;
			}
			this.launcher.onPauseWeatherBackground();
			animating = true;
			showing = show;
			animateVisibility(show);
			if (show) {
				showInputPadImages();
				// Clearing the text goes through afterTextChanged, which empties the results and
				// shows the hint.
				searchContent.setText("");
				setVisibility(View.VISIBLE);
				slideInInputPad();
			} else {
				slideOutInputPad();
			}
		}

		/**
		 * With hardware acceleration, the view's background becomes a blurred screenshot whose
		 * alpha the animator moves from 0 to 255 over 200 ms. The results and the search field
		 * share one AlphaAnimation of the same length. Without acceleration, the whole view fades
		 * instead. Closing fades the existing background and does not replace it.
		 */
		private void animateVisibility(boolean show) {
			if (show) {
				if (DeviceUtils.isHardwareAccelerationSupported()) {
					Drawable background = null;
					// If no screenshot is returned, the background is set to null and the alpha
					// animator has nothing to fade.
					Bitmap bitmap = launcher.getBlurScreenShot(20, false);
					if (bitmap != null) {
						background = new BitmapDrawable(getResources(), bitmap);
						// Starts at alpha 0 to match the animator's first value.
						background.setAlpha(0);
					}
					if (DeviceUtils.isJellyBeanOrLater()) {
		                setBackground(background);
		            } else {
		                setBackgroundDrawable(background);
		            }
					animator.cancel();
					animator.setDuration(200);
					animator.setFloatValues(0f, 1f);
					animator.start();
					Animation alphaAnimation = new AlphaAnimation(0f, 1f);
					alphaAnimation.setDuration(200);
					this.searchResultParent.setAnimation(alphaAnimation);
					this.searchContent.setAnimation(alphaAnimation);
				} else {
					AppUtils.startAlphaAnimation(this, 0f, 1f, 200);
				}
			} else {
				if (DeviceUtils.isHardwareAccelerationSupported()) {
					animator.cancel();
					animator.setDuration(200);
					animator.setFloatValues(1f, 0f);
					animator.start();
					Animation alphaAnimation = new AlphaAnimation(1f, 0f);
					alphaAnimation.setDuration(200);
					this.searchResultParent.setAnimation(alphaAnimation);
					this.searchContent.setAnimation(alphaAnimation);
				} else {
					AppUtils.startAlphaAnimation(this, 1f, 0f, 200);
				}
			}
		}
		/**
		 * Slides the pad up from one pad-height below its resting place over 200 ms; for example,
		 * a 400 px pad starts 400 px lower. Before the first layout the slide is deferred to
		 * onLayout.
		 */
		private void slideInInputPad() {
			if (mLayoutRequested) {
				slideInPending = true;
			} else {
				AnimationSet set = new AnimationSet(false);
				TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, inputPad.getHeight(), 0);
				set.addAnimation(translateAnimation);
				set.setDuration(200);
				set.setAnimationListener(new ShowAnimationListener(this));
				inputPad.startAnimation(set);
			}
		}

		/**
		 * Ends the show sequence: show is accepted again and the weather background resumes.
		 */
		final void onShowAnimationEnd() {
			animating = false;
			launcher.onResumeWeatherBackground();
		}

		/**
		 * The reverse of the slide-in. The view stays visible until HideAnimationListener reports
		 * the end, so the pad is seen moving out.
		 */
		private void slideOutInputPad() {
			AnimationSet set = new AnimationSet(false);
			TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, inputPad.getHeight());
			set.addAnimation(translateAnimation);
			set.setDuration(200);
			set.setAnimationListener(new HideAnimationListener(this));
			inputPad.startAnimation(set);
		}

		/**
		 * Hides the view and frees the images only after the slide ends. Clearing animating here
		 * lets show work again.
		 */
		final void onHideAnimationEnd() {
			setVisibility(View.GONE);
			clearInputPadImages();
			animating = false;
			launcher.onResumeWeatherBackground();
		}

		public boolean isShowing() {
			return showing;
		}

		@Override
		public void onKeyPadTouch(View v, boolean isPress) {
			if (isPress) {
				switch (v.getId()) {
					case R.id.one:
						appendChar("1");
						break;
					case R.id.two:
						appendChar("2");
						break;
					case R.id.three:
						appendChar("3");
						break;
					case R.id.four:
						appendChar("4");
						break;
					case R.id.five:
						appendChar("5");
						break;
					case R.id.six:
						appendChar("6");
						break;
					case R.id.seven:
						appendChar("7");
						break;
					case R.id.eight:
						appendChar("8");
						break;
					case R.id.nine:
						appendChar("9");
						break;
					case R.id.zero:
						appendChar("0");
						break;
					case R.id.exit:
						show(false);
						break;
					case R.id.del:
						deleteLastChar();
						break;
					default:
						Log.e(TAG, "Unexpected onTouch(ACTION_DOWN) event from: " + v);
						break;
				}
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			if (ev.getAction() == MotionEvent.ACTION_UP) {
				float y = ev.getRawY();

				int[] loc = new int[2];
				searchResult.getLocationOnScreen(loc);
				int[] loc1 = new int[2];
				searchContent.getLocationOnScreen(loc1);

				if (y < loc[1] && y > loc1[1]) {
					// 点击空白区域, 关闭搜索窗口
					show(false);
					return true;
				}
			}

			return super.onTouchEvent(ev);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.one:
					appendChar("1");
					break;
				case R.id.two:
					appendChar("2");
					break;
				case R.id.three:
					appendChar("3");
					break;
				case R.id.four:
					appendChar("4");
					break;
				case R.id.five:
					appendChar("5");
					break;
				case R.id.six:
					appendChar("6");
					break;
				case R.id.seven:
					appendChar("7");
					break;
				case R.id.eight:
					appendChar("8");
					break;
				case R.id.nine:
					appendChar("9");
					break;
				case R.id.zero:
					appendChar("0");
					break;
				case R.id.exit:
					show(false);
					break;
				case R.id.del:
					deleteLastChar();
					break;
				default:
					Log.e(TAG, "Unexpected onTouch(ACTION_DOWN) event from: " + v);
					break;
			}
		}

		private void appendChar(String input) {
			// Each change goes through setText, so afterTextChanged reruns the search with the new
			// digits.
			searchContent.setText(searchContent.getText() + input);
		}

		/**
		 * Drops the final character, so "123" becomes "12". An empty query is left as it is, and
		 * no new search runs.
		 */
		private void deleteLastChar() {
			CharSequence inputChars = searchContent.getText();
			if (!TextUtils.isEmpty(inputChars)) {
				String str = inputChars.toString();
				String subStr = str.subSequence(0, str.length() - 1).toString();
				searchContent.setText(subStr);
			}

		}

		@Override
		public boolean onLongClick(View v) {
			boolean consumed = true;
			switch (v.getId()) {
				case R.id.search_content:
					searchContent.setCursorVisible(true);
					consumed = false;
					break;
				case R.id.del:
					searchContent.setText("");
					break;
				default:
					consumed = false;
					break;
			}
			return consumed;
		}

		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
			show(false);
			Message msg = mHandler.obtainMessage(SearchAppHandler.MSG_LAUNCH_APP, view);
			mHandler.sendMessageDelayed(msg, 200);
		}

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			SearchAppItemInfo appItemInfo = (SearchAppItemInfo) view.getTag();
			locateAppOnScreen(appItemInfo);
			show(false);
			return true;
		}

		/**
		 * Built while this view is constructed; the delayed launch and highlight messages are
		 * handled on that thread's looper.
		 */
		final Handler mHandler = new SearchAppHandler(this);

		/**
		 * For a desktop item, scrolls the workspace to its page and waits for the scroll duration,
		 * but never less than 200 ms, before highlighting. For example, a 350 ms scroll gives a
		 * 350 ms delay, while a 150 ms scroll keeps 200 ms. If the item has no database row, only
		 * an error is logged.
		 */
		private void locateAppOnScreen(SearchAppItemInfo appItemInfo) {
			WorkspaceItemInfo itemInfo = findItemInfo(appItemInfo);

			if (itemInfo == null) {
				Log.e(TAG, "locationAppOnScreen()-Can't find ItemInfo" + appItemInfo);

				return;
			}

			int delay = 200;

			if (itemInfo.container == LauncherSettings.Favorites.CONTAINER_DESKTOP) {
				int screenToShow = launcher.getWorkspace().getScreenIndex(itemInfo.screenId);
				launcher.getWorkspace().snapToScreen(screenToShow);
				int transitionDuration = launcher.getWorkspace().getScroller().getDuration();
				if (delay <= transitionDuration) {
					delay = transitionDuration;
				}
			}

			Message msg = mHandler.obtainMessage(SearchAppHandler.MSG_SELECT_APP, itemInfo);
			mHandler.sendMessageDelayed(msg, delay);

		}

		/**
		 * Reads the item's favorites row by id. If its container is neither -100 nor -101, it
		 * reads the container's row instead, so the result points at the enclosing container. If
		 * the container row is missing, the item's own row is kept. Returns null when the item has
		 * no row.
		 */
		private WorkspaceItemInfo findItemInfo(SearchAppItemInfo appItemInfo) {
			WorkspaceItemInfo itemInfo = null;
			Cursor cursor = mContext.getContentResolver().query(LauncherSettings.CONTENT_URI, ItemInfo.ItemQuery.COLUMNS,
			        "favorites._id=" + appItemInfo.id, null, null);

			try {
				if (cursor.moveToNext()) {
					itemInfo = new WorkspaceItemInfo(cursor);
					// find the real container (-100: 桌面, -101: 底栏)
					if (itemInfo.container != -100L
							&& itemInfo.container != -101L) {
						Cursor containerCursor = mContext.getContentResolver().query(LauncherSettings.CONTENT_URI, ItemInfo.ItemQuery.COLUMNS,
						        "favorites._id=" + itemInfo.container, null, null);
						try {
							if (containerCursor.moveToNext()) {
								itemInfo = new WorkspaceItemInfo(containerCursor);
							}
						} finally {
							containerCursor.close();
						}
					}
				}
			} finally {
				cursor.close();
			}

			return itemInfo;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s.length() == 0) {
				adapter.setItems(null);
				searchHint.setVisibility(View.VISIBLE);
			} else {
				synchronized (this) {
					long start = System.currentTimeMillis();
					List<MatchResult> appMatchedInfos = T9SearchManager.getInstance().query(s.toString()).getResults(true);
					// filter hidden apps
					appMatchedInfos = filterHiddenApps(appMatchedInfos);
					List<SearchAppItemInfo> newItems = SearchAppItemInfo.fromAppInfos(mContext, appMatchedInfos);
					adapter.setItems(newItems);
					searchHint.setVisibility(View.INVISIBLE);
				}
			}
		}

		private List<MatchResult> filterHiddenApps(List<MatchResult> list) {

			List<MatchResult> filteredList = new ArrayList<MatchResult>();

			for (MatchResult appInfo : list) {

				if (HideAppsView.containsId(appInfo.getEntry().id) || ShortcutFactory.isMihomeShortcutInT9ResultList(appInfo.getEntry().id)) {
					continue;
				}

				filteredList.add(appInfo);
			}
			return filteredList;
		}
}
