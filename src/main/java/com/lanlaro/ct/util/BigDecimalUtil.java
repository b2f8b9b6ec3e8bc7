package com.lanlaro.ct.util;

import java.math.BigDecimal;

/**
 * Arithmetic goes through BigDecimal built from decimal text. Each result returns to double, so it
 * is the double nearest the exact decimal answer.
 */
public class BigDecimalUtil {

    // 默认除法运算精度
    private static final int DEFAULT_SCALE = 16;

    private BigDecimalUtil() {
    }

    /**
     * 提供精确的加法运算
     *
     * @param v1 被加数，double类型
     * @param v2 加数，double类型
     * @return 两个参数的和，double类型
     */
    public static double add(double v1, double v2) {
        // Double.toString gives the short decimal form, so 0.1 enters as exactly 0.1. add(0.1,
        // 0.2) therefore returns 0.3, not 0.30000000000000004.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }

    /**
     * 提供精确的加法运算
     *
     * @param v1 被加数，String类型
     * @param v2 加数，String类型
     * @return 两个参数的和，double类型
     */
    public static double add(String v1, String v2) {
        // String inputs must be decimal text, plain or with an exponent. Other text throws
        // NumberFormatException, and null throws NullPointerException.
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.add(b2).doubleValue();
    }

    /**
     * 提供精确的除法运算
     *
     * @param v1 double类型被除数
     * @param v2 double类型除数
     * @return <tt>两个参数的商<tt>,double类型
     */
    public static double divide(double v1, double v2) {
        return divide(v1, v2, DEFAULT_SCALE);
    }

    /**
     * 提供精确的除法运算
     *
     * @param v1    double类型被除数
     * @param v2    double类型除数
     * @param scale 精确到小数点的位数
     * @return 两个参数的商
     */
    public static double divide(double v1, double v2, int scale) {
        // Zero is allowed; a negative scale is rejected before any work.
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The   scale   must   be   a   positive   integer   or   zero");
        }
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // HALF_UP rounds halves away from zero, and a zero divisor throws ArithmeticException.
        // With the default 16 digits, divide(1, 3) gives 0.3333333333333333.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 提供精确的除法运算
     *
     * @param v1    String类型被除数
     * @param v2    String类型除数
     * @return 两个参数的商
     */
    public static double divide(String v1, String v2) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.divide(b2,DEFAULT_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 提供精确的乘法运算
     *
     * @param v1 被乘数
     * @param v2 乘数
     * @return 两个参数的积
     */
    public static double multiply(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }

    /**
     * 提供精确的乘法运算
     *
     * @param v1 被乘数
     * @param v2 乘数
     * @return 两个参数的积
     */
    public static double multiply(String v1, String v2) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.multiply(b2).doubleValue();
    }

    /**
     * 提供精确的小数位四舍五入处理
     *
     * @param v     需要四舍五入的数字
     * @param scale 小数点后保留几位
     * @return 四舍五入后的结果
     */
    public static double round(double v, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The   scale   must   be   a   positive   integer   or   zero");
        }
        BigDecimal b = new BigDecimal(Double.toString(v));
        BigDecimal one = new BigDecimal("1");
        // Dividing by one only resets the scale, e.g. round(2.345, 2) gives 2.35 and round(-2.345,
        // 2) gives -2.35.
        return b.divide(one, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 提供精确的小数位四舍五入处理
     *
     * @param v     需要四舍五入的数字
     * @param scale 小数点后保留几位
     * @return 四舍五入后的结果
     */
    public static double round(String v, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The   scale   must   be   a   positive   integer   or   zero");
        }
        BigDecimal b = new BigDecimal(v);
        BigDecimal one = new BigDecimal("1");
        return b.divide(one, scale, BigDecimal.ROUND_HALF_UP).doubleValue();

    }

    /**
     * 提供精确的减法运算
     *
     * @param v1 被减数
     * @param v2 减数
     * @return 两个参数的差
     */
    public static double subtract(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }

    /**
     * 提供精确的减法运算
     *
     * @param v1 被减数
     * @param v2 减数
     * @return 两个参数的差
     */
    public static double subtract(String v1, String v2) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.subtract(b2).doubleValue();
    }

}
