/*
 * Works out which dual-SIM adapter fits the current device. A chain of vendor checks picks one
 * branch, and that branch calls each of its candidate adapter singletons in turn. The first
 * candidate whose probe calls throw nothing sets the shared static model index. `getModelIndex`
 * only reports that index, so `detect` must run first or the caller sees -1. The remaining helpers
 * are diagnostics: they use reflection to log the methods that telephony classes declare, and they
 * check whether a content query returns a given column.
 */
package normerio.miui.msim.common;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.lang.reflect.Method;

import normerio.miui.msim.IMsimMiuiUtils;
import normerio.miui.msim.MsimUtils;
import normerio.miui.msim.models.MsimMiuiUtils4BBK;
import normerio.miui.msim.models.MsimMiuiUtils4Coolpad;
import normerio.miui.msim.models.MsimMiuiUtils4Coolpad2;
import normerio.miui.msim.models.MsimMiuiUtils4Coolpad3;
import normerio.miui.msim.models.MsimMiuiUtils4Gionee;
import normerio.miui.msim.models.MsimMiuiUtils4HTC;
import normerio.miui.msim.models.MsimMiuiUtils4Hisense;
import normerio.miui.msim.models.MsimMiuiUtils4Hisense2;
import normerio.miui.msim.models.MsimMiuiUtils4Huawei;
import normerio.miui.msim.models.MsimMiuiUtils4Huawei2;
import normerio.miui.msim.models.MsimMiuiUtils4Huawei3;
import normerio.miui.msim.models.MsimMiuiUtils4KTouch;
import normerio.miui.msim.models.MsimMiuiUtils4KTouch2;
import normerio.miui.msim.models.MsimMiuiUtils4Lenovo;
import normerio.miui.msim.models.MsimMiuiUtils4Lenovo2;
import normerio.miui.msim.models.MsimMiuiUtils4Lenovo3;
import normerio.miui.msim.models.MsimMiuiUtils4MTK;
import normerio.miui.msim.models.MsimMiuiUtils4MTK2;
import normerio.miui.msim.models.MsimMiuiUtils4Motorola;
import normerio.miui.msim.models.MsimMiuiUtils4Motorola2;
import normerio.miui.msim.models.MsimMiuiUtils4QCOM;
import normerio.miui.msim.models.MsimMiuiUtils4Samsung;
import normerio.miui.msim.models.MsimMiuiUtils4Samsung2;
import normerio.miui.msim.models.MsimMiuiUtils4Samsung3;
import normerio.miui.msim.models.MsimMiuiUtils4Samsung4;
import normerio.miui.msim.models.MsimMiuiUtils4Samsung5;
import normerio.miui.msim.models.MsimMiuiUtils4Sony;
import normerio.miui.msim.models.MsimMiuiUtils4ZTE;
import normerio.miui.msim.models.MsimMiuiUtils4ZTE2;

public class DetectorUtils {
    public static final String TAG = "DetectorUtils";

    /**
     * Starts at -1 and is set only when a probe succeeds. The number names which variant passed
     * within the vendor branch that ran, so it means nothing without that branch; for example 5 in
     * the first branch is its fifth adapter. A later `detect` that returns false leaves the
     * earlier value in place.
     */
    private static int mModelIndex = -1;

