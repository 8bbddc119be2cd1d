package com.lanvatix.bigdecimalcalculator;

import android.util.Log;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.nevec.rjm.BigDecimalMath;

/**
 * Evaluates a token list by splitting it recursively at the loosest top-level operator. Errors go
 * into a Message instead of being thrown, and evaluation carries on with zero as a placeholder.
 */
public class Parser {
    /* Available error message types */
    public static final int MSG_EMPTY = 0;       // No message
    public static final int MSG_SYNTAXERROR = 1; // Expression is invalid
    public static final int MSG_DOMAINERROR = 2; // Math domain error
    public static final int MSG_INFO = 3;        // Information
    public static final int MSG_MEMERROR = 4;    // Memory error
    public static final int MSG_SYSTEMERROR = 5; // System error
    public static final int MSG_OVERFLOW = 6;    // Overflow
    /**
     * Scale for division and LOG10 results, so 1÷4 gives 0.25 followed by 48 zeros.
     */
    public static final int DEFAULT_SCALE = 50;
    public static final RoundingMode DEFAULT_ROUNDING_MODE = RoundingMode.HALF_UP;

    // Supported mathematical method
    public static final ArrayList<String> mSupportedMethod = new ArrayList<>(Arrays.asList(
            "",
            "ABS",
            "SQRT",
            "LOG",
            "LOG10",
            "EXP",
            "INT",
            "CEIL",
            "FLOOR",
            "SIN",
            "COS",
            "TAN",
            "ASIN",
            "ACOS",
            "ATAN",
            "SINH",
            "COSH",
            "TANH"
    ));
    // Supported mathematical constant
    public static final ArrayList<String> mSupportedConstants = new ArrayList<>(Arrays.asList(
            "PI",
            "E",
            "ANS",
            "M"
    ));
    // Result of last calculation
    private static BigDecimal mAns = BigDecimal.ZERO;
    // Memory value
    private static BigDecimal mMemory = BigDecimal.ZERO;

    /**
     * A type of MSG_EMPTY means no error was recorded. errSet keeps only the first error.
     */
    private class Message {
        private int type;
        private String desc;
    }

    private void errSet(Message msg, int newType, String newMsg) {
        if (msg.type == MSG_EMPTY) {
            // Keep only the first message
            msg.type = newType;
            msg.desc = newMsg;
        }
    }

    private void errClear(Message msg) {
        // Clear all messages
        msg.type = MSG_EMPTY;
        msg.desc = "";
    }

