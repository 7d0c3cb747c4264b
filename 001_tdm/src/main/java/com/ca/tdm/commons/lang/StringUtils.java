package com.ca.tdm.commons.lang;

public final class StringUtils {

    private StringUtils() {
    }

    /**
     * Replace first occurrence of given subsequence in
     * StringBuilder
     *
     * @param sb      StringBuilder in which to replace text
     * @param oldText text to be replaced
     * @param newText new text to replace it with
     * @throws IllegalArgumentException if oldText is not found in StringBuilder
     */
    public static void replaceFirst(StringBuilder sb, String oldText, String newText) {

        int startIndex = sb.indexOf(oldText);

        if (startIndex == -1) {
            throw new IllegalArgumentException(String.format(
                    "String '%s' not found in '%s'", oldText, sb.toString()));
        }

        sb.replace(startIndex, startIndex + oldText.length(), newText);

    }
}
