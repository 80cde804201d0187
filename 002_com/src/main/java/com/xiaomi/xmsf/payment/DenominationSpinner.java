/*
 * Shows a denomination picker as one clickable row that opens a single-choice dialog of formatted
 * amounts. setDenominations fills the amounts and labels and resets the row to its unselected
 * title. The dialog's shared listener, built with this spinner, reports the choice, and
 * setSelection then updates the row and notifies the AmountSelectionListener. The title and value
 * views are looked up in onFinishInflate, so setDenominations and setSelection need the view to be
 * inflated first.
 */
package com.xiaomi.xmsf.payment;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ixtavex.android.app.AlertDialogBuilder;

import com.miui.selterix.R;

import java.util.ArrayList;

public class DenominationSpinner extends LinearLayout {
	private TextView titleView, valueView;
	private DialogInterface.OnClickListener mOnClickListener = new SpinnerSelectListener(this);
	private ArrayList<Long> denominations;
	private CharSequence[] labels;
	/**
	 * Index of the checked dialog item; -1 means no item is checked.
	 */
	private int selectedIndex;
	
	private Long selectedValue;
	private AmountSelectionListener listener;
	
	public DenominationSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		denominations = new ArrayList<Long>();
		LayoutInflater.from(context).inflate(R.layout.denoms_spinner, this, true);
		setClickable(true);
	}
	
	@Override
	protected void onFinishInflate() {
		titleView = (TextView)findViewById(R.id.title);
		valueView = (TextView)findViewById(R.id.value);
	}

	@Override
	public boolean performClick() {
		// The dialog opens only when no OnClickListener set on this view handled the click.
		boolean handled = super.performClick();
		if (!handled) {
			handled = true;
			AlertDialogBuilder builder = new AlertDialogBuilder(getContext());
			builder.setTitle(R.string.prepaid_picker_title_default);
			builder.setSingleChoiceItems(labels, selectedIndex, mOnClickListener);
			builder.create().show();
		}
		return handled;
	}
	
	public void setListener(AmountSelectionListener listener) {
		this.listener = listener;
	}
	
	public void setDenominations(long[] denoms) {
		// A null array is ignored, and the previous amounts, labels and selection stay.
		if (denoms != null) {
			denominations = new ArrayList<Long>();
			labels = new CharSequence[denoms.length];
			for (int index = 0; index < denoms.length; index++) {
				denominations.add(denoms[index]);
				labels[index] = getContext().getString(R.string.recharge_denomination, denoms[index]);
			}
			selectedValue = null;
			// Resets the dialog so that no item starts checked.
			selectedIndex = -1;
			titleView.setText(R.string.prepaid_picker_title_default);
			valueView.setVisibility(View.GONE);
		}
	}
	
	final void setSelection(int index) {
		selectedIndex = index;
		// The index must lie within the current amounts, or the list lookup throws.
		selectedValue = denominations.get(index);
		titleView.setText(R.string.prepaid_picker_title_selected);
		valueView.setVisibility(View.VISIBLE);
		valueView.setText(getContext().getString(R.string.recharge_denomination, selectedValue));
		if (listener != null) {
			listener.onAmountSelected(selectedValue);
		}
	}
	
	public Long getSelectedValue() {
		return selectedValue;
	}
}
