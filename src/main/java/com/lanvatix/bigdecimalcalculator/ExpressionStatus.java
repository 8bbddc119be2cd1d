/*
 * Tracks whether an expression is being typed, evaluated successfully or failed.
 */
package com.lanvatix.bigdecimalcalculator;

public enum ExpressionStatus {
    NEW,
    SUCCESS,
    ERROR
}
