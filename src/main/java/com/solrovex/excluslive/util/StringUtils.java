/*
 * Static text helpers for display. They turn a nullable count into a string, measure text width
 * with a throwaway Paint, and paint a TextView's text with a horizontal two-color gradient sized
 * by that width. They also build a user's name with a verified badge image placed after it.
 * createGradientColor depends on measureWidth, and getUserFullName reads the badge drawable
 * through the application instance.
 */
package com.solrovex.excluslive.util;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.solrovex.excluslive.ExclusivApplication;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.model.User;

public class StringUtils {

    public static String valueOf(Long number) {
        // A null count shows as "0" instead of "null".
        return number == null ? "0" : String.valueOf(number);
    }

    /**
     * Builds a fresh Paint so the text size and typeface given here decide the advance width,
     * whatever paint the caller uses.
     */
    public static float measureWidth(String text, float textSize, String fontFamily, int style) {
        Paint textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(Typeface.create(fontFamily, style));
        textPaint.setColor(Color.BLACK);
        textPaint.setStyle(Paint.Style.FILL);
        return textPaint.measureText(text);
    }

    public static void createGradientColor(TextView textView, int firstColor, int lastColor) {
        // The font family comes from the view's tag, so the tag must be a String or null, or the
        // cast throws ClassCastException.
        String fontFamily = (String) textView.getTag();
        int style = textView.getTypeface() != null ? textView.getTypeface().getStyle() : Typeface.NORMAL;
        // The width comes from the text present now, so call this again after the text changes or
        // the gradient stops short or overshoots.
        float width = measureWidth(textView.getText().toString(), textView.getTextSize(), fontFamily, style);
        // With CLAMP, pixels past the measured width keep lastColor instead of repeating the
        // gradient.
        Shader textShader = new LinearGradient(0, 0, width, 0,
                new int[]{firstColor, lastColor},
                new float[]{0, 1}, Shader.TileMode.CLAMP);
        textView.getPaint().setShader(textShader);
    }

    public static SpannableString getUserFullName(User user) {
        if (user == null) return null;
        String fullName = user.getFullName();
        if (fullName == null) return null;
        if (Utils.booleanValue(user.getIsVerified())) {
            // Two spaces are appended: the first is a gap, the second is replaced by the badge.
            // For "Ann" the string is "Ann  " and the span covers index 4 to 5.
            SpannableString spannable = new SpannableString(fullName + "  ");
            Drawable image = ExclusivApplication.getInstance().getResources().getDrawable(R.drawable.ic_verified);
            image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
            ImageSpan span = new ImageSpan(image, ImageSpan.ALIGN_BASELINE);
            spannable.setSpan(span, fullName.length() + 1, fullName.length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return spannable;
        }
        return new SpannableString(fullName);
    }
}
