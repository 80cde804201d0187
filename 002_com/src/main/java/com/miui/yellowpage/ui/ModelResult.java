/*
 * Result holder for one SuiteGroup loaded for a ModelFragment. It counts as having data whenever
 * model is non-null. copyResult makes a new holder for the same fragment that shares the same
 * model object.
 */
package com.miui.yellowpage.ui;

import com.miui.yellowpage.base.model.SuiteGroup;
import com.miui.yellowpage.request.BaseResult;

class ModelResult extends BaseResult {
    final ModelFragment fragment;
    
    ModelResult(ModelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean hasData() {
        boolean result;
        if(this.model == null) {
            result = false;
        }
        else {
            result = true;
        }

        return result;
    }

    @Override
    public BaseResult copyResult() {
        ModelResult result = new ModelResult(this.fragment);
        result.model = this.model;
        return result;
    }

    public SuiteGroup model;
}
