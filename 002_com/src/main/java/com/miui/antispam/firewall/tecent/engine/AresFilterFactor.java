/*
 * Supplies the Ares engine with the app's data access objects, one for each role the engine asks
 * about: blacklist, whitelist and private contact lists, regular and private call logs and SMS
 * stores, keywords, the last-call log and system access. Most getters return a getInstance or
 * getDefaultInstance result built from the stored context. The entity converter is instead created
 * anew on each call. BlackListObserver and KeywordObserver cast the results of getBlackListDao and
 * getKeyWordDao to ContactCacheDao and KeywordCache, so those two getters must keep returning
 * those types.
 */
package com.miui.antispam.firewall.tecent.engine;

import android.content.Context;

import com.miui.antispam.firewall.tecent.dao.ContactCacheDao;
import com.miui.antispam.firewall.tecent.dao.CallLogInsertDao;
import com.miui.antispam.firewall.tecent.dao.DefaultSmsInsertDao;
import com.miui.antispam.firewall.tecent.dao.ContactProviderDao;
import com.miui.antispam.firewall.tecent.dao.LastCallLogDao;
import com.miui.antispam.firewall.tecent.dao.DefaultCallLogInsertDao;
import com.miui.antispam.firewall.tecent.dao.StaticContactDao;
import com.miui.antispam.firewall.tecent.dao.SmsInsertDao;
import com.miui.antispam.firewall.tecent.dao.DefaultSysDao;
import com.miui.antispam.firewall.tecent.dao.KeywordCache;
import com.tencent.tmsecure.module.aresengine.AbsSysDao;
import com.tencent.tmsecure.module.aresengine.AresEngineFactor;
import com.tencent.tmsecure.module.aresengine.CallLogEntity;
import com.tencent.tmsecure.module.aresengine.ContactEntity;
import com.tencent.tmsecure.module.aresengine.ICallLogDao;
import com.tencent.tmsecure.module.aresengine.IContactDao;
import com.tencent.tmsecure.module.aresengine.IEntityConverter;
import com.tencent.tmsecure.module.aresengine.IKeyWordDao;
import com.tencent.tmsecure.module.aresengine.ILastCallLogDao;
import com.tencent.tmsecure.module.aresengine.IPhoneDeviceController;
import com.tencent.tmsecure.module.aresengine.ISmsDao;
import com.tencent.tmsecure.module.aresengine.SmsEntity;

public final class AresFilterFactor extends AresEngineFactor {

    /**
     * Context handed to the DAO factories; FilterService passes its application context here.
     */
    private Context mContext;

    public AresFilterFactor(Context context) {
        mContext = context;
    }
    
    @Override
    public IContactDao<? extends ContactEntity> getBlackListDao() {
        return ContactCacheDao.getInstance(mContext);
    }

    @Override
    public ICallLogDao<? extends CallLogEntity> getCallLogDao() {
        return CallLogInsertDao.getInstance(mContext);
    }

    @Override
    public IEntityConverter getEntityConverter() {
        // A new converter per call; the class holds no state, so sharing one would behave the
        // same.
        return new DataEntityConverter();
    }

    @Override
    public IKeyWordDao getKeyWordDao() {
        return KeywordCache.getInstance(mContext);
    }

    @Override
    public ILastCallLogDao getLastCallLogDao() {
        return LastCallLogDao.getInstance(mContext);
    }

    @Override
    public ICallLogDao<? extends CallLogEntity> getPrivateCallLogDao() {
        return DefaultCallLogInsertDao.getDefaultInstance(mContext);
    }

    @Override
    public IContactDao<? extends ContactEntity> getPrivateListDao() {
        return StaticContactDao.getInstance(mContext);
    }

    @Override
    public ISmsDao<? extends SmsEntity> getPrivateSmsDao() {
        return DefaultSmsInsertDao.getDefaultInstance(mContext);
    }

    @Override
    public ISmsDao<? extends SmsEntity> getSmsDao() {
        return SmsInsertDao.getInstance(mContext);
    }

    @Override
    public IContactDao<? extends ContactEntity> getWhiteListDao() {
        // The whitelist comes from ContactProviderDao, while the blacklist comes from
        // ContactCacheDao, which BlackListObserver resets on changes.
        return ContactProviderDao.getInstance(mContext);
    }

    @Override
    public IPhoneDeviceController getPhoneDeviceController() {
        // Keeps the base class's controller; the override changes nothing.
        return super.getPhoneDeviceController();
    }

    @Override
    public AbsSysDao getSysDao() {
        // The only getter here that doesn't take the context.
        return DefaultSysDao.getInstance();
    }
}
