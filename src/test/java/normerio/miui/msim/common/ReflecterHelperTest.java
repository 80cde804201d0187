package normerio.miui.msim.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.lang.reflect.InvocationTargetException;

import org.junit.Test;

/**
 * The vendor SIM models reach their telephony managers only through ReflecterHelper: a static
 * getDefault() (arguments before parameter types), then per-slot calls on the instance, with
 * every failure caught by type and rethrown.
 */
public class ReflecterHelperTest {

    /** Stands for a vendor telephony manager class found by name. */
    public static class VendorManager {
        static final VendorManager DEFAULT = new VendorManager();

        public static VendorManager getDefault() {
            return DEFAULT;
        }

        public static VendorManager getDefault(int slot) {
            return slot == 0 ? DEFAULT : new VendorManager();
        }

        private String getSubscriberIdGemini(int slot) {
            return "sub" + slot;
        }

        public int getSimState(int slot) {
            if (slot < 0) {
                throw new IllegalArgumentException("slot");
            }
            return 5;
        }
    }

    private static final String CLASS = VendorManager.class.getName();

    @Test
    public void staticLookupTakesArgumentsThenTypes() throws Exception {
        assertSame(VendorManager.DEFAULT, ReflecterHelper.invokeStaticMethod(CLASS, "getDefault", null, null));
        Object second = ReflecterHelper.invokeStaticMethod(CLASS, "getDefault",
                new Object[] { 1 }, new Class<?>[] { int.class });
        assertEquals(VendorManager.class, second.getClass());
        assertEquals(false, second == VendorManager.DEFAULT);
    }

    @Test
    public void instanceCallsReachHiddenSlotMethods() throws Exception {
        Object tm = ReflecterHelper.invokeStaticMethod(CLASS, "getDefault", null, null);
        assertEquals(5, ReflecterHelper.invokeMethod(tm, "getSimState",
                new Class<?>[] { int.class }, new Object[] { 1 }));
        assertEquals("sub1", ReflecterHelper.invokeMethod(tm, "getSubscriberIdGemini",
                new Class<?>[] { int.class }, new Object[] { 1 }));
    }

    @Test
    public void failuresSurfaceAsTheCheckedTypesThatCallersCatch() throws Exception {
        Object tm = VendorManager.DEFAULT;
        try {
            ReflecterHelper.invokeMethod(tm, "getSimState", new Class<?>[] { int.class }, new Object[] { -1 });
            fail();
        } catch (InvocationTargetException e) {
            assertEquals(IllegalArgumentException.class, e.getCause().getClass());
        }
        try {
            ReflecterHelper.invokeMethod(tm, "getSimStateGemini", new Class<?>[] { int.class }, new Object[] { 0 });
            fail();
        } catch (NoSuchMethodException expected) {
        }
        try {
            ReflecterHelper.invokeStaticMethod("com.mediatek.telephony.TelephonyManagerEx", "getDefault", null, null);
            fail();
        } catch (ClassNotFoundException expected) {
        }
    }
}