    /**
     * Splitting at the rightmost top-level match makes operators of the same level associate left:
     * 8-3-2 gives (8-3)-2 = 3, and 2^3^2 gives (2^3)^2 = 64. The list must be non-empty, because
     * the last checks read expr.get(0).
     */
    private BigDecimal eval(List<String> expr, Message msg) {
        BigDecimal rtn;
        String[] operatorList = {"+", "-", "×", "÷", "%", "^", "E"};
        // The expression is split at the operators in this order:
        //     +, -, ×, ÷, %, ^, E

        // Try to check any operator
        for (int i = 0; i < operatorList.length; i++) {
            String op = operatorList[i];
            int pos = instrP(expr, op, expr.size());

            while(pos >= 0) {
                // Every accepted operator returns, so the loop only continues after isOperator
                // rejects a sign.
                if (isOperator(expr, op, pos)) {
                    // Divide input into 2 parts
                    List<String> input1;
                    List<String> input2;
                    // "%" is tried after + - × ÷, so 200+10% becomes 200 + (10%) = 200.10. Tokens
                    // after "%" are never evaluated.
                    if (op.equals("%")) {
                        /* Handle percent
                         * In percentage expression, there is no "second" input,
                         * thus get operand before '%' only
                         */
                        input1 = expr.subList(0, pos);
                        return eval(input1, msg).multiply(new BigDecimal("0.01"));
                    } else if (op.equals("×") && !expr.get(pos).equals("×")) {
                        // Implicit multiplication: there is no operator token at [pos]
                        input1 = expr.subList(0, pos);
                        input2 = expr.subList(pos, expr.size());
                    } else {
                        // Perform the usual default operation
                        input1 = expr.subList(0, pos);
                        input2 = expr.subList(pos + 1, expr.size());
                    }

                    // Calculate value for 2 parts
                    BigDecimal val1;
                    BigDecimal val2;
                    if (input1.size() == 0) {
                        // Missing value, log an error
                        this.errSet(msg, MSG_SYNTAXERROR,
                                "Error: Missing value before operator " + op);
                        return BigDecimal.ZERO;
                    } else if (input2.size() == 0) {
                        // Missing value, log an error
                        this.errSet(msg, MSG_SYNTAXERROR,
                                "Error: Missing value after operator " + op);
                        return BigDecimal.ZERO;
                    } else {
                        // Call eval() to calculate value
                        val1 = eval(input1, msg);
                        val2 = eval(input2, msg);
                    }

                    // Calculate result and return the value
                    if (op.equals("-")) {
                        return val1.subtract(val2);
                    } else if (op.equals("+")) {
                        return val1.add(val2);
                    } else if (op.equals("÷")) {
                        // Check zero division
                        if (val2.compareTo(BigDecimal.ZERO) == 0) {
                            this.errSet(msg, MSG_DOMAINERROR, "Error: Divide by zero");
                            // Return 0
                            return BigDecimal.ZERO;
                        } else {
                            return val1.divide(val2, DEFAULT_SCALE, DEFAULT_ROUNDING_MODE);
                        }
                    } else if (op.equals("×")) {
                        return val1.multiply(val2);
                    } else if (op.equals("^")) {
                        return BigDecimalMath.pow(val1, val2);
                    } else if (op.equals("E")) {
                        // 2E3 gives 2 × 10^3 = 2000.
                        return val1.multiply(BigDecimalMath.pow(BigDecimal.TEN, val2));
                    }
                }

                if (pos >= 0) {
                    // Search again for the operator to the left of [pos]
                    pos = instrP(expr, op, pos);
                }
            }
        }

        // If expression is reduced to the same as parentheses wrapped expression then
        // reduce it by 1 step
        if ((expr.size() >= 2) &&
                (expr.get(0).equals("(")) &&
                (expr.get(expr.size() - 1).equals(")"))) {
            // Reached only when no top-level operator split the list. "()" throws instead of
            // recording a message, so the exception passes out of evalLine.
            if (expr.size() > 2) {
                // Extract substring immediately inside parentheses
                rtn = eval(expr.subList(1, expr.size() - 1), msg);
            } else {
                // Nothing inside parentheses
                throw new IllegalArgumentException("Parentheses empty or function empty");
            }
            return rtn;
        } else if ((expr.size() >= 2) &&
                (expr.get(0).charAt(expr.get(0).length() - 1) == '(') &&
                (expr.get(expr.size() - 1).equals(")"))) {
            // Function/Method detection is performed here
            // Check whether it is in supported methods or not
            int m;
            // A token such as "sin(" gives the name "sin".
            String method = expr.get(0).substring(0, expr.get(0).length() - 1);
            // The argument is evaluated before the name is checked, so an error inside it is
            // reported ahead of an unknown-function message.
            BigDecimal val = eval(expr.subList(1, expr.size() - 1), msg);

            // The case numbers are indices into mSupportedMethod, so reordering that list changes
            // which function runs.
            m = mSupportedMethod.indexOf(method.toUpperCase(Locale.ENGLISH));
            switch (m) {
                case 0:
                    rtn = val;
                    break;
                case 1:
                    rtn = val.abs();
                    break;
                case 2:
                    rtn = BigDecimalMath.sqrt(val);
                    break;
                case 3:
                    rtn = BigDecimalMath.log(val);
                    break;
                case 4:
                    // ln(x) / ln(10), rounded to DEFAULT_SCALE.
                    rtn = BigDecimalMath.log(val).divide(
                            BigDecimalMath.log(BigDecimal.TEN), DEFAULT_SCALE, DEFAULT_ROUNDING_MODE);
                    break;
                case 5:
                    rtn = BigDecimalMath.exp(val);
                    break;
                // Truncates toward zero: -2.7 gives -2, while FLOOR gives -3 and CEIL gives -2.
                case 6:
                    // Suppress fractional part
                    rtn = new BigDecimal(val.toBigInteger());
                    break;
                case 7:
                    rtn = val.setScale(0, RoundingMode.CEILING);
                    break;
                case 8:
                    rtn = val.setScale(0, RoundingMode.FLOOR);
                    break;
                case 9:
                    rtn = BigDecimalMath.sin(val);
                    break;
                case 10:
                    rtn = BigDecimalMath.cos(val);
                    break;
                case 11:
                    rtn = BigDecimalMath.tan(val);
                    break;
                case 12:
                    rtn = BigDecimalMath.asin(val);
                    break;
                case 13:
                    rtn = BigDecimalMath.acos(val);
                    break;
                case 14:
                    rtn = BigDecimalMath.atan(val);
                    break;
                case 15:
                    rtn = BigDecimalMath.sinh(val);
                    break;
                case 16:
                    rtn = BigDecimalMath.cosh(val);
                    break;
                case 17:
                    rtn = BigDecimalMath.tanh(val);
                    break;
                default:
                    this.errSet(msg, MSG_DOMAINERROR,
                            "Error: Unknown function \"" + method + "\"");
                    rtn = BigDecimal.ZERO;
            }
            return rtn;
        } else if ((expr.get(0).equals("-")) && (expr.size() >= 2)) {
            // Return negative value
            return eval(expr.subList(1, expr.size()), msg).negate();
        } else if (isValue(expr)) {
            // Signed exponents whose sign isOperator refused, such as 1E-5, arrive here whole and
            // are parsed by BigDecimal.
            return getValue(expr);
        } else if (isConst(expr.get(0))) {
            // A lone "E" reaches this point only when isOperator refused it as an exponent, so
            // here it means exp(1).
            return getConst(expr.get(0));
        }

        // error
        this.errSet(msg, MSG_SYNTAXERROR, "Error: Syntax error in part \"" + expr + "\"");
        return BigDecimal.ZERO;
    }

