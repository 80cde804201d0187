package tms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tencent.tmsecure.module.aresengine.AbsSysDao;
import com.tencent.tmsecure.module.aresengine.AresEngineFactor;
import com.tencent.tmsecure.module.aresengine.AresEngineManager;
import com.tencent.tmsecure.module.aresengine.CallLogEntity;
import com.tencent.tmsecure.module.aresengine.ContactEntity;
import com.tencent.tmsecure.module.aresengine.DataIntercepterBuilder;
import com.tencent.tmsecure.module.aresengine.FilterConfig;
import com.tencent.tmsecure.module.aresengine.FilterResult;
import com.tencent.tmsecure.module.aresengine.ICallLogDao;
import com.tencent.tmsecure.module.aresengine.IContactDao;
import com.tencent.tmsecure.module.aresengine.IEntityConverter;
import com.tencent.tmsecure.module.aresengine.IKeyWordDao;
import com.tencent.tmsecure.module.aresengine.ILastCallLogDao;
import com.tencent.tmsecure.module.aresengine.IPhoneDeviceController;
import com.tencent.tmsecure.module.aresengine.ISmsDao;
import com.tencent.tmsecure.module.aresengine.SmsEntity;

import com.miui.antispam.firewall.tecent.engine.DataEntityConverter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * Incoming calls and messages through the tms rules, as FilterService joins them: the intercepters
 * that DataIntercepterBuilder makes, under a config, with the app's lists behind the engine factor.
 */
public class IncomingFilterTest {
    static final String BLACK = "13800138000";
    static final String WHITE = "10086";
    static final String PRIVATE = "13911112222";

    final List<String> loggedCalls = new ArrayList<String>();
    final List<String> privateSms = new ArrayList<String>();
    int hangups;
    AresEngineManager engine;

    @Before
    public void setUp() {
        engine = new AresEngineManager();
        engine.setAresEngineFactor(new Factor());
        engine.addIntercepter(DataIntercepterBuilder.createInComingCallIntercepterBuilder());
        engine.addIntercepter(DataIntercepterBuilder.createInComingSmsIntercepterBuilder());
    }

    private void ring(FilterConfig config, String number) {
        engine.findIntercepter("incoming_call").dataFilter().setConfig(config);
        CallLogEntity call = new CallLogEntity();
        call.phonenum = number;
        call.type = 1;
        ((CallLogMonitor) engine.findIntercepter("incoming_call").dataMonitor()).notifyDataReached(call);
    }

    @Test
    public void blacklistedCallerIsHungUpAndLoggedWhileWhitelistedOneRings() {
        // FilterService's key 4 is the blacklist.
        FilterConfig config = new FilterConfig();
        config.set(4, 1);
        config.set(16, 0);
        ring(config, BLACK);
        assertEquals(1, hangups);
        assertEquals(1, loggedCalls.size());
        assertEquals(BLACK, loggedCalls.get(0));

        ring(config, WHITE);
        assertEquals(1, hangups);
        assertEquals(1, loggedCalls.size());
    }

    @Test
    public void rulesAreTriedInKeyOrderAndAnyCallerRuleCatchesTheRest() {
        FilterConfig config = new FilterConfig();
        config.set(32, 1);
        config.set(16, 0);
        ring(config, WHITE);
        assertEquals(0, hangups);
        ring(config, "555");
        assertEquals(1, hangups);
    }

    @Test
    public void stateTwoVetoesAListMatchButNotTheAnyCallerRule() {
        CallLogFilter filter = new CallLogFilter();
        FilterConfig config = new FilterConfig();
        config.set(4, 2);
        filter.setConfig(config);
        CallLogEntity call = new CallLogEntity();
        call.phonenum = BLACK;
        assertNull(filter.filter(call));

        config.set(32, 2);
        FilterResult result = filter.filter(call);
        assertEquals(32, result.mFilterfiled);
        assertTrue(result.mDotos.isEmpty());
    }

    @Test
    public void messageFromPrivateContactIsKeptFromTheInboxAndStoredPrivately() {
        FilterConfig config = new FilterConfig();
        config.set(1, 2);
        config.set(32, 1);
        engine.findIntercepter("incoming_sms").dataFilter().setConfig(config);
        SmsMonitor monitor = (SmsMonitor) engine.findIntercepter("incoming_sms").dataMonitor();

        SmsEntity sms = new SmsEntity();
        sms.phonenum = PRIVATE;
        sms.body = "hello";
        monitor.notifyDataReached(sms, 0, null);
        assertEquals(1, privateSms.size());
        assertEquals("hello", privateSms.get(0));

        sms.phonenum = "555";
        monitor.notifyDataReached(sms, 0, null);
        assertEquals(1, privateSms.size());
    }

    private static IContactDao<ContactEntity> list(final String number) {
        return new IContactDao<ContactEntity>() {
            @Override
            public boolean contains(String phoneNumber, int protocolType) {
                return number.equals(phoneNumber);
            }
        };
    }

    private final class Factor extends AresEngineFactor {
        @Override
        public IContactDao<? extends ContactEntity> getBlackListDao() {
            return list(BLACK);
        }

        @Override
        public IContactDao<? extends ContactEntity> getWhiteListDao() {
            return list(WHITE);
        }

        @Override
        public IContactDao<? extends ContactEntity> getPrivateListDao() {
            return list(PRIVATE);
        }

        @Override
        public ICallLogDao<? extends CallLogEntity> getCallLogDao() {
            return new ICallLogDao<CallLogEntity>() {
                @Override
                public long insert(CallLogEntity callLog, FilterResult filterResult) {
                    loggedCalls.add(callLog.phonenum);
                    return loggedCalls.size();
                }
            };
        }

        @Override
        public ISmsDao<? extends SmsEntity> getPrivateSmsDao() {
            return new ISmsDao<SmsEntity>() {
                @Override
                public long insert(SmsEntity sms, FilterResult filterResult) {
                    privateSms.add(sms.body);
                    return privateSms.size();
                }
            };
        }

        @Override
        public IPhoneDeviceController getPhoneDeviceController() {
            return new IPhoneDeviceController() {
                @Override
                public boolean hangup() {
                    hangups++;
                    return true;
                }
            };
        }

        @Override
        public IEntityConverter getEntityConverter() {
            return new DataEntityConverter();
        }

        @Override
        public ICallLogDao<? extends CallLogEntity> getPrivateCallLogDao() {
            return null;
        }

        @Override
        public ISmsDao<? extends SmsEntity> getSmsDao() {
            return null;
        }

        @Override
        public IKeyWordDao getKeyWordDao() {
            return null;
        }

        @Override
        public ILastCallLogDao getLastCallLogDao() {
            return null;
        }

        @Override
        public AbsSysDao getSysDao() {
            return null;
        }
    }
}
