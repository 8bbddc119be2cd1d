/*
 * Edits a caller-owned token list for an arithmetic expression as single inputs arrive. It merges
 * digits into the last numeric token, and replaces or inserts operators according to the last one
 * or two tokens. It inserts an implicit "×" when a new value follows a ")", a constant or a
 * percentage. Every method mutates the list in place, and Parser's isConst, isValue and isNumeric
 * decide what each token counts as.
 */
package com.lanvatix.bigdecimalcalculator;

import java.util.ArrayList;

public class InputHelper {
    public final static void appendConstant(ArrayList<String> expr, String constant) {
        int size = expr.size();
        if(size>0){
            String last = expr.get(size-1);
            // A token that closes a value gets an implicit "×" before the constant, e.g. [")"]
            // plus "Ans" becomes [")", "×", "Ans"].
            if(last.equals(")") || Parser.isConst(last) || last.charAt(last.length()-1)=='%'){
                expr.add("×");
                expr.add(constant);
            }else {
                expr.add(constant);
            }
        }else {
            expr.add(constant);
        }
    }

    public static final void appendSymbol(ArrayList<String> expr, char symbol){
        int size = expr.size();
        String last = null;
        if(size>0){
            last = expr.get(size-1);
        }
        switch (symbol){
            case '%':
                if(size>0){
                    if(Parser.isValue(last)){
                        expr.set(size-1, last+"%");
                    }else if("+-×÷".indexOf(last)>=0 && size>1 && "+-×÷".indexOf(expr.get(size-2))<0){
                        expr.remove(size-1);
                        last = expr.get(size-2);
                        expr.set(size-2,last+"%");
                    }
                }else {
                    expr.add("0%");
                }
                break;
            case '÷':
            case '×':
            case '+':
                if(size>0){
                    if(Parser.isValue(last) || Parser.isConst(last)){
                        expr.add(""+symbol);
                    }else if(last.equals("-")){
                        // A "-" after "×" or "÷" is the sign of the next operand, so it is kept;
                        // otherwise it is replaced by the new operator. A lone ["-"] is left as it
                        // is.
                        if(size>1 && !expr.get(size-2).equals("÷") && !expr.get(size-2).equals("×")){
                            expr.set(size-1,""+symbol);
                        }
                    }else if("+×÷".indexOf(last)>=0){
                        expr.set(size-1, ""+symbol);
                    }
                }else {
                    // A leading binary operator gets an implicit left operand of 0.
                    expr.add("0");
                    expr.add(""+symbol);
                }
                break;
            case '-':
                if(size>0){
                    // A trailing "+" or "-" is replaced, so "5+" then "-" gives "5-"; after "×" or
                    // "÷" the minus is appended as a sign.
                    if("+-".indexOf(last)>=0) {
                        expr.set(size-1, "-");
                    }
                    else{
                        expr.add("-");
                    }
                }else {
                    expr.add("-");
                }
                break;
            default:
                if(size>0){

                    // Digits and any other characters land here: after a closing value a "×" is
                    // inserted, and a numeric token or a lone "." is extended, e.g. "12" plus '3'
                    // gives "123".
                    if(last.equals(")") || Parser.isConst(last) || last.charAt(last.length()-1)=='%'){
                        expr.add("×");
                        expr.add(""+symbol);
                    }else if(Parser.isNumeric(last) || last.equals(".")){
                        expr.set(size-1, last+symbol);
                    }else {
                        expr.add(""+symbol);
                    }
                }else {
                    expr.add(""+symbol);
                }
                break;
        }
    }

    /**
     * The number becomes its own token, with no merging or implicit operator.
     */
    public static final void appendNumber(ArrayList<String> expr, String number){
        expr.add(number);
    }
}
