/*
 * Runnable that forwards a stored intent and context to the model's handlePackageChange, so that
 * work runs on whichever thread executes the task.
 */
package com.android.launcher2;

import android.content.Context;
import android.content.Intent;

class ModelIntentTask implements Runnable
{
    final LauncherModel2 model;
    final Context context;
    final Intent intent;

    ModelIntentTask(final LauncherModel2 _model, final Context _context, final Intent _intent)
    {
        super();
        model = _model;
        context = _context;
        intent = _intent;
    }

    @Override
    public void run()
    {
        model.handlePackageChange(context, intent);
    }
}