    /**
     * Unknown names give zero. ANS and M read the statics set by the latest evalLine call.
     */
    public static BigDecimal getConst(String val) {
        BigDecimal rtn;
        // The case numbers follow the order of mSupportedConstants.
        int index = mSupportedConstants.indexOf(val.toUpperCase(Locale.ENGLISH));

        switch (index) {
            case 0: // PI
                rtn =  BigDecimalMath.pi(MathContext.UNLIMITED);
                break;
            case 1: // E = exp(1)
                rtn =  BigDecimalMath.exp(MathContext.UNLIMITED);
                break;
            case 2: // ANS = result of last calculation
                rtn = mAns;
                break;
            case 3: // Memory
                rtn = mMemory;
                break;
            case 4: // Negative value of result
                rtn = mAns.multiply(new BigDecimal("-1"));
                break;
            case 5: // Negative value of memory
                rtn = mMemory.multiply(new BigDecimal("-1"));
                break;
            default:
                rtn = BigDecimal.ZERO;
        }

        return rtn;
    }

    /**
     * ans and memory are stored in statics shared by every Parser. Returns null if any error was
     * recorded, and the text is only logged. Exceptions thrown during evaluation are not caught
     * here.
     */
    public BigDecimal evalLine(ArrayList<String> expr, BigDecimal ans, BigDecimal memory) {
        // Keep these value to global variables
        mAns = ans;
        mMemory = memory;

        Message msg = new Message();
        BigDecimal rtn;
        errClear(msg);
        rtn = eval(expr, msg);

        if (msg.type != MSG_EMPTY) {
            Log.v("Calculator", msg.desc);
            return null;
        }

        return rtn;
    }

    /**
     * Tokens are joined before parsing, so ["1","E","-","5"] becomes "1E-5" and counts as a value.
     */
    public static boolean isValue(List<String> value) {
        String val = "";

        for (int i = 0; i < value.size(); i++) {
            val += value.get(i);
        }
        return isValue(val);
    }

    public static boolean isValue(String val) {
        boolean rtn;
        try {
            new BigDecimal(val);
            rtn = true;
        } catch (NumberFormatException ignored) {
            rtn = false;
        }

        return rtn;
    }

    public static boolean isConst(String val) {
        return mSupportedConstants.indexOf(val.toUpperCase(Locale.ENGLISH)) >= 0;
    }

    public static boolean isNumeric(String val) {
        boolean rtn;
        try {
            new BigDecimal(val);
            rtn = true;
        } catch (NumberFormatException ignored) {
            rtn = false;
        }

        return rtn;
    }

    /**
     * "2.0" is not an integer here.
     */
    public static boolean isInteger(String val) {
        boolean rtn;
        try {
            new BigInteger(val);
            rtn = true;
        } catch (NumberFormatException ignored) {
            rtn = false;
        }

        return rtn;
    }

    /**
     * Only integer text can be zero: "-0" is true, "0.0" is false.
     */
    public static boolean isZero(String val) {
        boolean rtn;
        try {
            BigInteger bi = new BigInteger(val);
            rtn = bi.equals(BigInteger.ZERO);
        } catch (NumberFormatException ignored) {
            rtn = false;
        }

        return rtn;
    }

    /**
     * Callers check isValue first. Otherwise the BigDecimal constructor throws
     * NumberFormatException.
     */
    private BigDecimal getValue(List<String> expr) {
        BigDecimal rtn;
        String val = "";

        // Merge strings into one
        for (int i = 0; i < expr.size(); i++) {
            val += expr.get(i);
        }

        rtn = new BigDecimal(val);
        return rtn;
    }

