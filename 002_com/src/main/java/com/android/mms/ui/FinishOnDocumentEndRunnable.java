/*
 * When run, finishes the slideshow activity only if the captured DOM event's type is exactly
 * "SimlDocumentEnd"; any other event leaves it open.
 */
package com.android.mms.ui;

import org.w3c.dom.events.Event;

class FinishOnDocumentEndRunnable implements Runnable {
  final SlideshowActivity slideshowActivity;
  final Event evt;

  FinishOnDocumentEndRunnable(SlideshowActivity activity, Event event) {
    slideshowActivity = activity;
    evt = event;
  }

  @Override
  public void run() {
    if (evt.getType().equals("SimlDocumentEnd")) {
      slideshowActivity.finish();
    }
  }
}
