/*
 * Stand-in for the REAL number library (ral.Real), which no package registry serves. It was
 * written from this calculator's own calls: every operation changes the object and returns it,
 * so calls chain. The value is a Java double and java.lang.Math does the work; a number is
 * written with at most the digits that a double holds (15 in base 10).
 */
package ral;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.math.RoundingMode;

public class Real {

    public static final Real ONE = new Real(1);
    public static final Real PI = new Real(Math.PI);
    public static final Real E = new Real(Math.E);

    private double v;

    /**
     * How toString writes a number.
     */
    public static class NumberFormat {
        /** 0 plain, 1 fixed, 2 scientific, 3 engineering */
        public int fse = 0;
        /** significant digits; the decimals when fixed */
        public int precision = 16;
        public int base = 10;
        /** at most this many characters; 0 or less: no limit */
        public int maxwidth = 0;
    }

    public Real() {
    }

    public Real(Real r) {
        v = r.v;
    }

    public Real(int i) {
        v = i;
    }

    private Real(double d) {
        v = d;
    }

    public Real(String s) {
        this(s, 10);
    }

    /**
     * Reads [-]digits[.digits][e[-]digits] in the base; the exponent is a power of the base.
     * Missing parts count as zero.
     */
    public Real(String s, int base) {
        int i = 0;
        int n = s.length();
        boolean neg = n > 0 && s.charAt(0) == '-';
        if (neg) {
            i++;
        }
        BigInteger b = BigInteger.valueOf(base);
        BigInteger m = BigInteger.ZERO;
        int scale = 0;
        boolean point = false;
        for (; i < n && s.charAt(i) != 'e'; i++) {
            if (s.charAt(i) == '.') {
                point = true;
            } else {
                m = m.multiply(b).add(BigInteger.valueOf(Character.digit(s.charAt(i), base)));
                scale += point ? 1 : 0;
            }
        }
        int x = 0;
        boolean xneg = i + 1 < n && s.charAt(i + 1) == '-';
        // past 10000 the result is 0 or infinite anyway
        for (i += xneg ? 2 : 1; i < n && x < 10000; i++) {
            x = x * base + Character.digit(s.charAt(i), base);
        }
        x = (xneg ? -x : x) - scale;
        BigDecimal r = new BigDecimal(m);
        BigDecimal p = new BigDecimal(b).pow(Math.abs(x));
        r = x >= 0 ? r.multiply(p) : r.divide(p, MathContext.DECIMAL128);
        v = neg ? -r.doubleValue() : r.doubleValue();
    }

    /**
     * The binary form: mantissa * 2^(exponent - 0x40000000 - 62), negative when sign is not 0.
     */
    public Real(int sign, int exponent, long mantissa) {
        v = Math.scalb((double) mantissa, exponent - 0x40000000 - 62);
        if (sign != 0) {
            v = -v;
        }
    }

    public Real assign(Real r) {
        v = r.v;
        return this;
    }

    public Real assign(int i) {
        v = i;
        return this;
    }

    /**
     * Reads the 12-byte record that toBytes writes.
     */
    public Real assign(byte[] buf, int offset) {
        long bits = 0;
        for (int i = 0; i < 8; i++) {
            bits = (bits << 8) | (buf[offset + i] & 0xFF);
        }
        v = Double.longBitsToDouble(bits);
        return this;
    }

    /**
     * Writes the value as 12 bytes: the bits of the double, then 4 unused bytes.
     */
    public void toBytes(byte[] buf, int offset) {
        long bits = Double.doubleToLongBits(v);
        for (int i = 11; i >= 0; i--) {
            buf[offset + i] = (byte) (i < 8 ? bits >>> (56 - 8 * i) : 0);
        }
    }

    public Real add(Real r) {
        v += r.v;
        return this;
    }

    public Real add(int i) {
        v += i;
        return this;
    }

    public Real sub(Real r) {
        v -= r.v;
        return this;
    }

