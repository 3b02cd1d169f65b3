/*
 * Fills a TextView with text in which each emoji matched by the emoji library's pattern is
 * replaced by a same-named drawable from the app's resources, sized to the font height.
 */
package com.easemob.helpdesk.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.sj.emoji.EmojiDisplay;
import com.sj.emoji.EmojiSpan;
import com.sj.keyboard.utils.EmoticonsKeyboardUtils;

import java.util.regex.Matcher;

public class SimpleCommonUtils {

    /**
     * Sets the text with each emoji shown as its "emoji_0x<hex code point>" drawable at the font
     * height, as the chat box's filter does.
     */
    public static void spannableEmoticonFilter(TextView tv, String content) {
        SpannableStringBuilder text = new SpannableStringBuilder(content);
        Matcher matcher = EmojiDisplay.getMatcher(content);
        // With no matcher, the text is set unchanged.
        if (matcher != null) {
            Context context = tv.getContext();
            int size = EmoticonsKeyboardUtils.getFontHeight(tv);
            while (matcher.find()) {
                // The name comes from the match's first code point in lowercase hex, e.g. U+1F600
                // gives "emoji_0x1f600". A match made of several code points is keyed by its first
                // only.
                String key = "emoji_0x" + Integer.toHexString(Character.codePointAt(matcher.group(), 0));
                int id = context.getResources().getIdentifier(key, "drawable", context.getPackageName());
                // getIdentifier returns 0 when no drawable has that name, so that emoji stays as
                // plain text.
                if (id != 0) {
                    Drawable drawable = context.getResources().getDrawable(id);
                    drawable.setBounds(0, 0, size, size);
                    text.setSpan(new EmojiSpan(drawable), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        tv.setText(text);
    }
}
