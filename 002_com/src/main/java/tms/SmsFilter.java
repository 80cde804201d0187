package tms;

import com.tencent.tmsecure.common.ManagerCreator;
import com.tencent.tmsecure.common.TMSApplication;
import com.tencent.tmsecure.module.aresengine.AresEngineFactor;
import com.tencent.tmsecure.module.aresengine.AresEngineManager;
import com.tencent.tmsecure.module.aresengine.ContactEntity;
import com.tencent.tmsecure.module.aresengine.DataFilter;
import com.tencent.tmsecure.module.aresengine.FilterResult;
import com.tencent.tmsecure.module.aresengine.IContactDao;
import com.tencent.tmsecure.module.aresengine.IEntityConverter;
import com.tencent.tmsecure.module.aresengine.IKeyWordDao;
import com.tencent.tmsecure.module.aresengine.ISmsDao;
import com.tencent.tmsecure.module.aresengine.SmsEntity;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import pelmelix.common.module.update.UpdateManager;

/**
 * Filters a message through the config's rules in ascending key order; the first rule that
 * decides ends the filtering. Key 1 is the private list (SmsFilterRule: in state 2 the message
 * goes to the private message store); the other keys look the message up in 2 the whitelist,
 * 4 the blacklist, 8 the system contacts, 16 the recent callers, 32 the keywords (in its body:
 * the user's, and the words of the SMS rules that the rule update installed),
 * 64 and 128 any sender. A rule whose lookup matches decides in state 0 (the message passes) and
 * 1 (it is blocked: kept from the inbox and written to the factor's SMS store, the blocked
 * list); any other state leaves the message to the next key.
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
            int key = entry.getKey();
            int state = entry.getValue();
            if (key == 1) {
                SmsFilterRule rule = new SmsFilterRule(this);
                rule.data = sms;
                rule.params = params;
                rule.state = state;
                rule.filterField = key;
                if (rule.matches()) {
                    rule.fillResult();
                    return rule.filterResult;
                }
            } else if ((state == 0 || state == 1) && listed(factor, key, sms)) {
                FilterResult result = new FilterResult();
                result.mData = sms;
                result.mParams = params;
                result.mState = state;
                result.mFilterfiled = key;
                if (state == 1) {
                    smsBlocker.blockSms(params);
                    result.mDotos.add(access$2500(this, sms, factor.getSmsDao(), result));
                }
                return result;
            }
        }
        return null;
    }

    private static boolean listed(AresEngineFactor factor, int key, SmsEntity sms) {
        switch (key) {
            case 2:
                return contains(factor.getWhiteListDao(), sms.phonenum);
            case 4:
                return contains(factor.getBlackListDao(), sms.phonenum);
            case 8:
                return factor.getSysDao() != null && factor.getSysDao().contains(sms.phonenum);
            case 16:
                return factor.getLastCallLogDao() != null && factor.getLastCallLogDao().contains(sms.phonenum);
            case 32:
                IKeyWordDao keywords = factor.getKeyWordDao();
                return sms.body != null && (keywords != null && keywords.contains(sms.body) || inSmsRules(sms.body));
            case 64:
            case 128:
                return true;
            default:
                return false;
        }
    }

    /** Whether text holds a word of the installed SMS rules (a word a line after the version line). */
    private static boolean inSmsRules(String text) {
        if (TMSApplication.getApplicaionContext() == null) {
            return false; // the SDK not started: no rules installed
        }
        File rules = new File(ManagerCreator.getManager(UpdateManager.class).getUpdateFilePath(4));
        try {
            List<String> lines = rules.isFile() ? Files.readAllLines(rules.toPath(), StandardCharsets.UTF_8) : null;
            for (int i = 1; lines != null && i < lines.size(); i++) {
                if (!lines.get(i).trim().isEmpty() && text.contains(lines.get(i).trim())) {
                    return true;
                }
            }
        } catch (IOException e) {
            // An unreadable rule file names no word.
        }
        return false;
    }

    private static boolean contains(IContactDao<? extends ContactEntity> list, String number) {
        return list != null && number != null && list.contains(number, 1);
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
