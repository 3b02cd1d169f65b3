// Replacement of the emoji library's DefEmoticons: the default emoji set, the faces U+1F600 to U+1F64F.
package com.sj.emoji;

public class DefEmoticons {
    private static EmojiBean[] sEmojiArray;

    public static EmojiBean[] getDefEmojiArray() {
        if (sEmojiArray == null) {
            sEmojiArray = new EmojiBean[0x50];
            for (int i = 0; i < sEmojiArray.length; i++) {
                sEmojiArray[i] = new EmojiBean(0, new String(Character.toChars(0x1f600 + i)));
            }
        }
        return sEmojiArray;
    }
}
