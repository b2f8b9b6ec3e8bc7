/*
 * Replaces two placeholder keys in a formula with float values, then evaluates it with
 * ExpressionCalculator. replaceAll treats each key as a regular expression, and key is replaced
 * before key2.
 */
package com.lanlaro.ct.util;

public class Calculator {
    public static Double calculate(String pattern, String key, float value, String key2, float value2) {
        pattern = pattern.replaceAll(key, value + "").replaceAll(key2, value2 + "");
        DebugLog.logWarning("Calculate", pattern);
        return ExpressionCalculator.calculate(pattern);
    }
}