    /**
     * The vendor checks form an else-if chain, so at most one branch runs even if several checks
     * would match. Probe results are thrown away: only whether a call throws decides a candidate.
     * The method returns true on the first candidate that passes, and otherwise falls through to
     * the info log and returns false.
     */
    public static boolean detect() {
        if (MsimUtils.isSamSung()) {
            IMsimMiuiUtils intf = MsimMiuiUtils4Samsung.getInstance();
            try {
                // Only this branch probes slots 0 and 1. Its adapters must answer for the second
                // slot too, or the next variant is tried.
                intf.isSimInserted(0);
                intf.isSimInserted(1);
                mModelIndex = 1;
                return true;
            } catch (Exception e) {
                Log.e(TAG, "---DualSim detect failed", e);
            }

            intf = MsimMiuiUtils4Samsung2.getInstance();
            try {
                intf.isSimInserted(0);
                intf.isSimInserted(1);
                mModelIndex = 2;
                return true;
            } catch (Exception e) {
                Log.e(TAG, "---DualSim detect failed", e);
            }

            intf = MsimMiuiUtils4Samsung3.getInstance();
            try {
                intf.isSimInserted(0);
                intf.isSimInserted(1);
                mModelIndex = 3;
                return true;
            } catch (Exception e) {
                Log.e(TAG, "---DualSim detect failed", e);
            }

            // Variant 5 is probed before variant 4, so a device on which both work records 5.
            intf = MsimMiuiUtils4Samsung5.getInstance();
            try {
                intf.isSimInserted(0);
                intf.isSimInserted(1);
                mModelIndex = 5;
                return true;
            } catch (Exception e) {
                Log.e(TAG, "---DualSim detect failed", e);
            }

            intf = MsimMiuiUtils4Samsung4.getInstance();
            try {
                intf.isSimInserted(0);
                intf.isSimInserted(1);
                mModelIndex = 4;
                return true;
            } catch (Exception e) {
                Log.e(TAG, "---DualSim detect failed", e);
            }
        }
        else if (MsimUtils.isHtc()) {
            IMsimMiuiUtils intf = MsimMiuiUtils4HTC.getInstance();
            try {
                intf.isSimInserted(0);
                // Single-candidate branches like this one can only ever record 1 or leave the
                // index unchanged.
                mModelIndex = 1;
                return true;
            } catch (Exception e) {
                Log.e(TAG, "---DualSim detect failed", e);
            }
        }
        else if (MsimUtils.isCoolpad()) {
            IMsimMiuiUtils intf = MsimMiuiUtils4Coolpad.getInstance();
            try {
                intf.isSimInserted(0);
                mModelIndex = 1;
                return true;
            } catch (Exception e) {
                Log.e(TAG, "---DualSim detect failed", e);
            }

            intf = MsimMiuiUtils4Coolpad2.getInstance();
            try {
                intf.isSimInserted(0);
                mModelIndex = 2;
                return true;
            } catch (Exception e) {
                Log.e(TAG, "---DualSim detect failed", e);
            }

            intf = MsimMiuiUtils4Coolpad3.getInstance();
            try {
                intf.isSimInserted(0);
                mModelIndex = 3;
                return true;
            } catch (Exception e) {
                Log.e(TAG, "---DualSim detect failed", e);
            }
        }
        else if (MsimUtils.isGiONEE()) {
            IMsimMiuiUtils intf = MsimMiuiUtils4Gionee.getInstance();
            try {
                intf.isSimInserted(0);
                mModelIndex = 1;
                return true;
            } catch (Exception e) {
                Log.e(TAG, "---DualSim detect failed", e);
            }
        }
        else if (MsimUtils.isLenovo()) {
            // Variant 2 goes first here, then 1, then 3; on a device where all three work the
            // recorded index is 2.
            IMsimMiuiUtils intf = MsimMiuiUtils4Lenovo2.getInstance();
            try {
                intf.isSimInserted(0);
                mModelIndex = 2;
                return true;
            } catch (Exception e) {
                Log.e(TAG, "---DualSim detect failed", e);
            }

            intf = MsimMiuiUtils4Lenovo.getInstance();
            try {
                intf.isSimInserted(0);
                mModelIndex = 1;
                return true;
            } catch (Exception e) {
                Log.e(TAG, "---DualSim detect failed", e);
            }

            intf = MsimMiuiUtils4Lenovo3.getInstance();
            try {
                intf.isSimInserted(0);
                mModelIndex = 3;
                return true;
            } catch (Exception e) {
                Log.e(TAG, "---DualSim detect failed", e);
            }
        }
        else if (MsimUtils.isHuawei()) {
            // The first two candidates must also answer `getSubscriberId` for slot 0 to pass. The
            // last candidate needs only `isSimInserted`, so it accepts devices the stricter probes
            // reject.
            IMsimMiuiUtils intf = MsimMiuiUtils4Huawei2.getInstance();
            try {
                intf.isSimInserted(0);
                intf.getSubscriberId(0);
                mModelIndex = 2;
                return true;
            } catch (Exception e) {
                Log.e(TAG, "---DualSim detect failed", e);
            }

            intf = MsimMiuiUtils4Huawei3.getInstance();
            try {
                intf.isSimInserted(0);
                intf.getSubscriberId(0);
                mModelIndex = 3;
                return true;
            } catch (Exception e) {
                Log.e(TAG, "---DualSim detect failed", e);
            }

            intf = MsimMiuiUtils4Huawei.getInstance();
            try {
                intf.isSimInserted(0);
                mModelIndex = 1;
                return true;
            } catch (Exception e) {
                Log.e(TAG, "---DualSim detect failed", e);
            }
        }
        else if (MsimUtils.isMotorola()) {
            IMsimMiuiUtils intf = MsimMiuiUtils4Motorola.getInstance();
            try {
                intf.isSimInserted(0);
                mModelIndex = 1;
                return true;
            } catch (Exception e) {
                Log.e(TAG, "---DualSim detect failed", e);
            }

            intf = MsimMiuiUtils4Motorola2.getInstance();
            try {
                intf.isSimInserted(0);
                mModelIndex = 2;
                return true;
            } catch (Exception e) {
                Log.e(TAG, "---DualSim detect failed", e);
            }
        }
        else if (MsimUtils.isSony()) {
            IMsimMiuiUtils intf = MsimMiuiUtils4Sony.getInstance();
            try {
                intf.isSimInserted(0);
                mModelIndex = 1;
                return true;
            } catch (Exception e) {
                Log.e(TAG, "---DualSim detect failed", e);
            }
        }
        else if (MsimUtils.isBBK()) {
            IMsimMiuiUtils intf = MsimMiuiUtils4BBK.getInstance();
            try {
                intf.isSimInserted(0);
                mModelIndex = 1;
                return true;
            } catch (Exception e) {
                Log.e(TAG, "---DualSim detect failed", e);
            }
        }
        else if (MsimUtils.isZTE()) {
            IMsimMiuiUtils intf = MsimMiuiUtils4ZTE.getInstance();
            try {
                intf.isSimInserted(0);
                mModelIndex = 1;
                return true;
            } catch (Exception e) {
                Log.e(TAG, "---DualSim detect failed", e);
            }

            intf = MsimMiuiUtils4ZTE2.getInstance();
            try {
                intf.isSimInserted(0);
                mModelIndex = 2;
                return true;
            } catch (Exception e) {
                Log.e(TAG, "---DualSim detect failed", e);
            }
        }
        else if (MsimUtils.isKTouch()) {
            IMsimMiuiUtils intf = MsimMiuiUtils4KTouch.getInstance();
            try {
                intf.isSimInserted(0);
                mModelIndex = 1;
                return true;
            } catch (Exception e) {
                Log.e(TAG, "---DualSim detect failed", e);
            }

            intf = MsimMiuiUtils4KTouch2.getInstance();
            try {
                intf.isSimInserted(0);
                mModelIndex = 2;
                return true;
            } catch (Exception e) {
                Log.e(TAG, "---DualSim detect failed", e);
            }
        }
        else if (MsimUtils.isHisense()) {
            IMsimMiuiUtils intf = MsimMiuiUtils4Hisense.getInstance();
            try {
                intf.isSimInserted(0);
                mModelIndex = 1;
                return true;
            } catch (Exception e) {
                Log.e(TAG, "---DualSim detect failed", e);
            }

            intf = MsimMiuiUtils4Hisense2.getInstance();
            try {
                intf.isSimInserted(0);
                mModelIndex = 2;
                return true;
            } catch (Exception e) {
                Log.e(TAG, "---DualSim detect failed", e);
            }
        }
        else if (MsimUtils.isMTKReserve()) {
            IMsimMiuiUtils intf = MsimMiuiUtils4MTK.getInstance();
            try {
                intf.isSimInserted(0);
                mModelIndex = 1;
                return true;
            } catch (Exception e) {
                Log.e(TAG, "---DualSim detect failed", e);
            }

            intf = MsimMiuiUtils4MTK2.getInstance();
            try {
                intf.isSimInserted(0);
                mModelIndex = 2;
                return true;
            } catch (Exception e) {
                Log.e(TAG, "---DualSim detect failed", e);
            }
        }
        else if (MsimUtils.isQComReserve()) {
            IMsimMiuiUtils intf = MsimMiuiUtils4QCOM.getInstance();
            try {
                intf.isSimInserted(0);
                mModelIndex = 1;
                return true;
            } catch (Exception e) {
                Log.e(TAG, "---DualSim detect failed", e);
            }

        }
        else if (MsimUtils.isQComPlatform()) {
            // The concrete type is needed here to call `isMultiSimEnabled`, which the shared
            // interface is not used for.
            MsimMiuiUtils4QCOM intfQcom = MsimMiuiUtils4QCOM.getInstance();
            try {
                boolean enable = intfQcom.isMultiSimEnabled();
                // When multi-SIM is reported disabled, nothing throws and nothing is logged as an
                // error. Control drops straight to the final "no adapted model" log and false.
                if (enable) {
                    intfQcom.isSimInserted(0);
                    mModelIndex = 1;
                    return true;
                }
            } catch (Exception e) {
                Log.e(TAG, "---DualSim detect failed", e);
            }
        }
        Log.i(TAG, "---DualSim detect failed, no adapted model found!");
        return false;
    }

