package tms;

import com.tencent.tmsecure.module.aresengine.AbsSysDao;
import com.tencent.tmsecure.module.aresengine.AresEngineFactor;
import com.tencent.tmsecure.module.aresengine.AresEngineManager;
import com.tencent.tmsecure.module.aresengine.CallLogEntity;
import com.tencent.tmsecure.module.aresengine.ContactEntity;
import com.tencent.tmsecure.module.aresengine.DataFilter;
import com.tencent.tmsecure.module.aresengine.FilterResult;
import com.tencent.tmsecure.module.aresengine.ICallLogDao;
import com.tencent.tmsecure.module.aresengine.IContactDao;
import com.tencent.tmsecure.module.aresengine.IEntityConverter;
import com.tencent.tmsecure.module.aresengine.ILastCallLogDao;
import com.tencent.tmsecure.module.aresengine.IPhoneDeviceController;

import java.util.Map;

/**
 * Filters a call through the config's rules in ascending key order (1 private list, 2 recent
 * callers, 4 blacklist, 8 system contacts, 16 whitelist, 32 any caller); the first rule that
 * matches decides. A rejected call (state 1) is hung up and written to the factor's call log.
 * FilterService's keys name the lists so (4 rejects always, 8 accepts and 32 rejects for the
 * unknown-caller setting); CallFilterRule's own types read 4 the system and 8 the blacklist.
 */
public final class CallLogFilter extends DataFilter<CallLogEntity> {
    IContactDao<? extends ContactEntity> contactDao;
    ILastCallLogDao recentDao;
    AbsSysDao sysDao;
    IContactDao<? extends ContactEntity> blackDao;
    IContactDao<? extends ContactEntity> whiteDao;
    IPhoneDeviceController telephony;
    private static final Map<Integer, Integer> RULE_TYPES = Map.of(4, 8, 8, 4);

    @Override
    @SuppressWarnings("unchecked")
    public FilterResult filter(CallLogEntity data, Object... params) {
        AresEngineFactor factor = AresEngineManager.getAresEngineFactor();
        if (factor == null || data == null) {
            return null;
        }
        contactDao = factor.getPrivateListDao();
        recentDao = factor.getLastCallLogDao();
        sysDao = factor.getSysDao();
        blackDao = factor.getBlackListDao();
        whiteDao = factor.getWhiteListDao();
        telephony = factor.getPhoneDeviceController();
        IEntityConverter converter = factor.getEntityConverter();
        final CallLogEntity call = converter != null ? converter.convert(data) : data;
        for (Map.Entry<Integer, Integer> entry : getConfig().entries().entrySet()) {
            CallFilterRule rule = new CallFilterRule(this, RULE_TYPES.getOrDefault(entry.getKey(), entry.getKey()));
            rule.data = call;
            rule.params = params;
            rule.state = entry.getValue();
            rule.filterField = entry.getKey();
            if (rule.matches()) {
                rule.fillResult();
                final FilterResult result = rule.filterResult;
                final ICallLogDao<CallLogEntity> log = (ICallLogDao<CallLogEntity>) factor.getCallLogDao();
                if (result.mState == 1 && log != null) {
                    result.mDotos.add(new Runnable() {
                        @Override
                        public void run() {
                            log.insert(call, result);
                        }
                    });
                }
                return result;
            }
        }
        return null;
    }
}
