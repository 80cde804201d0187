/*
 * Carries out a one-time registration over SMS. A boot-completed start waits 60 seconds, then asks
 * RegistrationHandler to listen for service state. Once the phone is in service, the handler
 * decides whether to send the binary data SMS that buildRegistrationPdu builds. Outcomes come back
 * as new start commands: SMSSentReceiver turns the send result into a success or failure action,
 * and SMSAckReceiver forwards an incoming acknowledgement, which handleAckSms checks before
 * setting the registered flag. The handler, the listener and both receivers read and write this
 * service's package-visible fields directly, so that shared state exists only while this service
 * instance does.
 */
package com.android.mms.autoregistration.ct;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemProperties;
import android.telephony.PhoneStateListener;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.mms.autoregistration.RegistrationPrefs;

import java.util.zip.CRC32;

public class CTSMSAutoRegistrationService extends Service {
    RegistrationHandler registrationHandler;
    TelephonyManager mTelephonyManager;
    /**
     * ServiceStateListener sets this to null after it unregisters itself, and onDestroy checks for
     * that.
     */
    PhoneStateListener mPhoneStateListener;
    RegistrationPrefs registrationStore;
    /**
     * Counts only the failed sends of this instance and is never persisted, so a recreated service
     * starts again from zero.
     */
    int sendFailCount;

    public IBinder onBind(final Intent intent) {
        throw new UnsupportedOperationException("Cannot bind to Download Manager Service");
    }

    public void onCreate() {
        Log.v("SMSAutoRegistration", "Service onCreate");

        this.registrationHandler = new RegistrationHandler(this);
        this.mTelephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        this.mPhoneStateListener = new ServiceStateListener(this);
        this.registrationStore = new RegistrationPrefs(this);
        this.sendFailCount = 0;
    }

