/*
 * Evaluates an arithmetic string of numbers, + - * / and parentheses. calculate marks unary minus
 * signs as '~', turning a leading one into a subtraction from 0. toPostfix then converts the text
 * into postfix order in outputStack with the help of operatorStack. evaluatePostfix replays that
 * order on a value stack, doing each step with BigDecimalUtil and carrying results as strings.
 * calculate builds a fresh instance per call, so stack contents left by one run never reach the
 * next.
 */
package com.lanlaro.ct.util;

import java.util.Collections;
import java.util.Stack;

/**
 * 表达式计算器。
 * <p>
 * 说明：
 * 表达式无效返回NaN；表达式中的负号用'~'标记，首位为负数时在前面补0。
 */

public class ExpressionCalculator {
    /**
     * Postfix tokens, numbers as text and operators as one-character strings, pushed in output
     * order so the first token sits at the bottom until evaluatePostfix reverses the stack.
     */
    private Stack<String> outputStack;
    private Stack<Character> operatorStack;
    //运算符优先级
    private int[] priority = new int[]{0, 3, 2, 1, -1, 1, 0, 2};

    public ExpressionCalculator() {
        this.outputStack = new Stack();
        this.operatorStack = new Stack();
    }

    /**
     * Operands are parsed by BigDecimal inside BigDecimalUtil and the double result is turned back
     * into text, so "3" and "4" with '+' give "7.0"; an unknown operator gives an empty string.
     */
    private String applyOperator(String operand1, String operand2, char operator) {
        String result = "";
        switch (operator) {
            case '+':
                result += BigDecimalUtil.add(operand1, operand2);
                break;
            case '-':
                result += BigDecimalUtil.subtract(operand1, operand2);
                break;
            case '*':
                result += BigDecimalUtil.multiply(operand1, operand2);
                break;
            case '/':
                result += BigDecimalUtil.divide(operand1, operand2);
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * 中缀转后缀
     */
    private void toPostfix(String infixExpression) {
        int length = 0;
        int start = 0;
        operatorStack.push(',');//栈底标记

        char[] expressionArr = infixExpression.toCharArray();
        for (int i = 0; i < expressionArr.length; ++i) {
            char current = expressionArr[i];

            if (isOperator(current)) {//运算符处理
                //运算符之前的数字处理
                if (length > 0) {
                    outputStack.push(new String(expressionArr, start, length));
                }

                char top = operatorStack.peek();
                if (current == ')') {
                    while (operatorStack.peek() != '(') {
                        outputStack.push(String.valueOf(operatorStack.pop()));
                    }
                    operatorStack.pop();//去除'('
                } else {
                    // Stacked operators of equal or higher priority are emitted first, which makes
                    // equal priorities left-associative: "8-3-2" becomes 8 3 - 2 -. A '(' is
                    // pushed without popping, and a stacked '(' has priority 0, below every
                    // arithmetic operator, so popping stops there.
                    while (current != '(' && top != ',' && isPriorityNotHigher(current, top)) {
                        outputStack.push(String.valueOf(operatorStack.pop()));
                        top = operatorStack.peek();
                    }
                    operatorStack.push(current);
                }
                //重置
                start = i + 1;
                length = 0;
            } else {//数字缓冲
                ++length;
            }
        }
        //末尾的数字处理
        if (length > 1 || (length == 1 && !isOperator(expressionArr[start]))) {
            outputStack.push(new String(expressionArr, start, length));
        }
        while (operatorStack.peek() != ',') {//将符号栈中的符号压入输出栈
            outputStack.push(String.valueOf(operatorStack.pop()));
        }
    }

    public static double calculate(String infixExpression) {
        ExpressionCalculator calculator = new ExpressionCalculator();
        try {
            return calculator.evaluatePostfix(normalizeNegatives(infixExpression));
        } catch (Exception e) {
            // Malformed input, a zero divisor, or an empty expression all end here as NaN.
            return Double.NaN;
        }
    }

    /**
     * 给负数的符号进行特殊标记
     *
     * @param expression 数学表达式
     * @return String 规范化后的表达式
     */
    private static String normalizeNegatives(String expression) {
        char[] expressionArr = expression.toCharArray();
        for (int i = 0; i < expressionArr.length; i++) {

            if (expressionArr[i] == '-') {
                if (i == 0) {
                    expressionArr[i] = '~';
                } else {
                    char before = expressionArr[i - 1];
                    // A minus right after an operator, '(' or an exponent letter is unary, so
                    // "2*-3" becomes "2*~3" and "1E-5" becomes "1E~5", and it stays part of the
                    // number token.
                    if (before == '+' || before == '-' || before == '*' || before == '/' || before == '(' || before == 'E' || before == 'e') {
                        expressionArr[i] = '~';
                    }
                }
            }
        }

        // A leading negative is rewritten as zero minus it, e.g. "-3+2" becomes "0-3+2" and
        // "-(1+2)" becomes "0-(1+2)".
        if (expressionArr[0] == '~') {
            expressionArr[0] = '-';
            return "0" + new String(expressionArr);
        }

        return new String(expressionArr);
    }

    public double evaluatePostfix(String infixExpr) {
        Stack<String> stack = new Stack();
        //中缀转后缀
        this.toPostfix(infixExpr);
        // After reversal the first postfix token is on top, so popping walks the tokens in order;
        // "2*(3+4)" yields 2 3 4 + *, giving 7.0 and then 14.0.
        Collections.reverse(outputStack);
        //计算
        while (!this.outputStack.isEmpty()) {
            String entry = this.outputStack.pop();
            // A token counts as an operator only by its first character; a negative operand starts
            // with '~', which is not an operator, and is turned back into '-' before BigDecimal
            // parses it.
            if (!this.isOperator(entry.charAt(0))) {
                entry = entry.replace("~", "-");
                stack.push(entry);
            } else {
                // The right operand is popped first; too few operands make pop throw, which
                // calculate turns into NaN.
                String operant2 = stack.pop().replace("~", "-");
                String operant1 = stack.pop().replace("~", "-");
                String result = this.applyOperator(operant1, operant2, entry.charAt(0));
                stack.push(result);
            }
        }
        return Double.valueOf(stack.pop());
    }

    /**
     * priority is indexed by character code minus 40, the code of '(', giving '(' 0, ')' 3, '*'
     * and '/' 2, '+' and '-' 1 and ',' -1.
     */
    public boolean isPriorityNotHigher(char current, char top) {
        return priority[top - 40] >= priority[current - 40];
    }

    private boolean isOperator(char ch) {
        return ch == '+' || ch == '-' || ch == '*' || ch == '/' || ch == '(' || ch == ')';
    }
}
