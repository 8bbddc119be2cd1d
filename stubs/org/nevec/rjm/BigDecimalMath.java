/*
 * A replacement for the BigDecimalMath library, which no registry serves: only the members that
 * Parser calls. Each hands the work on to ch.obermuhlner.math.big.BigDecimalMath (big-math) at one
 * working precision of 50 significant digits; errors stay that library's ArithmeticException.
 */
package org.nevec.rjm;

import java.math.BigDecimal;
import java.math.MathContext;

public class BigDecimalMath {
    /** Parser's DEFAULT_SCALE. */
    private static final MathContext WORK = new MathContext(50);

    /** A precision of 0, such as MathContext.UNLIMITED, means the working precision. */
    private static MathContext context(MathContext mc) {
        return mc.getPrecision() == 0 ? WORK : mc;
    }

    public static BigDecimal pow(BigDecimal x, BigDecimal y) {
        return ch.obermuhlner.math.big.BigDecimalMath.pow(x, y, WORK);
    }

    public static BigDecimal sqrt(BigDecimal x) {
        return ch.obermuhlner.math.big.BigDecimalMath.sqrt(x, WORK);
    }

    public static BigDecimal log(BigDecimal x) {
        return ch.obermuhlner.math.big.BigDecimalMath.log(x, WORK);
    }

    public static BigDecimal exp(BigDecimal x) {
        return ch.obermuhlner.math.big.BigDecimalMath.exp(x, WORK);
    }

    public static BigDecimal sin(BigDecimal x) {
        return ch.obermuhlner.math.big.BigDecimalMath.sin(x, WORK);
    }

    public static BigDecimal cos(BigDecimal x) {
        return ch.obermuhlner.math.big.BigDecimalMath.cos(x, WORK);
    }

    public static BigDecimal tan(BigDecimal x) {
        return ch.obermuhlner.math.big.BigDecimalMath.tan(x, WORK);
    }

    public static BigDecimal asin(BigDecimal x) {
        return ch.obermuhlner.math.big.BigDecimalMath.asin(x, WORK);
    }

    public static BigDecimal acos(BigDecimal x) {
        return ch.obermuhlner.math.big.BigDecimalMath.acos(x, WORK);
    }

    public static BigDecimal atan(BigDecimal x) {
        return ch.obermuhlner.math.big.BigDecimalMath.atan(x, WORK);
    }

    public static BigDecimal sinh(BigDecimal x) {
        return ch.obermuhlner.math.big.BigDecimalMath.sinh(x, WORK);
    }

    public static BigDecimal cosh(BigDecimal x) {
        return ch.obermuhlner.math.big.BigDecimalMath.cosh(x, WORK);
    }

    public static BigDecimal tanh(BigDecimal x) {
        return ch.obermuhlner.math.big.BigDecimalMath.tanh(x, WORK);
    }

    public static BigDecimal pi(MathContext mc) {
        return ch.obermuhlner.math.big.BigDecimalMath.pi(context(mc));
    }

    /** e, the base of the natural logarithm. */
    public static BigDecimal exp(MathContext mc) {
        return ch.obermuhlner.math.big.BigDecimalMath.e(context(mc));
    }
}
