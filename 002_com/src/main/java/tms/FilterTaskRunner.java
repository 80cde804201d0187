/*
 * Action attached to a matched call rule that ends the current call through the owning filter's
 * telephony handle.
 */
package tms;

final class FilterTaskRunner implements Runnable {
  FilterTaskRunner(CallFilterRule callFilterRule) {
    rule = callFilterRule;
  }

  private CallFilterRule rule;

  @Override
  public final void run() {
    rule.owner.telephony.hangup();
  }
}
