/*
 * Turns long counters into display text. abbreviate scales by powers of 1,000 and adds a suffix,
 * grouped splits digits into space-separated triples, and format picks one of the two. percent and
 * progress give a clamped completion ratio, as text or as a 0–1 float. Decimals use French commas.
 */
package com.evbeno.servergoal.util;

import java.util.Locale;

/**
 * Formats potentially huge counters in a compact, readable form.
 *
 * <p>Small numbers are printed exactly; large ones are abbreviated with a
 * suffix (K, M, B, T, Q, ...) and up to two decimals (e.g. {@code 1,25 M}).
 */
public final class NumberFormatter {

    private static final String[] SUFFIXES = {"", "K", "M", "B", "T", "Q", "Qi", "Sx", "Sp", "Oc", "No", "De"};

    private NumberFormatter() {}

    /**
     * Abbreviates a large value in a compact form using a K/M/B/T/Q suffix.
     */
    public static String abbreviate(long value) {
        if (value < 0) {
            // Long.MIN_VALUE has no positive counterpart, so it is printed with the magnitude of
            // Long.MAX_VALUE.
            return "-" + abbreviate(value == Long.MIN_VALUE ? Long.MAX_VALUE : -value);
        }
        if (value < 1_000) {
            return Long.toString(value);
        }

        double v = value;
        int i = 0;
        // Stops at the last suffix so the index stays in range; 1_250_000 ends with v = 1.25 and i
        // = 2, which prints as "1,25 M".
        while (v >= 1_000 && i < SUFFIXES.length - 1) {
            v /= 1_000;
            i++;
        }

        // A value such as 999.6 would print as "1000" with no decimals, so it moves up one suffix:
        // 999_600 becomes 0.9996, which prints as "1 M".
        if (v >= 999.5 && i < SUFFIXES.length - 1) {
            v /= 1_000;
            i++;
        }

        String num;
        if (v >= 100) {
            num = String.format(Locale.FRANCE, "%.0f", v);
        } else if (v >= 10) {
            num = String.format(Locale.FRANCE, "%.1f", v);
        } else {
            num = String.format(Locale.FRANCE, "%.2f", v);
        }

        // Trailing zeros are stripped only when a decimal comma exists, so "1,50" becomes "1,5"
        // and "1,00" becomes "1", while whole numbers like "100" keep theirs.
        if (num.contains(",")) {
            num = num.replaceAll("0+$", "").replaceAll(",$", "");
        }
        return num + " " + SUFFIXES[i];
    }

    public static String grouped(long value) {
        boolean neg = value < 0;
        String digits = Long.toString(Math.abs(value));
        StringBuilder sb = new StringBuilder();
        int count = 0;
        // Walks the digits right to left and adds a space after every third one unless it is the
        // leading digit, then reverses: 1234567 gives "1 234 567".
        for (int i = digits.length() - 1; i >= 0; i--) {
            sb.append(digits.charAt(i));
            count++;
            if (count % 3 == 0 && i > 0) {
                sb.append(' ');
            }
        }
        if (neg) sb.append('-');
        return sb.reverse().toString();
    }

    public static String format(long value, boolean abbreviate) {
        return abbreviate ? abbreviate(value) : grouped(value);
    }

    public static String percent(long score, long target) {
        // A non-positive target counts as already reached.
        if (target <= 0) return "100 %";
        double p = (score / (double) target) * 100.0;
        if (p < 0) p = 0;
        if (p > 100) p = 100;
        String s = String.format(Locale.FRANCE, "%.1f", p);
        // 1/3 gives "33,3 %" and 1/2 gives "50 %".
        if (s.endsWith(",0")) s = s.substring(0, s.length() - 2);
        return s + " %";
    }

    public static float progress(long score, long target) {
        if (target <= 0) return 1.0F;
        // Dividing as double avoids integer truncation, and the result is then clamped to 0–1.
        float p = (float) (score / (double) target);
        if (p < 0) return 0.0F;
        if (p > 1) return 1.0F;
        return p;
    }
}
