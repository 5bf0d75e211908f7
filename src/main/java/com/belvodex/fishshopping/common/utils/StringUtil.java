package com.belvodex.fishshopping.common.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;

public class StringUtil {

    /** The text in gray and struck through, as a former price. */
    public static SpannableString addGrayDelete(String text) {
        SpannableString spannableString = new SpannableString(text);
        // Both spans cover the whole text. A null text throws.
        spannableString.setSpan(new StrikethroughSpan(), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.GRAY), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean phoneNumVerification(String phone) {
        // matches needs the whole string to fit, so spaces or a +86 prefix fail.
        return phone != null && phone.matches("1\\d{10}");
    }

    /** True when the text is a number without sign, such as 12 or 25.5. */
    public static boolean isStringAreNum(String text) {
        // "12." and ".5" are rejected, and so is "-3".
        return text != null && text.matches("\\d+(\\.\\d+)?");
    }

    /** 13812345678 becomes 138****5678. */
    public static String hidePhoneMiddle(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        // Keeps the first 3 characters and everything from index 7 on. Input shorter than 11 is
        // returned unchanged.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
