/*
 * Checks Parser.evalLine on token lists and Parser's static token tests. eval puts the tokens in a
 * mutable list and passes Ans and memory values, zero unless given. assertValue compares
 * numerically. The cases cover precedence, unary minus, implicit multiplication, percent, powers,
 * functions, constants, and null on errors.
 */
package com.lanvatix.bigdecimalcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Parser logs its errors through android.util.Log, so it runs under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class ParserTest {
    /**
     * Uses a new Parser for each call and a resizable list, since evalLine is handed an ArrayList
     * it may change.
     */
    private static BigDecimal eval(BigDecimal ans, BigDecimal memory, String... tokens) {
        return new Parser().evalLine(new ArrayList<>(Arrays.asList(tokens)), ans, memory);
    }

    private static BigDecimal eval(String... tokens) {
        return eval(BigDecimal.ZERO, BigDecimal.ZERO, tokens);
    }

    /**
     * compareTo ignores scale, so "7" matches 7.000. The message shows the actual value.
     */
    private static void assertValue(String expected, BigDecimal actual) {
        assertEquals(expected + " but was " + actual, 0, new BigDecimal(expected).compareTo(actual));
    }

    @Test
    public void arithmeticKeepsPrecedenceAndLeftAssociation() {
        assertValue("7", eval("1", "+", "2", "×", "3"));
        assertValue("3", eval("8", "-", "3", "-", "2"));
        assertValue("6", eval("2", "(", "3", ")"));
        assertValue("200.1", eval("200", "+", "10", "%"));
        // assertEquals on BigDecimal also compares scale, so 1÷3 must come back with exactly 50
        // decimal places.
        assertEquals(new BigDecimal("0." + "3".repeat(50)), eval("1", "÷", "3"));
        // A "-" at the start or after an operator is a sign: (-5)×(-3) = 15, 5-(-3) = 8, 2^-3 =
        // 0.125. "2" "E" "3" reads as 2×10^3.
        assertValue("15", eval("-", "5", "×", "-", "3"));
        assertValue("1024", eval("2", "^", "10"));
        assertValue("0.125", eval("2", "^", "-", "3"));
        assertValue("20", eval("(", "1", "+", "3", ")", "×", "5"));
        assertValue("8", eval("5", "-", "-", "3"));
        assertValue("2000", eval("2", "E", "3"));
    }

    @Test
    public void functionsAndConstants() {
        assertValue("4", eval("SQRT(", "16", ")"));
        assertValue("-2", eval("INT(", "-", "2.7", ")"));
        assertValue("-3", eval("FLOOR(", "-", "2.7", ")"));
        assertValue("-2", eval("CEIL(", "-", "2.7", ")"));
        // The LOG10 result is rounded to 40 places before comparing, so only those leading digits
        // must equal 3.
        assertValue("3", eval("LOG10(", "1000", ")").setScale(40, RoundingMode.HALF_UP));
        assertValue("0", eval("SIN(", "0", ")"));
        assertValue("5", eval("ABS(", "-", "5", ")"));
        assertTrue(eval("PI").toString().startsWith("3.14159265358979323846"));
        assertTrue(eval("E").toString().startsWith("2.71828182845904523536"));
        // With Ans 5 and memory 7, "ANS" and "Ans" both read Ans, and adjacent "Ans" "M" multiply:
        // 5×7 = 35.
        assertValue("12", eval(new BigDecimal("5"), new BigDecimal("7"), "ANS", "+", "M"));
        assertValue("35", eval(new BigDecimal("5"), new BigDecimal("7"), "Ans", "M"));
    }

    @Test
    public void errorsGiveNull() {
        // Division by zero, a dangling or leading operator, an unknown function and an unknown
        // token each give null rather than an exception.
        assertNull(eval("1", "÷", "0"));
        assertNull(eval("5", "+"));
        assertNull(eval("×", "5"));
        assertNull(eval("FOO(", "1", ")"));
        assertNull(eval("1", "+", "x"));
    }

    @Test
    public void valueChecks() {
        // isValue takes a token list or a string, and "1 E - 5" counts as one value. isZero
        // accepts "-0" but not "0.0".
        assertTrue(Parser.isValue(Arrays.asList("1", "E", "-", "5")));
        assertFalse(Parser.isValue("1+2"));
        assertTrue(Parser.isConst("pi"));
        assertFalse(Parser.isConst("X"));
        assertTrue(Parser.isNumeric("5."));
        assertFalse(Parser.isNumeric("5.."));
        assertTrue(Parser.isInteger("-12"));
        assertFalse(Parser.isInteger("2.0"));
        assertTrue(Parser.isZero("-0"));
        assertFalse(Parser.isZero("0.0"));
    }

    @Test
    public void getConstReadsTheLatestAnsAndMemory() {
        // getConst is static but reads the Ans and memory given to the latest evalLine, so this
        // eval stores 4 and 9 first. An unknown name gives 0.
        eval(new BigDecimal("4"), new BigDecimal("9"), "1");
        assertValue("4", Parser.getConst("ans"));
        assertValue("9", Parser.getConst("M"));
        assertValue("0", Parser.getConst("X"));
        assertTrue(Parser.getConst("PI").toString().startsWith("3.1415926535"));
    }
}
