package prinodor.miui.reflect;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ReflectUtilsTest {

    @Test
    public void aMethodTakingAnIntIsCalledWithANumber() throws Exception {
        assertEquals('e', ReflectUtils.invokeMethod(String.class, "hello", "charAt", 1));
        StringBuilder builder = (StringBuilder) ReflectUtils.newInstance(StringBuilder.class, 16);
        assertEquals(16, builder.capacity());
    }
}
