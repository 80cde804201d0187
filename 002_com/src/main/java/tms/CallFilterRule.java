/*
 * Decides whether an incoming call matches one filter list and, when the rule's state calls for
 * it, queues a hang-up. matches picks a data source from the owning CallLogFilter by the
 * filterType value and checks the call's number against it. fillResult then copies data, params,
 * state and field into a FilterResult. The state field must be set before either method runs.
 */
package tms;

import com.tencent.tmsecure.module.aresengine.AbsSysDao;
import com.tencent.tmsecure.module.aresengine.FilterResult;
import com.tencent.tmsecure.module.aresengine.IContactDao;
import com.tencent.tmsecure.module.aresengine.ILastCallLogDao;

final class CallFilterRule extends FilterRule {
  CallFilterRule(CallLogFilter callLogFilter, int filterType) {
    super();
    owner = callLogFilter;
    this.filterType = filterType;
  }

  private int filterType;
  final CallLogFilter owner;

  @Override
  final boolean matches() {
    // State 2 vetoes a match for every list-backed type; it is combined with the lookup by the
    // non-short-circuit &, so the lookup still runs.
    boolean notVetoed = this.state != 2;
    Object dao;
    switch (this.filterType) {
    case 1:
      dao = owner.contactDao;
      break;
    case 2:
      dao = this.owner.recentDao;
      break;
    case 4:
      dao = this.owner.sysDao;
      break;
    default:
      dao = null;
      break;
    // The position of default does not change selection; any type not listed, including 32, leaves
    // dao null.
    case 8:
      dao = owner.blackDao;
      break;
    case 16:
      dao = owner.whiteDao;
      break;
    }
    // Type 32 has no data source and matches whatever the state is.
    if (dao == null && filterType == 32) {
      return true;
    } else if (dao instanceof IContactDao) {
      return notVetoed & ((IContactDao) dao).contains(this.data.phonenum, 0);
    } else {
      if (dao instanceof ILastCallLogDao) {
        return notVetoed & ((ILastCallLogDao) dao).contains(this.data.phonenum);
      }
      if (dao instanceof AbsSysDao) {
        return notVetoed & ((AbsSysDao) dao).contains(this.data.phonenum);
      }
    }
    // Reached when dao is null for a type other than 32, or is of a kind not handled above.
    return false;
  }

  @Override
  final void fillResult() {
    FilterResult filterResult = new FilterResult();
    filterResult.mData = this.data;
    filterResult.mParams = this.params;
    filterResult.mState = this.state;
    filterResult.mFilterfiled = this.filterField;
    // Only state 1 attaches the hang-up task; any other state yields a result with no actions.
    if (this.state != 0 && this.state == 1) {
      filterResult.mDotos.add(new FilterTaskRunner(this));
    }
    this.filterResult = filterResult;
  }
}
