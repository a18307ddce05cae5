/*
 * An input filter that drops a typed character when it is one of a fixed set of emoji and symbol
 * code points or a space. The set is built once, statically, from inclusive code point ranges.
 */
package com.dormetec.Dormetec.view.custom;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.HashSet;
import java.util.Set;

public class EmojiAndChatFilter implements InputFilter {
    /**
     * Shared by all instances; overlapping ranges add nothing twice since it is a set.
     */
    private static Set<String> filterSet = new HashSet<>();

    static {
        addUnicodeRangeToSet(filterSet, 0x1F601,
                0x1F64F);

        addUnicodeRangeToSet(filterSet, 0x2702,
                0x27B0);
        addUnicodeRangeToSet(filterSet, 0x1F680,
                0x1F6C0);
        addUnicodeRangeToSet(filterSet, 0x1F170,
                0x1F251);
        addUnicodeRangeToSet(filterSet, 0x1F600,
                0x1F636);
        addUnicodeRangeToSet(filterSet, 0x1F681,
                0x1F6C5);
        addUnicodeRangeToSet(filterSet, 0x1F30D,
                0x1F567);
        addUnicodeRangeToSet(filterSet, ' ',  ' ');

    }

    private static void addUnicodeRangeToSet(Set<String> set, int begin, int end) {
        if (set == null) {
            return;
        }

        if (begin > end) {
            return;
        }

        for (int i = begin; i <= end; i++) {
            int[] codePoint = new int[1];
            codePoint[0] = i;
            // Builds a one-code-point string, which for values above 0xFFFF is a surrogate pair.
            String symbols = new String(codePoint, 0, 1);
            filterSet.add(symbols);
        }
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        //过滤输入框字符串
        if (filterSet.contains(source.toString())) {
            return "";
        }
        return source;
    }
}
