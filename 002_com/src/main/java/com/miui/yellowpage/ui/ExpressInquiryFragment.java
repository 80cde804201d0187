/*
 * Shows a form for looking up a parcel by logistics code (bizCode) and serial number, and enables
 * the search button only once both are present. onAttach reads the bizCode argument and fixes the
 * query mode. onCreateView restores the code, name and number from saved state and preferences,
 * wires the click and text listeners, and starts a loader whose results fill the source-info
 * container. Picker and scan results come back through onActivityResult. The chosen logistics pair
 * and the last number typed for each code are kept in preferences so they reappear on the next
 * visit.
 */
package com.miui.yellowpage.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import ixtavex.android.widget.EditText;

import com.miui.selterix.R;
import com.miui.yellowpage.activity.AbstractProviderLoaderCallbacks;
import com.miui.yellowpage.activity.ProviderLoadedListenerImpl;
import com.miui.yellowpage.activity.YellowPagePickerActivity;
import com.miui.yellowpage.entry.LogisticsList;
import com.miui.yellowpage.utils.SettingsHelper;

import java.util.regex.Pattern;

public class ExpressInquiryFragment extends BaseFragment {
   static Pattern NON_ALPHANUMERIC = Pattern.compile("[^0-9a-zA-Z]+");
   AbstractProviderLoaderCallbacks loaderCallbacks;
   Bundle mArgs;
   private Button searchButton;
   private TextView logisticsView;
   EditText serialInput;
   String bizCode;
   String logisticsName;
   /**
    * Set once in onAttach from the bizCode argument and never recomputed, even when bizCode is
    * later restored or picked.
    */
   private ExpressInquiryFragment.QueryMode queryMode;
   private LogisticsList logisticsList;
   private Button scanButton;
   private View sourceInfoContainer;
   ExpressInquiryListener listener;
   Intent pickerIntent;

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      // If the activity does not implement the interface, the fragment only logs, and listener
      // stays null.
      if(activity instanceof ExpressInquiryListener) {
         this.listener = (ExpressInquiryListener)activity;
      } else {
         Log.e("ExpressInquiryFragment", "parent activity is not an instance of ExpressInquiryListener");
      }

      this.mArgs = this.getArguments();
      if(this.mArgs != null) {
         this.bizCode = this.mArgs.getString("bizCode");
      }

