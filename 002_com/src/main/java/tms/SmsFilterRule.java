/*
 * Matches an incoming SMS when the rule's state is 2 and the sender is in the filter's contact
 * list, looked up with mode 1. fillResult blocks the message and attaches the follow-up task built
 * by the SmsFilter.
 */
package tms;

import com.tencent.tmsecure.module.aresengine.FilterResult;
import com.tencent.tmsecure.module.aresengine.SmsEntity;

final class SmsFilterRule extends FilterRule {
  SmsFilterRule(SmsFilter smsFilter) {
    super();
    filter = smsFilter;
  }

  private SmsFilter filter;

  @Override
  public final boolean matches() {
    SmsEntity smsEntity = (SmsEntity) data;
    if (state == 2 && filter.contactDao.contains(smsEntity.phonenum, 1)) {
      return true;
    }
    return false;
  }

  @Override
  public final void fillResult() {
    SmsEntity smsEntity = (SmsEntity) data;
    // Blocking happens as the result is filled, before the FilterResult is stored on the rule.
    filter.smsBlocker.blockSms(params);
    FilterResult filterResult = new FilterResult();
    filterResult.mData = data;
    filterResult.mFilterfiled = filterField;
    filterResult.mState = state;
    filterResult.mDotos.add(SmsFilter.access$2500(filter, smsEntity,
        filter.dispatcher, filterResult));
    this.filterResult = filterResult;
  }
}
