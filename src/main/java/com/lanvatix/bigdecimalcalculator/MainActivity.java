/*
 * Runs the calculator screen. Each button press goes through onClick, which edits the token list
 * mExpressionStr and redraws it with updateMonitor; "=", "M+" and "M−" evaluate it with
 * Parser.evalLine, passing the last answer and the memory. mExpressionStatus links the two paths:
 * after an evaluation, the next key either clears the list or, for an operator after a success,
 * starts the list with "Ans". updateMonitor rebuilds mParenthesesHint, the ")" still owed.
 * showResult appends these before evaluating, and getExpressionLength counts them for the cursor.
 * Results arrive through a scale-and-slide animation and are formatted with UK symbols; the
 * activity also loads a banner ad and handles share and rate menu items.
 */
package com.lanvatix.bigdecimalcalculator;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class MainActivity extends Activity implements View.OnClickListener{
    /**
     * Number of optional fraction digits in the display pattern, and the base for the rounding
     * scale in format.
     */
    private static int MAX_LENGTH = 20;
    /**
     * One ")" per "(" in mExpressionStr that is still unmatched, rebuilt on every updateMonitor
     * call; the close-parenthesis key is accepted only while it is non-empty.
     */
    private ArrayList<String> mParenthesesHint = new ArrayList<>();
    /**
     * Token list of the expression being typed: numbers, operators, parentheses, "%", "Ans" and
     * "M".
     */
    private ArrayList<String> mExpressionStr = new ArrayList<>();
    private EditText mMonitor;//显示输入的表达式
    private EditText mExpression;//显示计算的表达式
    private TextView mAnsMonitor;//显示结果
    private TextView mMemoryMonitor;//显示记忆内的数
    private Parser mParser = new Parser();
    /**
     * Kept across evaluations; a failed evaluation leaves it unchanged, and "=" on an empty
     * expression resets it to zero.
     */
    private BigDecimal mAns = BigDecimal.ZERO;//上一个表达式的结果
    private BigDecimal mMemory = BigDecimal.ZERO;//记忆
    /**
     * NEW while editing; showResult sets SUCCESS or ERROR, and onClick uses that to decide how the
     * next key starts.
     */
    private ExpressionStatus mExpressionStatus = ExpressionStatus.NEW;
    private DecimalFormat mDecimalFormat;//按3位数一逗号显示,小数最多显示MAX_LENGTH位
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化Google Admob广告
        MobileAds.initialize(this, getString(R.string.admob_ads_id));

        setContentView(R.layout.activity_main);

        // Google Admob广告view
        AdView adview = findViewById(R.id.ad);
        AdRequest adRequest = new AdRequest.Builder().build();
        adview.loadAd(adRequest);

        // Builds "###,###." followed by MAX_LENGTH '#' characters: groups of three, up to 20
        // fraction digits with trailing zeros dropped, and no decimal point for whole numbers.
        String format = "###,###.";
        for (int i = 0; i < MAX_LENGTH; i++) {
            format += "#";
        }
        //无论用户的机器设置为使用何种语言，都指定为UK格式
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.UK);
        mDecimalFormat = new DecimalFormat(format, symbols);
        mMonitor = findViewById(R.id.monitor);
        mExpression = findViewById(R.id.expression);
        mMemoryMonitor = findViewById(R.id.memory_monitor);
        mAnsMonitor = findViewById(R.id.ans_monitor);
        View child, row;
        TableLayout table = findViewById(R.id.buttons);
        // Every child of every row gets this activity as its click listener, so buttons must sit
        // directly in a TableRow, and each child of the table is cast to TableRow.
        for (int i = 0, sizeI = table.getChildCount(); i < sizeI; i++) {
            row = table.getChildAt(i);
            for (int j = 0, sizeJ = ((TableRow) row).getChildCount(); j < sizeJ; j++) {
                child = ((TableRow) row).getChildAt(j);
                child.setOnClickListener(this);
                if (child.getId() == R.id.backspace) {
                    // A long press on backspace empties the whole expression; returning true
                    // consumes the event.
                    child.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            mExpressionStr.clear();
                            updateMonitor();
                            return true;
                        }
                    });
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.share:
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");

                // The shared text is the store page address built from this app's package name.
                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + this.getApplicationContext().getPackageName());
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_content));

                startActivity(Intent.createChooser(intent, "Share"));
                break;
            case R.id.rate:
                Uri uri = Uri.parse("market://details?id="
                        + this.getApplicationContext().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NEW_TASK is set because the activity is started from the application context; if
                // no app can open the market URI, a toast is shown instead.
                goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    this.getApplicationContext().startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this.getApplicationContext(), R.string.rate_error, Toast.LENGTH_SHORT).show();
                }
                break;
        }
        // Both handled items still fall through to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Character count of the text updateMonitor builds, where tokens are joined without
     * separators, plus one per pending ")". It is used as the cursor position.
     */
    private int getExpressionLength(){
        int length = mParenthesesHint.size();
        for(int i=0; i<mExpressionStr.size(); i++){
            length += mExpressionStr.get(i).length();
        }
        return length;
    }

    /**
     * List.toString gives "[1, +, 2]"; dropping the brackets and commas leaves the tokens
     * separated by single spaces, "1 + 2".
     */
    private String exprToString(ArrayList<String> expr){
        String str = expr.toString();
        str = str.substring(1,str.length()-1).replaceAll(",","");
        return str;
    }
    private void showResult(){
        ((TextView)findViewById(R.id.backspace)).setText(R.string.backspace_ac);
        if (mExpressionStr.size() > 0) {
            // Appending the hints closes every open "(" before evaluation. They stay in the token
            // list, so the shown expression is balanced, and are cleared so a second "=" adds none.
            mExpressionStr.addAll(mParenthesesHint);
            mParenthesesHint.clear();
            // Ans and memory are passed so the "Ans" and "M" tokens can be resolved; a null result
            // marks failure.
            BigDecimal result = mParser.evalLine(mExpressionStr, mAns, mMemory);
            if(result==null){
                mExpressionStatus = ExpressionStatus.ERROR;
            }else {
                mExpressionStatus = ExpressionStatus.SUCCESS;
            }
            if (result != null) {
                // Only a successful result replaces mAns; after an error the previous Ans stays
                // and is shown on the Ans line.
                mAns = new BigDecimal(result.toString());
            }
            // Both views get the final expression; mMonitor is then animated onto mExpression's
            // place and gets the result text when the animation ends.
            mExpression.setText(exprToString(mExpressionStr) + " =");
            mExpression.setSelection(getExpressionLength());
            mMonitor.setText(exprToString(mExpressionStr) + " =");
            mAnsMonitor.setText("Ans = " + mDecimalFormat.format(mAns));
            showResultAnimation();
        } else {
            // "=" with nothing typed resets Ans to zero and only redraws; the status is left as it
            // was.
            mAns = BigDecimal.ZERO;
            updateMonitor();
        }
    }

    /**
     * Returns the grouped DecimalFormat text when the plain digits of |value| fit in maxLength;
     * otherwise it returns a mantissa with at most MAX_LENGTH-1 fraction digits (rounded half-up)
     * plus an exponent, with the sign re-added at the end.
     */
    private String format(BigDecimal bigDecimal, int maxLength){
        //判断是否为负数
        int signum = bigDecimal.signum();
        //取绝对值
        BigDecimal bNumber = bigDecimal.abs();
        //取消无效的0
        String bStr = bNumber.stripTrailingZeros().toPlainString();
        int length = bStr.length();
        if(length>maxLength) {
            //科学计数法指数位
            int ePlus = bNumber.precision()-bNumber.scale()-1;
            //零的个数
            int zeroCount = 0;
            StringBuffer numStr = new StringBuffer();
            //找到第一个小数点位置
            int pIndex;
            //判断有没有小数点
            if(((pIndex = bStr.indexOf('.')) < 0)){
                pIndex = length;
            }
            //统计开头的0和小数点
            for(int i=0; i<bStr.length(); i++){
                char c = bStr.charAt(i);
                if(c=='.' || c=='0'){
                    zeroCount++;
                } else{
                    break;
                }
            }
            // A string made only of zeros and points returns "0".
            if(zeroCount == bStr.length()){
                return "0";
            }
            //小数点后有多个0,保存指数
            if(zeroCount>1){
                // Example: "0.000123456789012345678" has zeroCount 5, so the mantissa becomes
                // "1.23456789012345678", and ePlus is precision 18 minus scale 21 minus 1, giving
                // "1.23456789012345678E-4".
                numStr.append(bStr.charAt(zeroCount));
                if(zeroCount<bStr.length()-1){
                    numStr.append('.').append(bStr.substring(zeroCount+1));
                }
                BigDecimal numBd = new BigDecimal(numStr.toString());
                // Rounds to MAX_LENGTH-1 fraction digits whatever maxLength was, and
                // stripTrailingZeros removes padding left by the rounding.
                bStr = numBd.setScale(MAX_LENGTH-1, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
                numStr = new StringBuffer(bStr);
                numStr.append("E" + ePlus);
            }else{
                int index = bStr.indexOf('.');
                if(index>=0) {
                    // Removing the point and putting one after the first digit turns
                    // "12345678901.234567890123" into "1.2345678901234567890123".
                    bStr = bStr.replace(".","");
                }
                numStr.append(bStr.charAt(0)).append('.').append(bStr.substring(1));
                BigDecimal numBd = new BigDecimal(numStr.toString());
                bStr = numBd.setScale(MAX_LENGTH-1, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
                numStr = new StringBuffer(bStr);
                // The exponent is the original point position minus one; in the example index 11
                // rounds to "1.234567890123456789E+10".
                if(index-1>0) numStr.append("E+" + (index-1));
            }
            if(signum==-1){
                numStr.insert(0,'-');
            }
            return numStr.toString();
        }else{
            // Short values are formatted from the original signed value, so this path needs no
            // separate sign handling.
            return mDecimalFormat.format(bigDecimal);
        }
    }

    private void showResultAnimation(){
        int[] curPos = new int[2];//mExpression当前位置
        int[] tranPos = new int[2];//mMonitor当前位置
        mExpression.getLocationInWindow(curPos);
        mMonitor.getLocationInWindow(tranPos);
        //计算放大倍数
        float scale = mExpression.getTextSize()/mMonitor.getTextSize();
        AnimationSet anim = new AnimationSet(false);
        // fillAfter is false, so the monitor returns to its layout position once the animation
        // ends and its text has been replaced.
        anim.setFillAfter(false);
        // Scales about a point on the top edge, at the monitor's window x plus its width.
        ScaleAnimation scaleAnim = new ScaleAnimation(1.0F, scale, 1.0F, scale, tranPos[0]+mMonitor.getWidth(), 0.0F);
        scaleAnim.setDuration(150L);
        //抵消父布局的右内边距
        int paddingRight = -findViewById(R.id.monitor_parent).getPaddingRight();
        // Moves up or down by the gap between the two views' window y positions, and left by the
        // parent's right padding, so the monitor text overlays mExpression.
        TranslateAnimation transAnim = new TranslateAnimation(0.0F, paddingRight, 0.0F, -tranPos[1]+curPos[1]);
        transAnim.setDuration(150L);
        anim.addAnimation(scaleAnim);
        anim.addAnimation(transAnim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // mExpression is hidden during the move so the same expression is not drawn twice.
                mExpression.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The status check is needed because after a failure mAns still holds the previous
                // result.
                if(mExpressionStatus == ExpressionStatus.ERROR)
                    mMonitor.setText("Error");
                else
                    mMonitor.setText(mDecimalFormat.format(mAns));
                mMonitor.clearAnimation();
                mExpression.setVisibility(View.VISIBLE);
            }
        });
        mMonitor.startAnimation(anim);
    }

    @Override
    public void onClick(View v) {
        int btnId = v.getId();
        if(btnId == R.id.equality){
            showResult();
        }else if(btnId == R.id.memory_plus){
            // Memory add and subtract evaluate first and change mMemory only on success;
            // updateMonitor then redraws the memory line, replacing the expression text on the
            // monitor.
            showResult();
            if(mExpressionStatus == ExpressionStatus.SUCCESS)
                mMemory = mMemory.add(mAns);
            updateMonitor();
        }else if (btnId == R.id.memory_sub){
            showResult();
            if(mExpressionStatus == ExpressionStatus.SUCCESS)
                mMemory = mMemory.subtract(mAns);
            updateMonitor();
        }else{
            // After a success, an operator key continues from the result: "2+3=" then "×" leaves
            // ["Ans", "×"].
            if(mExpressionStatus == ExpressionStatus.SUCCESS && (btnId == R.id.addition || btnId == R.id.subtraction || btnId == R.id.division || btnId == R.id.multiplication)){

                mExpressionStr.clear();
                mExpressionStr.add("Ans");
                mExpressionStatus = ExpressionStatus.NEW;
            }else if(mExpressionStatus != ExpressionStatus.NEW){
                mExpressionStr.clear();
                mExpressionStatus = ExpressionStatus.NEW;
            }
            ((TextView)findViewById(R.id.backspace)).setText(R.string.backspace_ce);
            switch(btnId){
                case R.id.backspace:
                    if(!mExpressionStr.isEmpty()){
                        String currentElement = mExpressionStr.get(mExpressionStr.size()-1);
                        boolean isCurrentNumber = Parser.isNumeric(currentElement);
                        // A numeric token loses its last character, so "12" becomes "1" and a
                        // one-character number is removed; any other token, such as "Ans" or "×",
                        // is removed whole.
                        if(isCurrentNumber){
                            if(currentElement.length()>1){
                                mExpressionStr.set(mExpressionStr.size()-1,
                                        currentElement.substring(0, currentElement.length()-1));
                            }else{
                                mExpressionStr.remove(mExpressionStr.size()-1);
                            }
                        }else{
                            mExpressionStr.remove(mExpressionStr.size()-1);
                        }
                    }
                    updateMonitor();
                    break;
                case R.id.seven:
                case R.id.eight:
                case R.id.nine:
                case R.id.four:
                case R.id.five:
                case R.id.six:
                case R.id.one:
                case R.id.two:
                case R.id.three:
                    if(mExpressionStr.isEmpty()){
                        mExpressionStr.add(((TextView)v).getText().toString());
                    }else{
                        String currentElement = mExpressionStr.get(mExpressionStr.size()-1);
                        String newElement = ((TextView)v).getText().toString();
                        // Digits extend a numeric token, except that a lone "0" is replaced, so
                        // "0" then "5" gives "5", not "05".
                        if(Parser.isNumeric(currentElement)){
                            if(!currentElement.equals("0")){
                                mExpressionStr.set(mExpressionStr.size()-1,
                                        currentElement + newElement);
                            }else{
                                mExpressionStr.set(mExpressionStr.size()-1, newElement);
                            }
                        }else{
                            // After a constant or ")", an implicit "×" is inserted: [")"] plus "7"
                            // becomes [")", "×", "7"].
                            if(Parser.isConst(currentElement) || ")".equals(currentElement)){
                                mExpressionStr.add("×");
                                mExpressionStr.add(newElement);
                            }else{
                                mExpressionStr.add(newElement);
                            }
                        }
                    }
                    updateMonitor();
                    break;
                case R.id.zero:
                    if(mExpressionStr.isEmpty()){
                        mExpressionStr.add("0");
                    }else{
                        String currentElement = mExpressionStr.get(mExpressionStr.size()-1);
                        if(Parser.isNumeric(currentElement)){
                            // A lone "0" ignores further zeros, so "00" never forms.
                            if(!currentElement.equals("0"))
                                mExpressionStr.set(mExpressionStr.size()-1,
                                        currentElement + "0");
                        }else{
                            if(Parser.isConst(currentElement) || ")".equals(currentElement)){
                                mExpressionStr.add("×");
                                mExpressionStr.add("0");
                            }else{
                                mExpressionStr.add("0");
                            }
                        }
                    }
                    updateMonitor();
                    break;
                case R.id.period:
                    if(mExpressionStr.isEmpty()){
                        mExpressionStr.add("0.");
                    }else{
                        String currentElement = mExpressionStr.get(mExpressionStr.size()-1);
                        // The point is added only if the extended token still passes
                        // Parser.isNumeric; otherwise the press is ignored.
                        if(Parser.isNumeric(currentElement+"."))
                            mExpressionStr.set(mExpressionStr.size()-1,
                                    currentElement + ".");
                    }
                    updateMonitor();
                    break;
                case R.id.addition:
                    // A leading operator gets an implicit 0 as its left operand.
                    if(mExpressionStr.isEmpty()){
                        mExpressionStr.add("0");
                        mExpressionStr.add("+");
                    }else{
                        String currentElement = mExpressionStr.get(mExpressionStr.size()-1);
                        // An operator right after "(" is ignored.
                        if(!currentElement.equals("(")){
                            if("-".equals(currentElement)){
                                if(mExpressionStr.size()>1){
                                    // A "-" after "×", "÷" or "(" is a sign and is kept; otherwise
                                    // it becomes "+". A lone ["-"] is left unchanged.
                                    if(!"×÷(".contains(mExpressionStr.get(mExpressionStr.size()-2))){
                                        mExpressionStr.set(mExpressionStr.size()-1, "+");
                                    }
                                }
                            }else if("+×÷".contains(currentElement)){
                                mExpressionStr.set(mExpressionStr.size()-1, "+");
                            }else{
                                mExpressionStr.add("+");
                            }
                        }
                    }
                    updateMonitor();
                    break;
                case R.id.subtraction:
                    if(mExpressionStr.isEmpty()){
                        mExpressionStr.add("-");
                    }else{
                        String currentElement = mExpressionStr.get(mExpressionStr.size()-1);
                        // A trailing "+" or "-" becomes "-"; after "×", "÷" or "(" the minus is
                        // appended as a sign: "5×" gives "5×-".
                        if("+-".contains(currentElement)){
                            mExpressionStr.set(mExpressionStr.size()-1, "-");
                        }else{
                            mExpressionStr.add("-");
                        }
                    }
                    updateMonitor();
                    break;
                case R.id.multiplication:
                    if(mExpressionStr.isEmpty()){
                        mExpressionStr.add("0");
                        mExpressionStr.add("×");
                    }else{
                        String currentElement = mExpressionStr.get(mExpressionStr.size()-1);
                        if(!currentElement.equals("(")){
                            // Any trailing operator token, including a "-", is replaced by "×".
                            if("+-×÷".contains(currentElement)){
                                mExpressionStr.set(mExpressionStr.size()-1, "×");
                            }else{
                                mExpressionStr.add("×");
                            }
                        }
                    }
                    updateMonitor();
                    break;
                case R.id.division:
                    if(mExpressionStr.isEmpty()){
                        mExpressionStr.add("0");
                        mExpressionStr.add("÷");
                    }else{
                        String currentElement = mExpressionStr.get(mExpressionStr.size()-1);
                        if(!currentElement.equals("(")){
                            if("+-×÷".contains(currentElement)){
                                mExpressionStr.set(mExpressionStr.size()-1, "÷");
                            }else{
                                mExpressionStr.add("÷");
                            }
                        }
                    }
                    updateMonitor();
                    break;
                case R.id.open_parenthesis:
                    // "(" is appended in every state, with no implicit "×" before it.
                    mExpressionStr.add(getString(R.string.open_parenthesis));
                    updateMonitor();
                    break;
                case R.id.close_parenthesis:
                    // ")" is accepted only when an open "(" is unmatched in the last redraw and
                    // the last token is not "(", so "()" cannot form; a rejected press does not
                    // redraw.
                    if(mParenthesesHint.size()>0 && !mExpressionStr.isEmpty()){
                        if(!mExpressionStr.get(mExpressionStr.size()-1).equals("(")){
                            mExpressionStr.add(getString(R.string.close_parenthesis));
                            updateMonitor();
                        }
                    }
                    break;
                case R.id.percent:
                    // Percent follows the "+" rules, but a "-" after "(" may still be replaced,
                    // and "%" stays its own token.
                    if(mExpressionStr.isEmpty()){
                        mExpressionStr.add("0");
                        mExpressionStr.add("%");
                    }else{
                        String currentElement = mExpressionStr.get(mExpressionStr.size()-1);
                        if(!currentElement.equals("(")){
                            if("-".equals(currentElement)){
                                if(mExpressionStr.size()>1){
                                    if(!"×÷".contains(mExpressionStr.get(mExpressionStr.size()-2))){
                                        mExpressionStr.set(mExpressionStr.size()-1, "%");
                                    }
                                }
                            }else if("+×÷".contains(currentElement)){
                                mExpressionStr.set(mExpressionStr.size()-1, "%");
                            }else{
                                mExpressionStr.add("%");
                            }
                        }
                    }
                    updateMonitor();
                    break;
                case R.id.memory:
                    if(mExpressionStr.isEmpty()){
                        mExpressionStr.add("M");
                    }else{
                        String currentElement = mExpressionStr.get(mExpressionStr.size()-1);
                        // "M" and "Ans" get an implicit "×" only after a constant: ["Ans"] plus M
                        // gives ["Ans", "×", "M"], while ["2"] plus M gives ["2", "M"].
                        if(Parser.isConst(currentElement)){
                            mExpressionStr.add("×");
                        }
                        mExpressionStr.add("M");
                    }
                    updateMonitor();
                    break;
                case R.id.ans:
                    if(mExpressionStr.isEmpty()){
                        mExpressionStr.add("Ans");
                    }else{
                        String currentElement = mExpressionStr.get(mExpressionStr.size()-1);
                        if(Parser.isConst(currentElement)){
                            mExpressionStr.add("×");
                        }
                        mExpressionStr.add("Ans");
                    }
                    updateMonitor();
                    break;
            }
        }
    }

    private void updateMonitor(){
        // The hint list is rebuilt from scratch, so it always matches the current tokens.
        mParenthesesHint.clear();
        if(mExpressionStr.isEmpty()){
            mMonitor.setText("0");
        }else{
            int i;
            //预览表达式
            String expression = "";
            for(i=0; i<mExpressionStr.size(); i++){
                // Each "(" pushes a ")" and each ")" pops one, so the size equals the number of
                // unmatched opens; the guard on the close key keeps the pop from running on an
                // empty list.
                if(mExpressionStr.get(i).equals("(")){
                    mParenthesesHint.add(")");
                }else if(mExpressionStr.get(i).equals(")")){
                    mParenthesesHint.remove(0);
                }
                expression += mExpressionStr.get(i);
            }
            //缺少的括号提示
            String parenthesesHint = "";
            for (i=0; i<mParenthesesHint.size(); i++) {
                parenthesesHint += ")";
            }

            // Typed tokens are drawn black and pending closers grey, e.g. "(2+(3" shows "(2+(3"
            // followed by a grey "))".
            String text = "<font color='black'>" + expression + "</font>";
            //加入尚缺失的括号(提示)
            if(parenthesesHint.length()>0){
                text += "<font color='grey'>" + parenthesesHint + "</font>";
            }
            // The SPANNABLE buffer keeps the colour spans produced by Html.fromHtml.
            mMonitor.setText(Html.fromHtml(text), TextView.BufferType.SPANNABLE);//显示监控器
        }
        // The cursor goes to the end of the shown text; for an empty list the length is 0.
        mMonitor.setSelection(getExpressionLength());
        // The memory line is refreshed on every redraw, which is how M+ and M− show their new
        // value.
        mMemoryMonitor.setText("Memory = " + mDecimalFormat.format(mMemory));
    }
}
