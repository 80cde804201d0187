package com.xiaomi.xmsf.account.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The quota that the status server reports is cached in the account's user data as a string
 * (MiCloudStatusHandler) and read back by the settings screens to pick their storage warning.
 */
public class MiCloudStatusInfoTest {

    @Test
    public void quotaSurvivesTheUserDataCache() {
        Map<String, Object> quota = new HashMap<String, Object>();
        quota.put("total", 5368709120L);
        quota.put("used", 5100273664L);
        quota.put("warn", "low_percent");
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("quota", quota);
        MiCloudStatusInfo fromServer = new MiCloudStatusInfo("1001");
        fromServer.parseMap(data);

        MiCloudStatusInfo cached = new MiCloudStatusInfo("1001");
        cached.parseQuotaString(fromServer.parseToQuotaInfo());

        assertEquals("low_percent", cached.getQuotaInfo().getWarn());
        assertEquals(5368709120L, cached.getQuotaInfo().getTotal());
        assertEquals(5100273664L, cached.getQuotaInfo().getUsed());
    }

    @Test
    public void noQuotaWithoutOneFromTheServerOrFromADamagedCache() {
        MiCloudStatusInfo info = new MiCloudStatusInfo("1001");
        info.parseMap(new HashMap<String, Object>());
        assertNull(info.getQuotaInfo());
        assertNull(info.parseToQuotaInfo());

        info.parseQuotaString("{not json");
        assertNull(info.getQuotaInfo());
    }
}
