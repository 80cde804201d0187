/*
 * Supplies the incoming-call interception pipeline under the name "incoming_call": a
 * CallLogMonitor built on the application context as the source, a CallLogFilter to judge each
 * call, and a plain DataHandler.
 */
package tms;

import android.content.Context;

import com.tencent.tmsecure.common.TMSApplication;
import com.tencent.tmsecure.module.aresengine.CallLogEntity;
import com.tencent.tmsecure.module.aresengine.DataFilter;
import com.tencent.tmsecure.module.aresengine.DataHandler;
import com.tencent.tmsecure.module.aresengine.DataIntercepterBuilder;
import com.tencent.tmsecure.module.aresengine.DataMonitor;

public final class CallLogInterceptorBuilder extends DataIntercepterBuilder<CallLogEntity> {
  @Override
  public final DataMonitor<CallLogEntity> getDataMonitor() {
    return new CallLogMonitor(context);
  }

  @Override
  public final DataFilter<CallLogEntity> getDataFilter() {
    Context context = this.context;
    return new CallLogFilter();
  }

  @Override
  public final DataHandler getDataHandler() {
    return new DataHandler();
  }

  @Override
  protected final String getName() {
    return "incoming_call";
  }

  /**
   * Captured from TMSApplication when the builder is constructed; getDataMonitor passes it to each
   * new monitor.
   */
  private Context context = TMSApplication.getApplicaionContext();
}
