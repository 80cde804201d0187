/*
 * Shows a short toast after a memory clear, reading the freed and total amounts from the
 * ClearMemoryRunnable that posted it.
 */
package miui.mihome.taskmanager;

import android.widget.Toast;

import com.xiaomi.common.library.utils.ToastUtil;

class ToastRunnable implements Runnable {
    final ClearMemoryRunnable owner;

    ToastRunnable(ClearMemoryRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        String toastText;
        // Above 1024 the message gives both amounts as formatted by ClearButton. At 1024 or less
        // the fixed nothing-cleared message is used, so 512 freed shows that text.
        if (owner.freedMemory > 1024) {
            toastText = owner.owner.taskManagerView.getResources().getString(
                    R.string.have_cleared_memroy_with_totalmemory,
                    ClearButton.getFormatedMemory(owner.freedMemory, true),
                    ClearButton.getFormatedMemory(owner.totalMemory, true));
        } else {
            toastText = owner.owner.taskManagerView.getResources()
                    .getString(R.string.have_cleared_zero_memroy_with_totalmemory);
        }
        ToastUtil.makeToast(((TaskManagerView) owner.owner.taskManagerView).getContext(),
                toastText, Toast.LENGTH_SHORT).show();
    }
}
