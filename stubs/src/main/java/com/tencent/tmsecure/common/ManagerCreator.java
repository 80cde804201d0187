package com.tencent.tmsecure.common;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the spam-filter SDK's manager registry: one instance of each manager class, made on
 * first request and created with the context given to TMSApplication.init; an init with another
 * context starts the registry afresh.
 */
public final class ManagerCreator {
    private static final Map<Class<?>, BaseManager> sManagers = new HashMap<Class<?>, BaseManager>();

    private static Context sContext;

    private ManagerCreator() {
    }

    public static synchronized <T extends BaseManager> T getManager(Class<T> managerClass) {
        if (sContext != TMSApplication.getApplicaionContext()) {
            sManagers.clear();
            sContext = TMSApplication.getApplicaionContext();
        }
        BaseManager manager = sManagers.get(managerClass);
        if (manager == null) {
            if (TMSApplication.getApplicaionContext() == null) {
                throw new IllegalStateException("TMSApplication.init was not called");
            }
            try {
                manager = managerClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + managerClass.getName(), e);
            }
            manager.onCreate(TMSApplication.getApplicaionContext());
            sManagers.put(managerClass, manager);
        }
        return managerClass.cast(manager);
    }
}
