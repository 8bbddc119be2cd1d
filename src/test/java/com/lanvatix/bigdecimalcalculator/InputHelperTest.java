/*
 * Checks, without Android, how InputHelper edits a token list in place as keys arrive. Each test
 * builds a list, calls appendConstant, appendSymbol or appendNumber on it, then compares the whole
 * list. Together the cases fix when a "×" is put before a value, when an operator replaces the one
 * before it, and when "%" joins the token before it or is dropped.
 */
package com.lanvatix.bigdecimalcalculator;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class InputHelperTest {
    /**
     * Copies into a new ArrayList because Arrays.asList alone gives a fixed-size list, and the
     * InputHelper methods add and remove tokens.
     */
    private static ArrayList<String> list(String... tokens) {
        return new ArrayList<>(Arrays.asList(tokens));
    }

    @Test
    public void appendConstantMultipliesAfterAValueEndingToken() {
        // A constant right after a value-ending token such as "PI" or "2%" gets a "×" first, but
        // after an operator it is just added.
        ArrayList<String> expr = list();
        InputHelper.appendConstant(expr, "PI");
        InputHelper.appendConstant(expr, "M");
        assertEquals(list("PI", "×", "M"), expr);
        expr = list("2%");
        InputHelper.appendConstant(expr, "Ans");
        assertEquals(list("2%", "×", "Ans"), expr);
        expr = list("2", "+");
        InputHelper.appendConstant(expr, "E");
        assertEquals(list("2", "+", "E"), expr);
    }

    @Test
    public void appendSymbolExtendsNumbersAndReplacesOperators() {
        ArrayList<String> expr = list();
        // An operator on an empty list starts from "0". A period extends the number token, so "1",
        // ".", "5" become one token "1.5".
        InputHelper.appendSymbol(expr, '+');
        assertEquals(list("0", "+"), expr);
        InputHelper.appendSymbol(expr, '1');
        InputHelper.appendSymbol(expr, '.');
        InputHelper.appendSymbol(expr, '5');
        assertEquals(list("0", "+", "1.5"), expr);
        InputHelper.appendSymbol(expr, '×');
        InputHelper.appendSymbol(expr, '-');
        assertEquals(list("0", "+", "1.5", "×", "-"), expr);
        // After "×" the "-" is kept as a sign, so a further "÷" changes nothing. After "+", "-"
        // the "÷" replaces only the "-", and a "-" after it is again kept as a sign.
        InputHelper.appendSymbol(expr, '÷');
        assertEquals(list("0", "+", "1.5", "×", "-"), expr);
        expr = list("3", "+", "-");
        InputHelper.appendSymbol(expr, '÷');
        assertEquals(list("3", "+", "÷"), expr);
        InputHelper.appendSymbol(expr, '-');
        assertEquals(list("3", "+", "÷", "-"), expr);
        expr = list(")");
        // A digit after ")" gets an implicit "×".
        InputHelper.appendSymbol(expr, '7');
        assertEquals(list(")", "×", "7"), expr);
    }

    @Test
    public void appendSymbolPercentJoinsTheValueBefore() {
        ArrayList<String> expr = list();
        // "%" on an empty list becomes "0%". After an operator it drops that operator and joins
        // the number before it, so "5", "+" becomes "5%".
        InputHelper.appendSymbol(expr, '%');
        assertEquals(list("0%"), expr);
        expr = list("5", "+");
        InputHelper.appendSymbol(expr, '%');
        assertEquals(list("5%"), expr);
        expr = list("5");
        InputHelper.appendSymbol(expr, '%');
        assertEquals(list("5%"), expr);
        expr = list("-");
        // With no number before it, "%" after a lone sign, or after an operator and a sign, leaves
        // the list unchanged.
        InputHelper.appendSymbol(expr, '%');
        assertEquals(list("-"), expr);
        expr = list("2", "×", "-");
        InputHelper.appendSymbol(expr, '%');
        assertEquals(list("2", "×", "-"), expr);
    }

    @Test
    public void appendNumberAddsAToken() {
        ArrayList<String> expr = list("1", "+");
        InputHelper.appendNumber(expr, "2.5");
        assertEquals(list("1", "+", "2.5"), expr);
    }
}
