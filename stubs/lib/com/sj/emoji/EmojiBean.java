// Replacement of the emoji library's EmojiBean: one emoji, its text and its icon (0: no icon art, the text is shown).
package com.sj.emoji;

public class EmojiBean {
    public int icon;
    public String emoji;

    public EmojiBean(int icon, String emoji) {
        this.icon = icon;
        this.emoji = emoji;
    }

    @Override
    public String toString() {
        return emoji;
    }
}
