package tms;

import com.tencent.tmsecure.module.aresengine.AbsSysDao;
import com.tencent.tmsecure.module.aresengine.FilterResult;
import com.tencent.tmsecure.module.aresengine.IContactDao;
import com.tencent.tmsecure.module.aresengine.ILastCallLogDao;

final class CallFilterRule extends FilterRule {
  CallFilterRule(CallLogFilter callLogFilter, int i) {
    super();
    owner = callLogFilter;
    filterType = i;
  }

  private int filterType;
  final CallLogFilter owner;

  @Override
  final boolean matches() {
    boolean z = false;
    // Every list match is vetoed in state 2.
    boolean z2 = this.state != 2;
    Object obj;
    switch (this.filterType) {
    case 1:
      obj = owner.contactDao;
      break;
    case 2:
      obj = this.owner.recentDao;
      break;
    case 4:
      obj = this.owner.sysDao;
      break;
    default:
      obj = null;
      break;
    case 8:
      obj = owner.blackDao;
      break;
    case 16:
      obj = owner.whiteDao;
      break;
    }
    // Type 32 returns before the state check, so it matches even in state 2.
    if (obj == null && filterType == 32) {
      return true;
    } else if (obj instanceof IContactDao) {
      return z2 & ((IContactDao) obj).contains(this.data.phonenum, 0);
    } else {
      if (obj instanceof ILastCallLogDao) {
        return z2 & ((ILastCallLogDao) obj).contains(this.data.phonenum);
      }
      if (obj instanceof AbsSysDao) {
        return z2 & ((AbsSysDao) obj).contains(this.data.phonenum);
      }
    }
    return z;
  }

  @Override
  final void fillResult() {
    FilterResult filterResult = new FilterResult();
    filterResult.mData = this.data;
    filterResult.mParams = this.params;
    filterResult.mState = this.state;
    filterResult.mFilterfiled = this.filterField;
    // Only state 1 queues a hang-up.
    if (this.state != 0 && this.state == 1) {
      filterResult.mDotos.add(new FilterTaskRunner(this));
    }
    this.filterResult = filterResult;
  }
}
