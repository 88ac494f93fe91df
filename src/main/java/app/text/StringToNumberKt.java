/*
 * Parses decimal text into an Integer or a Long, returning null instead of throwing when the text
 * is empty, is a lone sign, holds a non-digit or overflows the type. Both methods accept one
 * leading '+' or '-', build the value as a negative number digit by digit, check the limit before
 * each multiply and subtract, and negate at the end unless the input was negative.
 */
package app.text;

import kotlin.text.CharsKt;

import kotlin.jvm.internal.Intrinsics;

public abstract class StringToNumberKt extends NumberConversionsBase {

    public static Integer toIntOrNull(String str) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        boolean isNegative = false;
        CharsKt.checkRadix(10);
        int length = str.length();
        if (length == 0) {
            return null;
        }
        int result = 0;
        int index = 0;
        char charAt = str.charAt(0);
        // The limit is -Integer.MAX_VALUE for unsigned or '+' input and becomes Integer.MIN_VALUE
        // after '-', so "-2147483648" parses while "2147483648" returns null.
        int limit = -2147483647;
        // A leading char below '0' can only be a sign
        if (Intrinsics.compare(charAt, 48) < 0) {
            if (length == 1) {
                return null;
            }
            if (charAt == '-') {
                isNegative = true;
                limit = Integer.MIN_VALUE;
            } else {
                if (charAt != '+') {
                    return null;
                }
            }
            index = 1;
        }
        // Digits are accumulated as a negative value to cover the full range
        int multiplyLimit = -59652323;
        while (index < length) {
            // Character.digit also accepts non-ASCII Unicode decimal digits, and a leading letter
            // fails here because only chars below '0' are treated as signs.
            int digit = Character.digit((int) str.charAt(index), 10);
            if (digit < 0) {
                return null;
            }
            // The starting multiplyLimit works as a sentinel: the first time result falls below
            // it, it is replaced by limit / 10 and checked again, and a second drop below returns
            // null before result * 10 can overflow.
            if (result < multiplyLimit) {
                if (multiplyLimit != -59652323) {
                    return null;
                }
                multiplyLimit = limit / 10;
                if (result < multiplyLimit) {
                    return null;
                }
            }
            int multiplied = result * 10;
            // For "2147483648", result is -214748364 before the last digit; multiplied is
            // -2147483640, which is below limit + 8 = -2147483639, so null is returned, while a
            // final 7 gives exactly -2147483647.
            if (multiplied < limit + digit) {
                return null;
            }
            result = multiplied - digit;
            index++;
        }
        return isNegative ? Integer.valueOf(result) : Integer.valueOf(-result);
    }

    /**
     * Same algorithm as toIntOrNull with long limits, so "-9223372036854775808" parses and its
     * unsigned form returns null.
     */
    public static Long toLongOrNull(String str) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        boolean isNegative = false;
        CharsKt.checkRadix(10);
        int length = str.length();
        if (length == 0) {
            return null;
        }
        int index = 0;
        char charAt = str.charAt(0);
        long limit = -9223372036854775807L;
        // A leading char below '0' can only be a sign
        if (Intrinsics.compare(charAt, 48) < 0) {
            if (length == 1) {
                return null;
            }
            if (charAt == '-') {
                isNegative = true;
                limit = Long.MIN_VALUE;
            } else {
                if (charAt != '+') {
                    return null;
                }
            }
            index = 1;
        }
        // Digits are accumulated as a negative value to cover the full range
        long result = 0;
        long multiplyLimit = -256204778801521550L;
        while (index < length) {
            int digit = Character.digit((int) str.charAt(index), 10);
            if (digit < 0) {
                return null;
            }
            if (result < multiplyLimit) {
                if (multiplyLimit != -256204778801521550L) {
                    return null;
                }
                multiplyLimit = limit / 10;
                if (result < multiplyLimit) {
                    return null;
                }
            }
            long multiplied = result * 10;
            long digitValue = digit;
            if (multiplied < limit + digitValue) {
                return null;
            }
            result = multiplied - digitValue;
            index++;
        }
        return isNegative ? Long.valueOf(result) : Long.valueOf(-result);
    }
}
