package miui.mihome.app.screenelement.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ExpressionTest {

    @Test
    public void evaluatesVariablesWithPrecedenceAndFollowsTheirChanges() {
        VariableRegistry registry = new VariableRegistry();
        registry.setNumberByName("a", 1);
        registry.setNumberByName("clock.hour", 3);
        Expression expression = Expression.build("#a + 2 * #clock.hour - (4 - 1) % 2");
        assertEquals(6.0, expression.evaluate(registry), 0);
        registry.setNumberByName("a", 10);
        assertEquals(15.0, expression.evaluate(registry), 0);
    }

    @Test
    public void comparesJoinsTextAndCallsFunctions() {
        VariableRegistry registry = new VariableRegistry();
        registry.setStringByName("name", "Ann");
        registry.setNumberByName("level", 15);
        assertEquals("Ann!", Expression.build("@name + '!'").evaluateString(registry));
        assertEquals(1.0, Expression.build("@name == 'Ann' && !(#level >= 20)").evaluate(registry), 0);
        assertEquals("low", Expression.build("ifelse(#level < 20, 'low', 'high')").evaluateString(registry));
        assertEquals(20.0, Expression.build("max(abs(-20), int(7.9))").evaluate(registry), 0);
        assertEquals("15", Expression.build("#level").evaluateString(registry));
    }

    @Test
    public void reportsUnsetVariablesAndDivisionByZero() {
        VariableRegistry registry = new VariableRegistry();
        assertTrue(Expression.build("#missing + 1").isUndefined(registry));
        assertEquals(0.0, Expression.build("5 / #missing").evaluate(registry), 0);
    }

    @Test
    public void showsTheNewTextOfAChangedNumberThatWasReadAsANumberToo() {
        VariableRegistry registry = new VariableRegistry();
        registry.setNumberByName("level", 15);
        Expression expression = Expression.build("#level");
        assertEquals(15.0, expression.evaluate(registry), 0);
        assertEquals("15", expression.evaluateString(registry));
        registry.setNumberByName("level", 20);
        assertEquals(20.0, expression.evaluate(registry), 0);
        assertEquals("20", expression.evaluateString(registry));
    }
}
