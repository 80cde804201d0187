package com.android.contacts.simcontacts;

/**
 * Result callbacks of MiuiSimContactService's import and delete runs, as SimOperationThread calls
 * them: progress after each applied step, onCancel once when the user cancels, and
 * onOperationFinished when a run that was not canceled ends. The service holds it as
 * resultListener; SimServiceListener shows the results on the SIM contact screen.
 */
public interface CallLogEntry {
    void onProgressUpdate(int titleId, int total, int done, SimCommUtils.SimOperation operation);

    void onCancel();

    void onOperationFinished(SimCommUtils.SimOperation operation);
}
