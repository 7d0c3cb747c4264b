/*
 * Reversibly escapes special characters in parameter values as -XX- tokens, where XX is the
 * character's hex code, e.g. "a/b" becomes "a-2F-b" and decodes back to "a/b".
 */
package com.ca.tdm.commons.web;

public class EncodingUtils {

    /**
     * Replaces each token with its character in turn. Decoded characters contain no hyphen, so no
     * new token can form mid-chain. Input is expected to come from encodeParam, because a literal
     * "-2F-" in raw text also decodes to "/". A null name throws NullPointerException.
     */
    public static String decodeParam(String name) {
        return name.replace("-21-", "!")
                .replace("-23-", "#")
                .replace("-24-", "$")
                .replace("-25-", "%")
                .replace("-26-", "&")
                .replace("-27-", "'")
                .replace("-28-", "(")
                .replace("-29-", ")")
                .replace("-2A-", "*")
                .replace("-2C-", ",")
                .replace("-2B-", "+")
                .replace("-2F-", "/")
                .replace("-3A-", ":")
                .replace("-3B-", ";")
                .replace("-3D-", "=")
                .replace("-3F-", "?")
                .replace("-40-", "@")
                .replace("-5B-", "[")
                .replace("-5C-", "\\")
                .replace("-5D-", "]")
                .replace("-5E-", "^");

    }

    /**
     * Tokens use only hyphens, digits and capital letters, none of which a later step replaces, so
     * the chain order never double-encodes. For example "50%" becomes "50-25-".
     */
    public static String encodeParam(String name) {
        return name.replace("!", "-21-")
                .replace("#", "-23-")
                .replace("$", "-24-")
                .replace("%", "-25-")
                .replace("&", "-26-")
                .replace("'", "-27-")
                .replace("(", "-28-")
                .replace(")", "-29-")
                .replace("*", "-2A-")
                .replace("+", "-2B-")
                .replace(",", "-2C-")
                .replace("/", "-2F-")
                .replace(":", "-3A-")
                .replace(";", "-3B-")
                .replace("=", "-3D-")
                .replace("?", "-3F-")
                .replace("@", "-40-")
                .replace("[", "-5B-")
                .replace("\\", "-5C-")
                .replace("]", "-5D-")
                .replace("^", "-5E-");
    }

}