    public Real sub(int i) {
        v -= i;
        return this;
    }

    public Real mul(Real r) {
        v *= r.v;
        return this;
    }

    public Real mul(int i) {
        v *= i;
        return this;
    }

    public Real div(Real r) {
        v /= r.v;
        return this;
    }

    public Real div(int i) {
        v /= i;
        return this;
    }

    public Real neg() {
        v = -v;
        return this;
    }

    public Real sqr() {
        v *= v;
        return this;
    }

    public Real sqrt() {
        v = Math.sqrt(v);
        return this;
    }

    public Real pow(Real r) {
        v = Math.pow(v, r.v);
        return this;
    }

    public Real exp() {
        v = Math.exp(v);
        return this;
    }

    public Real ln() {
        v = Math.log(v);
        return this;
    }

    public Real exp10() {
        v = Math.pow(10, v);
        return this;
    }

    public Real log10() {
        v = Math.log10(v);
        return this;
    }

    /**
     * n! of a whole number from 0; no number otherwise.
     */
    public Real fact() {
        double f = 1;
        if (v < 0 || v != Math.floor(v)) {
            f = Double.NaN;
        }
        for (int i = 2; i <= v && f < Double.POSITIVE_INFINITY; i++) {
            f *= i;
        }
        v = f;
        return this;
    }

    public Real sin() {
        v = Math.sin(v);
        return this;
    }

    public Real cos() {
        v = Math.cos(v);
        return this;
    }

    public Real tan() {
        v = Math.tan(v);
        return this;
    }

    public Real asin() {
        v = Math.asin(v);
        return this;
    }

    public Real acos() {
        v = Math.acos(v);
        return this;
    }

    public Real atan() {
        v = Math.atan(v);
        return this;
    }

    public Real sinh() {
        v = Math.sinh(v);
        return this;
    }

    public Real cosh() {
        v = Math.cosh(v);
        return this;
    }

    public Real tanh() {
        v = Math.tanh(v);
        return this;
    }

    public Real asinh() {
        double a = Math.abs(v);
        v = Math.copySign(Math.log(a + Math.sqrt(a * a + 1)), v);
        return this;
    }

    public Real acosh() {
        v = Math.log(v + Math.sqrt(v * v - 1));
        return this;
    }

    public Real atanh() {
        v = 0.5 * Math.log((1 + v) / (1 - v));
        return this;
    }

    public Real floor() {
        v = Math.floor(v);
        return this;
    }

    /**
     * Cuts to an int.
     */
    public int toInteger() {
        return (int) v;
    }

    public boolean lessThan(Real r) {
        return v < r.v;
    }

    public boolean greaterThan(Real r) {
        return v > r.v;
    }

    public boolean absLessThan(Real r) {
        return Math.abs(v) < Math.abs(r.v);
    }

    public String toString() {
        return toString(new NumberFormat());
    }

    public String toString(NumberFormat format) {
        if (Double.isNaN(v)) {
            return "nan";
        }
        if (Double.isInfinite(v)) {
            return v > 0 ? "inf" : "-inf";
        }
        String sign = v < 0 ? "-" : "";
        double a = Math.abs(v);
        int base = format.base;
        int width = (format.maxwidth > 0 ? format.maxwidth : Integer.MAX_VALUE) - sign.length();
        // the digits of the base that a double holds
        int digits = (int) (53 * Math.log(2) / Math.log(base) + 1e-9);
        if (format.fse != 1) {
            digits = Math.min(digits, format.precision);
        }
        if (a == 0 && format.fse != 1) {
            return "0";
        }
        String s = null;
        if (format.fse == 1) {
            s = fixed(a, base, format.precision);
        } else if (format.fse == 0) {
            s = plain(a, base, digits, format.precision, width);
        }
        if (s == null || s.length() > width) {
            s = scientific(a, base, digits, width, format.fse == 3);
        }
        return sign + s;
    }

