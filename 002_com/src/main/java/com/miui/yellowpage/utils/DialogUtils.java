/*
 * Builds and shows the app's dialogs from the given context: blacklist add and remove
 * confirmations, a two-SIM chooser, and a user-agreement prompt with two clickable link texts. The
 * blacklist dialogs hand the number and context to their OK listeners. The chooser sends SIM icon
 * taps and cancels to listeners that share one download listener and the dialog. The chooser
 * reports by boolean and the agreement method by returned dialog whether anything was shown.
 */
package com.miui.yellowpage.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ixtavex.android.app.AlertDialogBuilder;
import ixtavex.android.app.BusyDialog;

import com.miui.selterix.R;

import miui.msim.telephony2.TelephonyBackend;
import miui.msim.telephony2.TelephonyManagerFactory;
import miui.provider.yellowpage.utils.SimUtils;

public class DialogUtils {
    public static void showAddBlacklistDialog(Context context, String number) {
        // The blacklist change happens only in AddBlacklistListener when OK is pressed; cancel is
        // given no listener.
        new AlertDialogBuilder(context)
            .setTitle(R.string.confirm_to_add_blacklist)
            .setPositiveButton(android.R.string.ok, new AddBlacklistListener(number, context))
            .setNegativeButton(android.R.string.cancel, null)
            .create()
            .show();
    }

    public static void showRemoveBlacklistDialog(Context context, String number) {
        new AlertDialogBuilder(context)
            .setTitle(R.string.confirm_to_remove_blacklist)
            .setPositiveButton(android.R.string.ok, new RemoveBlacklistListener(number, context))
            .setNegativeButton(android.R.string.cancel, null)
            .create()
            .show();
    }

    public static boolean showTwoSimCardDialog(Context context, String showMessage, String msgContent, DownloadListener listener) {
        // Only a count of exactly two SIMs gets the chooser; any other count returns false at
        // once, so the caller must handle the no-dialog path itself.
        if (SimUtils.getSimCount(context) != 2) {
            return false;
        }

        AlertDialogBuilder builder = new AlertDialogBuilder(context).setTitle(showMessage);

        View view = LayoutInflater.from(context).inflate(R.layout.two_sim_cards_dlg_custom_view, null);
        ((TextView) view.findViewById(R.id.message)).setText(msgContent);

        TelephonyBackend manager = TelephonyManagerFactory.getInstance(context);
        ImageView simOneIcon = ((ImageView) view.findViewById(R.id.icon_sim_card1));
        // Slot 0's subscription state is used directly as the icon's image resource; slot 1 below
        // is set up the same way.
        simOneIcon.setImageResource(manager.getSubscriptionState(0));
        ((TextView) view.findViewById(R.id.text_sim_card1)).setText(manager.getSimDisplayName(0));
        ImageView simTwoIcon = ((ImageView) view.findViewById(R.id.icon_sim_card2));
        simTwoIcon.setImageResource(manager.getSubscriptionState(1));
        ((TextView) view.findViewById(R.id.text_sim_card2)).setText(manager.getSimDisplayName(1));

        // The dialog is created before the icon listeners are attached because each listener is
        // handed this dialog.
        Dialog dialog = builder.setView(view)
            .setOnCancelListener(new DialogCancelListener(listener))
            .create();
        // SIM 1's icon goes to DialogNegativeListener and SIM 2's to DialogPositiveListener, both
        // holding the same download listener and dialog.
        simOneIcon.setOnClickListener(new DialogNegativeListener(listener, dialog));
        simTwoIcon.setOnClickListener(new DialogPositiveListener(listener, dialog));
        dialog.show();
        return true;
    }

    /**
     * A negative message id returns null without building anything; a title is set only when
     * greater than zero, so 0 leaves the dialog untitled.
     */
    public static BusyDialog createUserAgreementDialog(Context context, int title, int message, DialogInterface.OnClickListener l) {
        BusyDialog dialog = null;
        if (message >= 0) {
            Resources res = context.getResources();
            String spanStr1 = res.getString(R.string.user_agreement2);
            String spanStr2 = res.getString(R.string.user_agreement4);
            // The message resource is a format string taking both link texts as arguments, so both
            // appear inside the content searched below.
            String content = res.getString(message, spanStr1, spanStr2);
            LicenseAgreementListener callback1 = new LicenseAgreementListener(context);
            LicensePrivacyListener callback2 = new LicensePrivacyListener(context);
            SpannableStringBuilder msg = new SpannableStringBuilder(content);
            msg.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.v5_primary_text_color_light)),
                    0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // indexOf finds the first occurrence of each link text, and the span covers it
            // exactly, e.g. a text at index 10 with length 4 spans 10 to 14.
            int start = content.indexOf(spanStr1);
            msg.setSpan(new CallbackClickableSpan(callback1), start, start + spanStr1.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = content.indexOf(spanStr2);
            msg.setSpan(new CallbackClickableSpan(callback2), start, start + spanStr2.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            AlertDialogBuilder builder = new AlertDialogBuilder(context)
                    .setMessage(msg)
                    .setIconAttribute(android.R.attr.alertDialogIcon)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(R.string.agree, l)
                    .setCancelable(false);
            if (title > 0) {
                builder.setTitle(title);
            }
            dialog = builder.show();
            // The message view is looked up after show, and LinkMovementMethod is what makes taps
            // on the spans reach their callbacks.
            TextView textView
                    = (TextView) dialog.getWindow().findViewById(android.R.id.message);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return dialog;
    }
}
