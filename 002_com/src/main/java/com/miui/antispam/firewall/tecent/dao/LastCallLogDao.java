/*
 * Answers whether a number appears in a class-level list of call log entries shared by every
 * instance. The singleton is created lazily under the class lock, and the Context is not kept.
 */
package com.miui.antispam.firewall.tecent.dao;

import android.content.Context;

import com.tencent.tmsecure.module.aresengine.CallLogEntity;
import com.tencent.tmsecure.module.aresengine.ILastCallLogDao;

import java.util.ArrayList;
import java.util.List;

public class LastCallLogDao implements ILastCallLogDao {

    private static LastCallLogDao instance;
    private static List<CallLogEntity> callLogs = new ArrayList<CallLogEntity>();

    private LastCallLogDao(Context context) {
    }

    public static LastCallLogDao getInstance(Context context) {
        if (instance == null) {
            synchronized (LastCallLogDao.class) {
                if (instance == null) {
                    instance = new LastCallLogDao(context);
                }
            }
        }
        return instance;
    }

    @Override
    public boolean contains(String phoneNum) {
        // Uses exact string equality on phonenum, with no normalization or suffix matching. So
        // "+8613800138000" and "13800138000" do not match.
        for (CallLogEntity callLogEntity : callLogs) {
            if (callLogEntity.phonenum.equals(phoneNum)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void update(CallLogEntity callLogEntity) {
    }
}
