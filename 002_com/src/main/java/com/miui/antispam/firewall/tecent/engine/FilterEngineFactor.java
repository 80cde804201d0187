/*
 * Supplies the filtering engine with its data access objects, each one obtained from the
 * getInstance method of a DAO class in this package, using the context given at construction. The
 * entity converter is built fresh on each call, and the phone device controller is left to the
 * parent class.
 */
package com.miui.antispam.firewall.tecent.engine;

import android.content.Context;

import com.miui.antispam.firewall.tecent.dao.BlackListDao;
import com.miui.antispam.firewall.tecent.dao.CallLogDao;
import com.miui.antispam.firewall.tecent.dao.KeyWordDao;
import com.miui.antispam.firewall.tecent.dao.LastCallLogDao;
import com.miui.antispam.firewall.tecent.dao.PrivateCallLogDao;
import com.miui.antispam.firewall.tecent.dao.PrivateListDao;
import com.miui.antispam.firewall.tecent.dao.PrivateSmsDao;
import com.miui.antispam.firewall.tecent.dao.SmsDao;
import com.miui.antispam.firewall.tecent.dao.SysDao;
import com.miui.antispam.firewall.tecent.dao.WhiteListDao;

import pelmelix.bg.module.aresengine.AresEngineFactor;
import pelmelix.bg.module.aresengine.PhoneDeviceController;
import pelmelix.common.module.aresengine.AbsSysDao;
import pelmelix.common.module.aresengine.CallLogEntity;
import pelmelix.common.module.aresengine.ContactEntity;
import pelmelix.common.module.aresengine.ICallLogDao;
import pelmelix.common.module.aresengine.IContactDao;
import pelmelix.common.module.aresengine.IEntityConverter;
import pelmelix.common.module.aresengine.IKeyWordDao;
import pelmelix.common.module.aresengine.ILastCallLogDao;
import pelmelix.common.module.aresengine.ISmsDao;
import pelmelix.common.module.aresengine.SmsEntity;

public final class FilterEngineFactor extends AresEngineFactor
{
  /**
   * This is set only in the constructor and is passed to every getInstance call, so each getter
   * depends on the context given there.
   */
  private Context mContext;

  @Override
  public ICallLogDao<? extends CallLogEntity> getCallLogDao() {
    // This covers regular calls; getPrivateCallLogDao returns the separate private call log DAO.
    return CallLogDao.getInstance(this.mContext);
  }

  @Override
  public IContactDao<? extends ContactEntity> getBlackListDao() {
    return BlackListDao.getInstance(this.mContext);
  }

  @Override
  public IContactDao<? extends ContactEntity> getWhiteListDao() {
    return WhiteListDao.getInstance(this.mContext);
  }

  @Override
  public ISmsDao<? extends SmsEntity> getSmsDao() {
    return SmsDao.getInstance(this.mContext);
  }

  @Override
  public IKeyWordDao getKeyWordDao() {
    return KeyWordDao.getInstance(this.mContext);
  }

  @Override
  public IEntityConverter getEntityConverter() {
    // Unlike the other getters, this one skips getInstance and returns a new converter on every
    // call.
    return new EntityConverter();
  }

  @Override
  public IContactDao<? extends ContactEntity> getPrivateListDao() {
    return PrivateListDao.getInstance(this.mContext);
  }

  @Override
  public ISmsDao<? extends SmsEntity> getPrivateSmsDao() {
    return PrivateSmsDao.getInstance(this.mContext);
  }

  @Override
  public ILastCallLogDao getLastCallLogDao() {
    return LastCallLogDao.getInstance(this.mContext);
  }

  @Override
  public PhoneDeviceController getPhoneDeviceController() {
    // This only delegates to the parent, so the override adds no behavior of its own.
    return super.getPhoneDeviceController();
  }

  @Override
  public AbsSysDao getSysDao() {
    return SysDao.getInstance(this.mContext);
  }

  @Override
  public ICallLogDao<? extends CallLogEntity> getPrivateCallLogDao() {
    return PrivateCallLogDao.getInstance(this.mContext);
  }

  /**
   * The context is stored as given, without a null check, and is only used later when a getter
   * asks a DAO for its instance.
   */
  public FilterEngineFactor(Context context) {
    this.mContext = context;
  }
}