    /**
     * The first n digits of a > 0 in the base, rounded; e[0] gets the power of the first one.
     */
    private static String digits(double a, int base, int n, int[] e) {
        BigDecimal x = new BigDecimal(a);
        BigDecimal b = BigDecimal.valueOf(base);
        e[0] = (int) Math.floor(Math.log(a) / Math.log(base));
        while (true) {
            int k = n - 1 - e[0];
            BigDecimal scaled = k >= 0 ? x.multiply(b.pow(k)) : x.divide(b.pow(-k), 0, RoundingMode.HALF_UP);
            String d = scaled.setScale(0, RoundingMode.HALF_UP).toBigInteger().toString(base).toUpperCase();
            if (d.length() > n) {
                e[0]++;
            } else if (d.length() < n || d.charAt(0) == '0') {
                e[0]--;
            } else {
                return d;
            }
        }
    }

    private static String zeros(int n) {
        String s = "";
        for (int i = 0; i < n; i++) {
            s += "0";
        }
        return s;
    }

    /**
     * Writes the digits d, the first at the power e of the base, without trailing zeros.
     */
    private static String place(String d, int e) {
        if (d.length() <= e + 1) {
            return d + zeros(e + 1 - d.length());
        }
        String s = e < 0 ? "0." + zeros(-e - 1) + d : d.substring(0, e + 1) + "." + d.substring(e + 1);
        int end = s.length();
        while (s.charAt(end - 1) == '0') {
            end--;
        }
        return s.substring(0, s.charAt(end - 1) == '.' ? end - 1 : end);
    }

    private static String exponent(int e, int base) {
        return "e" + (e < 0 ? "-" : "") + Integer.toString(Math.abs(e), base).toUpperCase();
    }

    /**
     * Without exponent, in at most n digits and the places after the point; null where that
     * can't be, or shows fewer digits than the scientific form.
     */
    private static String plain(double a, int base, int n, int places, int width) {
        int[] e = new int[1];
        String d = digits(a, base, n, e);
        int fit;
        if (e[0] >= 0) {
            if (e[0] >= n || e[0] >= width) {
                return null;
            }
            fit = Math.max(Math.min(n, width - 1), e[0] + 1);
        } else {
            // "0.", the zeros, then the digits that fit both the width and the places
            fit = Math.min(n, Math.min(places + 1, width - 1) + e[0]);
            int sci = Math.min(n, width - 1 - exponent(e[0], base).length());
            if (fit < 1 || fit < Math.min(d.replaceAll("0+$", "").length(), sci)) {
                return null;
            }
        }
        if (fit < n) {
            d = digits(a, base, fit, e);
        }
        return place(d, e[0]);
    }

    private static String fixed(double a, int base, int decimals) {
        BigDecimal b = BigDecimal.valueOf(base);
        String d = new BigDecimal(a).multiply(b.pow(decimals)).setScale(0, RoundingMode.HALF_UP)
                .toBigInteger().toString(base).toUpperCase();
        d = zeros(decimals + 1 - d.length()) + d;
        int point = d.length() - decimals;
        return decimals > 0 ? d.substring(0, point) + "." + d.substring(point) : d;
    }

    /**
     * Mantissa and exponent; for engineering the exponent is a multiple of 3.
     */
    private static String scientific(double a, int base, int n, int width, boolean eng) {
        int[] e = new int[1];
        String d = digits(a, base, n, e);
        int shift = eng ? ((e[0] % 3) + 3) % 3 : 0;
        String x = exponent(e[0] - shift, base);
        int m = Math.min(n, Math.max(width - 1 - x.length(), shift + 1));
        if (m < n) {
            d = digits(a, base, m, e);
            shift = eng ? ((e[0] % 3) + 3) % 3 : 0;
            x = exponent(e[0] - shift, base);
        }
        return place(d, shift) + x;
    }
}