    /**
     * Returns the last index below start (clamped to the list size) whose token equals target at
     * parenthesis depth zero, or -1. A token ending in "(", such as "sin(", opens a level. Tokens
     * must be non-empty for charAt.
     */
    private int instrP(List<String> source, String target, int start) {
        int bopen = 0;  // Total Open Braces
        int bclose = 0; // Total Close Braces
        int catched = -1;

        if (start >= source.size()) {
            start = source.size();
        }

        for (int i = 0; i < start; i++) {
            String sign = source.get(i);

            // Catch the operator
            if (sign.equals(target)) {
                // Depth is tested before the current token is counted, so the token itself does
                // not change its own depth.
                if (bopen == bclose) {
                    catched = i;
                }
            }

            // Count parentheses
            if (sign.charAt(sign.length() - 1) == '(') {
                bopen++;
            }
            if (sign.charAt(sign.length() - 1) == ')') {
                bclose++;
            }
        }

        if (target.equals("×")) {
            /* Implicit multiplication: if the last element is preceded by
               another complete element, split the expression at the start of
               the last element.
            */
            int lastElement = indexOfLastElement(source);
            int previousElement = -1;
            if (lastElement >= 0) {
                // Retrieve the index of the element before [lastElement]
                previousElement = indexOfLastElement(source.subList(0, lastElement));
                // Choosing the later split keeps left-to-right order: 2×3(4) becomes (2×3)×(4).
                // An "E" before the last element that isOperator takes as an exponent is no split.
                if ((previousElement >= 0) && (catched <= lastElement) &&
                        !(source.get(lastElement - 1).toUpperCase(Locale.ENGLISH).equals("E") && isOperator(source, "E", lastElement - 1))) {
                    // Split at the start of the last element
                    catched = lastElement;
                }
            }
        }

        return catched;
    }

    /**
     * Returns the start of the shortest balanced suffix that is a bracketed group or call, a
     * number, or a single constant. For ["2","sin(","0",")"] it returns 1.
     */
    private static int indexOfLastElement(List<String> expr) {
        // Get the first valid element starting from the right side
        int bopen = 0;  // Total Open Braces
        int bclose = 0; // Total Close Braces
        // Elements from [i] to the end
        ArrayList<String> right = new ArrayList<>();

        for (int i = expr.size() - 1; i >= 0; i--) {
            String element = expr.get(i);
            right.add(0, element);

            // Count parentheses
            if (element.charAt(element.length() - 1) == '(') {
                bopen++;
            }
            if (element.charAt(element.length() - 1) == ')') {
                bclose++;
            }

            if (bopen != bclose) {
                // Open and close parentheses are not matched
                continue;
            }

            if (((right.get(0).charAt(right.get(0).length() - 1) == '(') &&
                    (right.get(right.size() - 1).equals(")"))) ||
                    (isValue(right)) ||
                    ((right.size() == 1) && (isConst(element)))) {
                // Found it, [i] is the last element
                return i;
            }
        }

        // No complete element found
        return -1;
    }

    /**
     * Only +, - and E can be rejected. ×, ÷, ^ and % are always accepted.
     */
    private boolean isOperator(List<String> expr, String op, int pos) {
        // A leading plus is left unsplit. isValue later accepts it, because BigDecimal parses a
        // leading sign.
        if (op.equals("+")) {
            // Add
            if (pos == 0) {
                // The operator cannot be used as unary for plus sign
                return false;
            }

            if (expr.get(pos - 1).toUpperCase(Locale.ENGLISH).equals("E") &&
                    pos > 1 &&
                    "1234567890.".indexOf(expr.get(pos - 2)) >= 0) {
                // Sign of an exponent, such as 1E+5
                return false;
            }
        }
        if (op.equals("-")) {
            // Subtract
            if (pos == 0) {
                // The operator cannot be used as unary for minus sign
                return false;
            }

            // 2^-3 keeps -3 as the exponent.
            if ("+-×÷^".indexOf(expr.get(pos - 1)) >= 0) {
                // A minus right after another operator is a sign
                return false;
            }

            if (expr.get(pos - 1).toUpperCase(Locale.ENGLISH).equals("E") &&
                    pos > 1 &&
                    "1234567890.".indexOf(expr.get(pos - 2)) >= 0) {
                // Sign of an exponent, such as 1E-5
                return false;
            }
        }
        // E counts as an exponent only with digit or "." tokens on both sides. Otherwise it stays
        // the constant.
        if (op.toUpperCase(Locale.ENGLISH).equals("E")) {
            // Exponent
            if (pos == 0) {
                // There must be a value before [E] sign
                return false;
            } else if (pos == expr.size() - 1) {
                // There must be a value after [E] sign
                return false;
            } else if ("1234567890.".indexOf(expr.get(pos -1)) < 0) {
                // The value before [E] sign is invalid.
                // Only digits and "." can be used before [E] sign.
                return false;
            } else if ("1234567890.".indexOf(expr.get(pos + 1)) < 0) {
                // The value after [E] sign is invalid.
                // Only digits and "." can be used after [E] sign.
                return false;
            }
        }

        return true;
    }
}
