package tms;

import com.tencent.tmsecure.module.aresengine.AresEngineFactor;
import com.tencent.tmsecure.module.aresengine.AresEngineManager;
import com.tencent.tmsecure.module.aresengine.ContactEntity;
import com.tencent.tmsecure.module.aresengine.DataFilter;
import com.tencent.tmsecure.module.aresengine.FilterResult;
import com.tencent.tmsecure.module.aresengine.IContactDao;
import com.tencent.tmsecure.module.aresengine.IEntityConverter;
import com.tencent.tmsecure.module.aresengine.ISmsDao;
import com.tencent.tmsecure.module.aresengine.SmsEntity;

import java.util.Map;

/**
 * Filters a message through the config's rules in ascending key order; the first rule that matches
 * decides. A matched message is kept from the inbox and written to the private message store.
 */
public final class SmsFilter extends DataFilter<SmsEntity> {
    IContactDao<? extends ContactEntity> contactDao;
    final SmsDropper smsBlocker = new SmsDropper(null);
    ISmsDao<? extends SmsEntity> dispatcher;

    @Override
    public FilterResult filter(SmsEntity data, Object... params) {
        AresEngineFactor factor = AresEngineManager.getAresEngineFactor();
        if (factor == null || data == null) {
            return null;
        }
        contactDao = factor.getPrivateListDao();
        dispatcher = factor.getPrivateSmsDao();
        IEntityConverter converter = factor.getEntityConverter();
        SmsEntity sms = converter != null ? converter.convert(data) : data;
        for (Map.Entry<Integer, Integer> entry : getConfig().entries().entrySet()) {
            SmsFilterRule rule = new SmsFilterRule(this);
            rule.data = sms;
            rule.params = params;
            rule.state = entry.getValue();
            rule.filterField = entry.getKey();
            if (rule.matches()) {
                rule.fillResult();
                return rule.filterResult;
            }
        }
        return null;
    }

    /** The task that stores sms in store once the handler runs the result. */
    @SuppressWarnings("unchecked")
    static Runnable access$2500(SmsFilter filter, final SmsEntity sms, final ISmsDao<? extends SmsEntity> store,
            final FilterResult result) {
        return new Runnable() {
            @Override
            public void run() {
                if (store != null) {
                    ((ISmsDao<SmsEntity>) store).insert(sms, result);
                }
            }
        };
    }
}
