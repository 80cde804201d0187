package com.tencent.tmsecure.module.aresengine;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in for the spam-filter SDK's interception engine (com.tencent.tmsecure), which
 * no package registry serves: 
 * the rule that matched (mFilterfiled), its state, and the tasks that the handler runs.
 */
public class FilterResult {
    public TelephonyEntity mData;
    public Object[] mParams;
    public int mState;
    public int mFilterfiled;
    public List<Runnable> mDotos = new ArrayList<Runnable>();
}
