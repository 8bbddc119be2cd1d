/*
 * Exercises MainActivity through its views under Robolectric. Each test gets a fresh activity from
 * start, taps keys by id through click, and asserts on the monitor, expression, memory, Ans and
 * backspace texts, on started intents and on toasts. The cases cover entry rules, evaluation and
 * grouping, error handling, memory, and the two menu actions.
 */
package com.lanvatix.bigdecimalcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    /**
     * Looks each view up by id and idles the main looper after every click, so posted work
     * finishes before the next tap.
     */
    private void click(int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsZeroesAndWiresEveryKey() {
        assertEquals("0", text(R.id.monitor));
        assertEquals("Memory = 0", text(R.id.memory_monitor));
        assertEquals("Ans = 0", text(R.id.ans_monitor));
        // Visits every cell of the buttons table: each must have a click listener and a laid-out
        // nonzero size, and there must be 24 in all, so adding or removing a key means changing
        // this count.
        TableLayout table = activity.findViewById(R.id.buttons);
        int keys = 0;
        for (int i = 0; i < table.getChildCount(); i++) {
            TableRow row = (TableRow) table.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++, keys++) {
                assertTrue(row.getChildAt(j).hasOnClickListeners());
                assertTrue(row.getChildAt(j).getWidth() > 0 && row.getChildAt(j).getHeight() > 0);
            }
        }
        assertEquals(24, keys);
    }

    @Test
    public void numbersReplaceLoneZeroAndTakeOnePeriod() {
        // A zero on a lone "0" keeps it "0", and the second period is ignored, so "70..5" reads
        // "70.5". After a long-press clear, a period starts from "0.".
        click(R.id.zero, R.id.zero);
        assertEquals("0", text(R.id.monitor));
        click(R.id.seven, R.id.zero, R.id.period, R.id.period, R.id.five);
        assertEquals("70.5", text(R.id.monitor));
        activity.findViewById(R.id.backspace).performLongClick();
        click(R.id.period);
        assertEquals("0.", text(R.id.monitor));
    }

    @Test
    public void operatorsReplaceEachOtherButMinusIsASignAfterTimes() {
        click(R.id.division);
        assertEquals("0÷", text(R.id.monitor));
        // "+" and "×" replace each other, but a "-" after "×" stays as a sign ("0×-"), and a later
        // "+" cannot replace it. After the digit, "-" then "+" simply replace each other.
        click(R.id.addition, R.id.multiplication, R.id.subtraction);
        assertEquals("0×-", text(R.id.monitor));
        click(R.id.addition);
        assertEquals("0×-", text(R.id.monitor));
        click(R.id.two, R.id.subtraction, R.id.addition);
        assertEquals("0×-2+", text(R.id.monitor));
    }

    @Test
    public void parenthesesShowPendingCloseInGreyAndMultiply() {
        // A close with no open parenthesis is ignored.
        click(R.id.close_parenthesis);
        assertEquals("0", text(R.id.monitor));
        click(R.id.two, R.id.open_parenthesis, R.id.three);
        // An unclosed "(" is shown with a pending ")": "2(3" displays as "2(3)", with one colour
        // span starting at index 3, on that pending character.
        Spanned shown = (Spanned) ((TextView) activity.findViewById(R.id.monitor)).getText();
        assertEquals("2(3)", shown.toString());
        ForegroundColorSpan[] grey = shown.getSpans(3, 4, ForegroundColorSpan.class);
        assertEquals(1, grey.length);
        assertEquals(3, shown.getSpanStart(grey[0]));
        // The first close takes the place of the pending one. The second has nothing to close and
        // is dropped. "=" then gives 2×3 = 6.
        click(R.id.close_parenthesis, R.id.close_parenthesis);
        assertEquals("2(3)", text(R.id.monitor));
        click(R.id.equality);
        assertEquals("6", text(R.id.monitor));
        // An unclosed "(2" still evaluates to 2, a repeated "=" leaves it, and M+ adds that shown
        // 2 to memory.
        click(R.id.open_parenthesis, R.id.two, R.id.equality, R.id.equality);
        assertEquals("2", text(R.id.monitor));
        click(R.id.memory_plus);
        assertEquals("Memory = 2", text(R.id.memory_monitor));
    }

    @Test
    public void percentTakesAPartOfTheNumberBefore() {
        // The expected 200.1 means "10%" counts as 0.1 on its own here, not as 10 percent of 200.
        click(R.id.two, R.id.zero, R.id.zero, R.id.addition, R.id.one, R.id.zero, R.id.percent, R.id.equality);
        assertEquals("200.1", text(R.id.monitor));
    }

    @Test
    public void backspaceRemovesOneAndLongPressClearsAll() {
        // Backspace removes the last token, reading "CE" while there is input and "AC" after a
        // result. performLongClick returns true because the long-press is consumed, and it clears
        // everything to "0".
        click(R.id.one, R.id.two, R.id.addition, R.id.backspace);
        assertEquals("12", text(R.id.monitor));
        click(R.id.backspace);
        assertEquals("1", text(R.id.monitor));
        assertEquals("CE", text(R.id.backspace));
        click(R.id.addition, R.id.three);
        assertTrue(activity.findViewById(R.id.backspace).performLongClick());
        assertEquals("0", text(R.id.monitor));
        click(R.id.equality);
        assertEquals("AC", text(R.id.backspace));
    }

    @Test
    public void equalityShowsExpressionAndGroupedResult() {
        // The expression line shows spaced tokens ending in " =", and the result shows 20 decimal
        // places, with Ans showing the same. 1234×10 is grouped as "12,340".
        click(R.id.one, R.id.division, R.id.three, R.id.equality);
        assertEquals("1 ÷ 3 =", text(R.id.expression));
        assertEquals("0.33333333333333333333", text(R.id.monitor));
        assertEquals("Ans = 0.33333333333333333333", text(R.id.ans_monitor));
        click(R.id.one, R.id.two, R.id.three, R.id.four, R.id.multiplication, R.id.one, R.id.zero, R.id.equality);
        assertEquals("12,340", text(R.id.monitor));
    }

    @Test
    public void errorsShowErrorAndKeepAnsWhileEmptyEqualityResetsIt() {
        // Division by zero shows "Error" while Ans keeps the last good result, 5. A dangling "5+"
        // also errors, and an operator after an error starts from "0". Two backspaces empty the
        // input, "=" on nothing shows 0, and recalling Ans then gives 0, so that empty "=" reset
        // Ans.
        click(R.id.five, R.id.equality, R.id.one, R.id.division, R.id.zero, R.id.equality);
        assertEquals("Error", text(R.id.monitor));
        assertEquals("Ans = 5", text(R.id.ans_monitor));
        click(R.id.five, R.id.addition, R.id.equality);
        assertEquals("Error", text(R.id.monitor));
        click(R.id.addition);
        assertEquals("0+", text(R.id.monitor));
        click(R.id.backspace, R.id.backspace, R.id.equality);
        assertEquals("0", text(R.id.monitor));
        click(R.id.ans, R.id.equality);
        assertEquals("Ans = 0", text(R.id.ans_monitor));
    }

    @Test
    public void afterResultOperatorContinuesFromAnsAndDigitStartsAfresh() {
        // After 6 = 6, an operator continues from a literal "Ans" token, giving "Ans×2" = 12. A
        // digit starts afresh instead, and "9" then Ans multiplies implicitly: 9×12 = 108.
        click(R.id.six, R.id.equality, R.id.multiplication, R.id.two);
        assertEquals("Ans×2", text(R.id.monitor));
        click(R.id.equality, R.id.nine);
        assertEquals("9", text(R.id.monitor));
        click(R.id.ans, R.id.equality);
        assertEquals("108", text(R.id.monitor));
    }

    @Test
    public void memoryAddsSubtractsAndRecalls() {
        // M+ adds the shown value: 5, then 5 again makes 10, and "1" M- leaves 9. An expression
        // that errors leaves memory at 9. "2" then M multiplies: 2×9 = 18.
        click(R.id.five, R.id.memory_plus);
        assertEquals("Memory = 5", text(R.id.memory_monitor));
        click(R.id.memory_plus, R.id.one, R.id.memory_sub);
        assertEquals("Memory = 9", text(R.id.memory_monitor));
        click(R.id.five, R.id.division, R.id.zero, R.id.memory_plus);
        assertEquals("Memory = 9", text(R.id.memory_monitor));
        click(R.id.two, R.id.memory, R.id.equality);
        assertEquals("18", text(R.id.monitor));
    }

    @Test
    public void shareStartsAChooserWithTheStoreLink() {
        // Share starts a chooser that wraps an ACTION_SEND whose text is the store link and whose
        // subject is the share_content string.
        shadowOf(activity).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.lanvatix.bigdecimalcalculator",
                send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(activity.getString(R.string.share_content), send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void rateOpensTheStoreOrToastsWhereNothingHandlesIt() {
        shadowOf(activity).clickMenuItem(R.id.rate);
        Intent market = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertNotNull(market);
        assertEquals("market://details?id=com.lanvatix.bigdecimalcalculator", market.getDataString());

        // With checkActivities(true), Robolectric throws when no activity resolves the intent, and
        // the test expects the rate_error toast instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(activity).clickMenuItem(R.id.rate);
        assertEquals(activity.getString(R.string.rate_error), ShadowToast.getTextOfLatestToast());
    }
}
