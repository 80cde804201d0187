package tms;

import com.tencent.tmsecure.module.aresengine.FilterResult;
import com.tencent.tmsecure.module.aresengine.TelephonyEntity;

/**
 * One rule of a filter's config: its key (filterField) and state, tried on one call or message.
 * matches() decides, fillResult() builds filterResult for a match.
 */
abstract class FilterRule {
    TelephonyEntity data;
    Object[] params;
    int state;
    int filterField;
    FilterResult filterResult;

    abstract boolean matches();

    abstract void fillResult();
}
