/*
 * Supplies the incoming-SMS interception pipeline under the name "incoming_sms": an SmsMonitor as
 * the source, an SmsFilter to judge each message and a plain DataHandler. Unlike the call builder,
 * neither the monitor nor the filter receives the context.
 */
package tms;

import android.content.Context;

import com.tencent.tmsecure.common.TMSApplication;
import com.tencent.tmsecure.module.aresengine.DataFilter;
import com.tencent.tmsecure.module.aresengine.DataHandler;
import com.tencent.tmsecure.module.aresengine.DataIntercepterBuilder;
import com.tencent.tmsecure.module.aresengine.DataMonitor;
import com.tencent.tmsecure.module.aresengine.SmsEntity;

public final class SmsInterceptorBuilder extends DataIntercepterBuilder<SmsEntity> {
  @Override
  public final DataMonitor<SmsEntity> getDataMonitor() {
    return new SmsMonitor();
  }

  @Override
  public final DataFilter<SmsEntity> getDataFilter() {
    Context context = this.context;
    return new SmsFilter();
  }

  @Override
  public final DataHandler getDataHandler() {
    return new DataHandler();
  }

  @Override
  protected final String getName() {
    return "incoming_sms";
  }

  private Context context = TMSApplication.getApplicaionContext();
}