    /**
     * Returns -1 until some `detect` call has succeeded.
     */
    public static int getModelIndex() {
        return mModelIndex;
    }

    /**
     * Each name is looked up by reflection, so a class absent on the device just logs an error and
     * the next name is tried.
     */
    public static void printDeclaredMethods() {
        printDeclaredMethods("android.telephony.TelephonyManager");
        printDeclaredMethods("android.telephony.MultiSimTelephonyManager");
        printDeclaredMethods("android.telephony.MSimTelephonyManager");
    }

    /**
     * Climbs the superclass chain until `getSuperclass` returns null, so methods declared further
     * up the chain, including those of `Object`, are logged too. `getDeclaredMethods` also
     * includes non-public methods. A method `foo` taking an int and a String logs as
     * "----foo(int,java.lang.String)".
     */
    public static void printDeclaredMethods(String className) {
        Class clazz = null;

        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "==Class name not found : " + className);
            return;
        }

        Log.i(TAG, "==Class name found : " + className);

        while (clazz != null) {
            Method[] methods = clazz.getDeclaredMethods();

            for (Method method : methods) {
                Class<?>[] paramTypes = method.getParameterTypes();

                StringBuffer buf = new StringBuffer();
                buf.append("(");

                if (paramTypes != null) {
                    for (int i = 0; i < paramTypes.length; i++) {
                        Class<?> type = paramTypes[i];
                        buf.append(type.getName());
                        // The comma goes only between parameters, so a method with no parameters
                        // logs as "name()".
                        if (i < paramTypes.length - 1) {
                            buf.append(",");
                        }
                    }
                }

                buf.append(")");

                Log.i(TAG, "----" + method.getName() + buf.toString());
            }

            clazz = clazz.getSuperclass();
        }
    }

    /**
     * Resolves the runtime class of the instance by name and logs from there. A null instance
     * throws `NullPointerException` before any lookup.
     */
    public static void printDeclaredMethods(Object instance) {
        printDeclaredMethods(instance.getClass().getName());
    }

    /**
     * Throws `IllegalArgumentException` when any argument is null. It runs a full-projection query
     * with no selection and returns true only if the cursor has a column with that name;
     * `getColumnIndex` gives -1 when it is missing.
     */
    public static boolean hasField(Context context, Uri uri, String field) {
        boolean ret = false;

        if (context == null || uri == null || field == null) {
            throw new IllegalArgumentException();
        }

        ContentResolver resolver = context.getContentResolver();
        Cursor c = null;

        try {
            // A null cursor or any exception from the query leaves the result false. The finally
            // block closes any cursor that was opened, on every path.
            c = resolver.query(uri, null, null, null, null);

            if (c != null) {
                int index = c.getColumnIndex(field);
                Log.i(TAG, "field=" + field + "|index=" + index);

                if (index >= 0) {
                    ret = true;
                }
                else {
                    ret = false;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, " try hasField exception ", e);
        } finally {
            if (c != null) {
                c.close();
            }
        }

        Log.i(TAG, "hasField return " + ret);

        return ret;
    }
}
