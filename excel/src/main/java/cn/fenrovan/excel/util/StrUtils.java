package cn.fenrovan.excel.util;

import java.util.StringJoiner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StrUtils {
    private static final Pattern ZH = Pattern.compile("[\\u4e00-\\u9fa5]+");

    /**
     * The runs of Chinese characters in text joined by separator; empty when there are none.
     */
    public static String matcherZh(String text, String separator) {
        StringJoiner joiner = new StringJoiner(separator);
        Matcher matcher = ZH.matcher(text);
        while (matcher.find()) {
            joiner.add(matcher.group());
        }
        return joiner.toString();
    }
}
