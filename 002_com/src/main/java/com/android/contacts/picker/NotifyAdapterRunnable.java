/*
 * Runnable posted by PickerRecentFragment.refresh that redraws the fragment's adapter, doing
 * nothing while no adapter is bound.
 */
package com.android.contacts.picker;

class NotifyAdapterRunnable implements Runnable {

  NotifyAdapterRunnable(PickerRecentFragment paramPickerRecentFragment) {
    fragment = paramPickerRecentFragment;
  }

  @Override
  public void run() {
    if (fragment.adapter != null)
      fragment.adapter.notifyDataSetChanged();
  }

  final PickerRecentFragment fragment;
}
