package com.tencent.tmsecure.module.aresengine;

/**
 * Part of the stand-in for the spam-filter SDK's interception engine (com.tencent.tmsecure), which
 * no package registry serves: 
 * supplies the parts of one intercepter. The incoming call and SMS builders are the ones in the
 * app's tms package; the system call log has no monitor of its own here.
 */
public abstract class DataIntercepterBuilder<T extends TelephonyEntity> {
    public abstract DataMonitor<T> getDataMonitor();

    public abstract DataFilter<T> getDataFilter();

    public abstract DataHandler getDataHandler();

    protected abstract String getName();

    DataIntercepter<T> build() {
        return new DataIntercepter<T>(getName(), getDataMonitor(), getDataFilter(), getDataHandler());
    }

    public static DataIntercepterBuilder<CallLogEntity> createInComingCallIntercepterBuilder() {
        return new tms.CallLogInterceptorBuilder();
    }

    public static DataIntercepterBuilder<SmsEntity> createInComingSmsIntercepterBuilder() {
        return new tms.SmsInterceptorBuilder();
    }

    public static DataIntercepterBuilder<CallLogEntity> createSystemCallLogIntercepterBuilder() {
        return new DataIntercepterBuilder<CallLogEntity>() {
            @Override
            public DataMonitor<CallLogEntity> getDataMonitor() {
                return new DataMonitor<CallLogEntity>() {
                };
            }

            @Override
            public DataFilter<CallLogEntity> getDataFilter() {
                return new tms.CallLogFilter();
            }

            @Override
            public DataHandler getDataHandler() {
                return new DataHandler();
            }

            @Override
            protected String getName() {
                return "system_call";
            }
        };
    }
}