      // A fragment opened without a bizCode argument stays LOGISTICS_UNSPECIFIED for its lifetime,
      // so it keeps showing the logistics selector.
      if(TextUtils.isEmpty(this.bizCode)) {
         this.queryMode = ExpressInquiryFragment.QueryMode.LOGISTICS_UNSPECIFIED;
      } else {
         this.queryMode = ExpressInquiryFragment.QueryMode.LOGISTICS_SPECIFIED;
      }

   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.express_inquiry_fragment, container, false);
      // Saved state is consulted for bizCode only when the arguments gave none, so a bizCode
      // passed in arguments takes precedence over the saved one.
      if(TextUtils.isEmpty(this.bizCode) && savedInstanceState != null) {
         this.bizCode = savedInstanceState.getString("bizCode");
      }

      this.logisticsName = this.mArgs.getString("logistics_name");
      // Unlike bizCode, a saved state always overwrites the name from the arguments, even when it
      // holds no such key. In that case getString returns null, because onSaveInstanceState writes
      // only non-empty names.
      if(savedInstanceState != null) {
         this.logisticsName = savedInstanceState.getString("logistics_name");
      }

      this.searchButton = (Button)view.findViewById(R.id.button);
      this.searchButton.setOnClickListener(new ExpressInquiryClickListener(this));
      this.logisticsView = (TextView)view.findViewById(R.id.select_logistics);
      this.logisticsView.setOnClickListener(new LogisticsButtonClickListener(this));
      this.scanButton = (Button)view.findViewById(R.id.scan);
      this.scanButton.setOnClickListener(new QrScanClickListener(this));
      // The scan button shows only when one of the two miui.h.d flags is set.
      if(!miui.h.d.aQZ && !miui.h.d.dOb) {
         this.scanButton.setVisibility(View.GONE);
      }

      // The stored carrier is restored before fillSerialNumber so the serial lookup
      // uses it, and it replaces any bizCode taken from saved state.
      if(this.queryMode == ExpressInquiryFragment.QueryMode.LOGISTICS_UNSPECIFIED) {
         this.logisticsView.setVisibility(View.VISIBLE);
         this.buildPickerIntent();
         this.restoreLogisticsPref();
      }

      this.serialInput = (EditText)view.findViewById(R.id.serial_number);
      // The watcher is attached before fillSerialNumber, so the stored number set there also
      // passes through it.
      this.serialInput.addTextChangedListener(new SerialNumberWatcher(this));
      this.fillSerialNumber();
      this.sourceInfoContainer = view.findViewById(R.id.source_info_container);
      // Loaded data is shown through ProviderLoadedListenerImpl in sourceInfoContainer; the loader
      // uses id 0 and no arguments.
      this.loaderCallbacks = new ExpressLoaderCallbacks(this, this.mActivity);
      ProviderLoadedListenerImpl loadedListener = new ProviderLoadedListenerImpl(this.mActivity);
      loadedListener.bindContainer(this.sourceInfoContainer);
      this.loaderCallbacks.setLoadedListener(loadedListener);
      this.getLoaderManager().initLoader(0, null, this.loaderCallbacks);
      return view;
   }

   @Override
   public void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      // Only non-empty values are written, so on restore a missing key means nothing was chosen.
      if(!TextUtils.isEmpty(this.bizCode)) {
         outState.putString("bizCode", this.bizCode);
      }

      if(!TextUtils.isEmpty(this.logisticsName)) {
         outState.putString("logistics_name", this.logisticsName);
      }

   }

   /**
    * Fills the field with the number last stored for the current bizCode, puts the cursor at its
    * end and focuses it. With no bizCode or no arguments, the field gets an empty string.
    */
   private void fillSerialNumber() {
      String serialNumber = this.getSerialNumber();
      this.serialInput.setText(serialNumber);
      this.serialInput.setSelection(serialNumber.length());
      this.serialInput.requestFocus();
   }

   private void buildPickerIntent() {
      // Built only in LOGISTICS_UNSPECIFIED mode from the kuaidiList argument. The picker gets
      // full and recommended lists, each as display text plus backend data. The intent is only
      // stored here, not launched.
      this.logisticsList = LogisticsList.parse(this.mArgs.getString("kuaidiList"));
      Intent intent = new Intent(this.mActivity, YellowPagePickerActivity.class);
      intent.putStringArrayListExtra("picker_backend_data", this.logisticsList.getBackendData());
      intent.putStringArrayListExtra("picker_presentation", this.logisticsList.getPresentations());
      intent.putStringArrayListExtra("picker_recommend_presentation", this.logisticsList.getRecommendPresentations());
      intent.putStringArrayListExtra("picker_recommend_backend_data", this.logisticsList.getRecommendBackendData());
      intent.putExtra("picker_title", this.getResources().getString(R.string.express_inqiury_select_logistics));
      intent.putExtra("picker_index_target", 2);
      intent.putExtra("picker_recommend_section_text", this.mActivity.getResources().getString(R.string.expresss_inquiry_frequently_used_logistics));
      intent.putExtra("picker_recommend_presentation_text", this.mActivity.getResources().getString(R.string.expresss_inquiry_all_logistics));
      this.pickerIntent = intent;
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // -1 is Activity.RESULT_OK, so cancelled results and a null intent are ignored. Request code
      // 0 carries a scanned number and 1 carries a logistics choice.
      if(resultCode == -1 && data != null) {
         if(requestCode == 0) {
            this.applyScannedNumber(data);
         } else if(requestCode == 1) {
            this.applyLogisticsResult(data);
         }

      }
   }

   /**
    * An empty or missing scan result leaves the field as it was.
    */
   private void applyScannedNumber(Intent data) {
      Bundle extras = data.getExtras();
      if(extras != null) {
         String scanned = extras.getString("result");
         if(!TextUtils.isEmpty(scanned)) {
            this.serialInput.setText(scanned);
            this.serialInput.setSelection(scanned.length());
         }
      }

   }

   /**
    * An empty backend code is ignored entirely, but a non-empty code is accepted even if its
    * display name is null. The new choice refreshes the button state and is persisted, so
    * restoreLogisticsPref offers it on the next visit.
    */
   private void applyLogisticsResult(Intent data) {
      Bundle extras = data.getExtras();
      if(extras != null) {
         String code = extras.getString("result_backend_data");
         String name = extras.getString("result_presentation");
         Log.d("ExpressInquiryFragment", "bizcode is " + code);
         if(!TextUtils.isEmpty(code)) {
            this.bizCode = code;
            this.logisticsName = name;
            this.logisticsView.setText(name);
            this.updateSearchButton();
            this.saveLogisticsPref();
         }
      }

   }

   private void saveLogisticsPref() {
      SettingsHelper.setStringPref(this.mActivity, "pref_express_inquiry_biz_code", this.bizCode);
      SettingsHelper.setStringPref(this.mActivity, "pref_express_inquiry_logistics", this.logisticsName);
   }

   /**
    * Applies the stored pair only when both the code and the name are non-empty; otherwise the
    * current values are kept.
    */
   private void restoreLogisticsPref() {
      String savedCode = SettingsHelper.getStringPref(this.mActivity, "pref_express_inquiry_biz_code", "");
      String savedName = SettingsHelper.getStringPref(this.mActivity, "pref_express_inquiry_logistics", "");
      if(!TextUtils.isEmpty(savedCode) && !TextUtils.isEmpty(savedName)) {
         this.bizCode = savedCode;
         this.logisticsName = savedName;
         this.logisticsView.setText(this.logisticsName);
      }

   }

   /**
    * Numbers are stored per code by appending bizCode to the key, so each code keeps its own last
    * number. For example, bizCode "abc" gives the key pref_express_inquiry_fragment_serial_numbers
    * + "abc". Nothing is stored without arguments or a bizCode.
    */
   final void saveSerialNumber(String serialNumber) {
      if(this.mArgs != null && !TextUtils.isEmpty(this.bizCode)) {
         String key = "pref_express_inquiry_fragment_serial_numbers" + this.bizCode;
         SettingsHelper.setStringPref(this.mActivity, key, serialNumber);
      }

   }

   private String getSerialNumber() {
      return this.mArgs != null && !TextUtils.isEmpty(this.bizCode)?SettingsHelper.getStringPref(this.mActivity, "pref_express_inquiry_fragment_serial_numbers" + this.bizCode, ""):"";
   }

   /**
    * Enabled only when the trimmed input is non-empty and a bizCode is set. For example, input of
    * only spaces, or any input before a code is chosen, leaves it disabled.
    */
   final void updateSearchButton() {
      Editable text = this.serialInput.getEditableText();
      if(text != null && !TextUtils.isEmpty(text.toString().trim()) && !TextUtils.isEmpty(this.bizCode)) {
         this.searchButton.setEnabled(true);
      } else {
         this.searchButton.setEnabled(false);
      }

   }

   /**
    * LOGISTICS_UNSPECIFIED makes the selector visible, builds the picker intent and restores the
    * last stored choice. LOGISTICS_SPECIFIED relies on the bizCode from the arguments and does
    * none of that.
    */
   static enum QueryMode {
      LOGISTICS_UNSPECIFIED,
      LOGISTICS_SPECIFIED;

   }
}
