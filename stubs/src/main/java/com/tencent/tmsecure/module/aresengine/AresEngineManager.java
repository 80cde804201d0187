package com.tencent.tmsecure.module.aresengine;

import android.content.Context;

import com.tencent.tmsecure.common.BaseManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the stand-in for the spam-filter SDK's interception engine (com.tencent.tmsecure), which
 * no package registry serves: 
 * holds the app's factor and the intercepters, each found by its builder's name.
 */
public class AresEngineManager extends BaseManager {
    private static volatile AresEngineFactor sFactor;
    private final Map<String, DataIntercepter<? extends TelephonyEntity>> mIntercepters =
            new LinkedHashMap<String, DataIntercepter<? extends TelephonyEntity>>();

    @Override
    public void onCreate(Context context) {
    }

    public void setAresEngineFactor(AresEngineFactor factor) {
        sFactor = factor;
    }

    public static AresEngineFactor getAresEngineFactor() {
        return sFactor;
    }

    /** Adds the intercepter that builder makes, replacing one of the same name, and starts it. */
    public synchronized <T extends TelephonyEntity> DataIntercepter<T> addIntercepter(DataIntercepterBuilder<T> builder) {
        DataIntercepter<T> intercepter = builder.build();
        DataIntercepter<? extends TelephonyEntity> old = mIntercepters.put(intercepter.name(), intercepter);
        if (old != null && old.dataMonitor() != null) {
            old.dataMonitor().unbind();
        }
        if (intercepter.dataMonitor() != null) {
            intercepter.dataMonitor().bind();
        }
        return intercepter;
    }

    /** @throws IllegalArgumentException when no intercepter has that name. */
    public synchronized DataIntercepter<? extends TelephonyEntity> findIntercepter(String name) {
        DataIntercepter<? extends TelephonyEntity> intercepter = mIntercepters.get(name);
        if (intercepter == null) {
            throw new IllegalArgumentException("no intercepter " + name);
        }
        return intercepter;
    }
}