    public void onDestroy() {
        Log.v("SMSAutoRegistration", "Service onDestroy");

        // Drops a pending delayed message 1, so a service stopped during the 60-second wait never
        // starts listening after it is destroyed.
        this.registrationHandler.removeCallbacksAndMessages(null);

        if (this.mPhoneStateListener != null) {
            this.mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    public int onStartCommand(Intent intent, final int n, final int n2) {
        Log.v("SMSAutoRegistration", "Service onStartCommand, intent:" + intent);
        // The superclass result is returned unchanged, whichever action was handled.
        final int onStartCommand = super.onStartCommand(intent, n, n2);

        if(intent != null) {
            String action = intent.getAction();

            if(Intent.ACTION_BOOT_COMPLETED.equals(action)) {
                // Message 1 does not send anything yet; RegistrationHandler only registers the
                // service-state listener, and the send waits until the network reports in service.
                this.registrationHandler.sendEmptyMessageDelayed(1, 60000L);
            } else if("com.xiaomi.CTSMSAutoRegistration_ACK_RECEIVED".equals(action)) {
                this.handleAckSms(intent);
                // The service stops after any acknowledgement, whether or not it matched this
                // device.
                stopSelf();
            } else if("com.xiaomi.ctsmsautoregistration.SMS_SENT".equals(action)) {
                Log.v("SMSAutoRegistration", "SMS sent successfully");
                // Storing the current subscriber ID lets RegistrationHandler skip a resend on a
                // later boot if the IMSI is unchanged, but only if an acknowledgement has also set
                // the registered flag.
                this.registrationStore.setImsi(mTelephonyManager.getSubscriberId());

                stopSelf();
            } else if("com.xiaomi.ctsmsautoregistration.SEND_SMS_FAILED".equals(action)) {
                this.sendFailCount++;
                Log.v("SMSAutoRegistration", "SMS sent failed, times:" + this.sendFailCount);
                // With the increment done first, the first and second failures (counts 1 and 2)
                // each trigger a resend and the third stops the service, so one instance sends at
                // most three times.
                if(this.sendFailCount < 3) {
                    this.sendRegistrationSms();
                } else {
                    stopSelf();
                }
            }
        }

        return onStartCommand;
    }

    private void handleAckSms(Intent intent) {
        if (intent == null) {
            return;
        }

        byte[] bytes = (byte[]) intent.getSerializableExtra("pdu");
        if (bytes == null) {
            return;
        }

        SmsMessage smsMessage = SmsMessage.createFromPdu(bytes);
        if (smsMessage == null) {
            return;
        }

        byte[] userData = smsMessage.getUserData();
        if (userData == null) {
            return;
        }

        if (userData.length == 0) {
            return;
        }

        // User data that starts with bytes 1 and 4 marks the device registered immediately; any
        // other data is read as text and must carry matching b2 and b3 values.
        if(userData.length < 2 || userData[0] != 1 || userData[1] != 4) {
            String msgBody = new String(userData);
            int b2f = msgBody.indexOf("<b2>");
            int b2e = msgBody.indexOf("</b2>");
            int b3f = msgBody.indexOf("<b3>");
            int b3e = msgBody.indexOf("</b3>");
            if(b2f != -1 && b2e != -1 && b3f != -1 && b3e != -1) {
                // Moves each start index past its four-character opening tag; for "<b2>X</b2>" at
                // index 0 the value is substring(4, 5), which is "X".
                b2f += 4;
                b3f += 4;
                String esn =  msgBody.substring(b2f, b2e).trim();
                String imsi = msgBody.substring(b3f, b3e).trim();

                String ownEsn = null, ownImsi = null;
                // Phone type 2 is TelephonyManager's CDMA type; on any other type the own values
                // stay null, equals fails, and the flag is left unset.
                if (this.mTelephonyManager.getPhoneType() == 2) {
                    ownEsn = this.mTelephonyManager.getDeviceId();
                    ownImsi = this.mTelephonyManager.getSubscriberId();
                }

                if(esn != null && imsi != null) {
                    if(esn.equals(ownEsn) && imsi.equals(ownImsi)) {
                        registrationStore.setRegistered(true);
                    }
                }
            }

            return;
        }

        registrationStore.setRegistered(true);
    }

    /**
     * Sends the PDU as a data message to a fixed number with port -1 cast to short. Only a
     * sent-status PendingIntent is given, with no delivery intent. Because request code and flags
     * are both 0, every retry reuses the same broadcast to SMSSentReceiver.
     */
    final void sendRegistrationSms() {
        Log.d("SMSAutoRegistration", "begin sendRegistrationSms, " + sendFailCount + " times");
        byte[] internalData = buildRegistrationPdu();

        Intent intent = new Intent(this, SMSSentReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                this, 0, intent, 0);

        SmsManager manager = SmsManager.getDefault();
        manager.sendDataMessage("10659401", null, (short) -1, internalData,
                pendingIntent, null);
    }

    /**
     * Layout: a four-byte header (2, 3, payload length, 0), then the tagged text payload, then
     * eight bytes of CRC32 hex text. For a 100-byte payload the array holds 112 bytes, the CRC
     * covers bytes 0 to 103, and the hex digits fill bytes 104 to 111. The length byte keeps only
     * the low eight bits of payload.length.
     */
    private byte[] buildRegistrationPdu() {
        String deviceID;
        String deviceModel = Build.MODEL;
        // "MI 2S" must be tested before "MI 2", because contains("MI 2") is also true for an "MI
        // 2S" model.
        if(SystemProperties.get("ro.product.model.real", Build.UNKNOWN).equals("MI 1SC")) {
            deviceID = "XMP-2012053";
        } else if(deviceModel.contains("MI 2S")) {
            deviceID = "XMP-2013021";
        } else if(deviceModel.contains("MI 2")) {
            deviceID = "XMP-2012062";
        } else {
            deviceID = "XMP-MI ONE C1";
            Log.d("SMSAutoRegistration", "deviceModel:" + deviceModel);
        }
        Log.d("SMSAutoRegistration", "deviceID:" + deviceID);

        StringBuffer buffer = new StringBuffer();
        buffer.append("<a1>");
        buffer.append("<b1>" + deviceID + "</b1>");
        buffer.append("<b2>" + this.mTelephonyManager.getDeviceId() + "</b2>");
        buffer.append("<b3>" + this.mTelephonyManager.getSubscriberId() + "</b3>");

        // Caps the b4 value at 60 characters, counting the five-character "MIUI-" prefix.
        String info = "MIUI-" + Build.VERSION.INCREMENTAL;
        if(info != null && info.length() > 60) {
            info = info.substring(0, 60);
        }
        buffer.append("<b4>" + info + "</b4>");
        buffer.append("</a1>");
        info = buffer.toString();

        // getBytes uses the platform default charset, so the payload length is counted in encoded
        // bytes, not characters.
        byte[] payload = info.getBytes();
        byte[] result = new byte[payload.length + 12];
        result[0] = (byte) 2;
        result[1] = (byte) 3;
        result[2] = (byte) payload.length;
        result[3] = (byte) 0;
        System.arraycopy(payload, 0, result, 4, payload.length);

        CRC32 checksum = new CRC32();
        // The checksum covers the header and payload only, not the eight trailing bytes it will be
        // written into; a CRC32 value fits 32 bits, so its hex form has at most eight lowercase
        // digits.
        checksum.update(result, 0, result.length - 8);
        String hexss = Long.toHexString(checksum.getValue());
        byte[] pdu = hexss.getBytes();

        // Pre-filling with '0' (0x30) right-aligns shorter hex strings; for example, "1a2b3c" ends
        // up as "001a2b3c".
        int pos = result.length - 8;
        for(int i = pos; i < result.length; i++) {
            result[i] = (byte) 0x30;
        }

        System.arraycopy(pdu, 0, result, result.length - pdu.length, pdu.length);

        return result;
    }
}
