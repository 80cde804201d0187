/*
 * Holds the service data loaded for PackageSelectFragment as a loader result.
 */
package com.miui.yellowpage.ui;

import com.miui.yellowpage.base.model.ServiceData;
import com.miui.yellowpage.request.BaseResult;

class ServiceInfoResult extends BaseResult {
    public ServiceData serviceData;
    final PackageSelectFragment fragment;

    ServiceInfoResult(PackageSelectFragment packageSelectFragment) {
        fragment = packageSelectFragment;
    }

    @Override
    public boolean hasData() {
        // A result has data exactly when serviceData is non-null.
        return this.serviceData != null;
    }

    @Override
    public BaseResult copy() {
        // The copy shares the same ServiceData object rather than duplicating it.
        ServiceInfoResult serviceInfoResult = new ServiceInfoResult(fragment);
        serviceInfoResult.serviceData = this.serviceData;
        return serviceInfoResult;
    }
	
}
