/*
 * Classifies scanned text into integer tag codes and turns those codes back into display labels.
 * convertTagTextToInt tests a URL prefix first, then the phone, email and 13-digit barcode
 * patterns, each run on the text with spaces removed. convertIntToTagText maps the resulting code
 * to its label.
 */
package com.jalrenix.zxinglite.zxinglite.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DataUtils {
    /**
     * 将输入的数字标签转换为文字标签
     */
    public static String convertIntToTagText(int tagInt) {
        String typeString = "文本";
        // Codes outside 0 to 10 fall through default and get the same label as code 0.
        switch (tagInt) {
            case 0:
            default:
                typeString = "文本";
                break;
            case 1:
                typeString = "商品";
                break;
            case 2:
                typeString = "书籍";
                break;
            case 3:
                typeString = "链接";
                break;
            case 4:
                typeString = "条形码";
                break;
            case 5:
                typeString = "电话号码";
                break;
            case 6:
                typeString = "邮箱";
                break;
            case 7:
                typeString = "短信";
                break;
            case 8:
                typeString = "发票";
                break;
            case 9:
                typeString = "WiFi网络";
                break;
            case 10:
                typeString = "火车票";
                break;
        }

        return typeString;
    }

    /**
     * 由text转成标签类型
     */
    public static int convertTagTextToInt(String text) {
        // Null or empty text, and text matching no rule, stays at 0.
        int tagInt = 0;
        if (!TextUtils.isEmpty(text)) {
            if (text.toLowerCase().trim().startsWith("http") || text.toLowerCase().trim().startsWith("www.")) {
                tagInt = 3;
            } else if (isMobilePhone(text)) {
                tagInt = 5;
            } else if (isEmail(text)) {
                tagInt = 6;
            } else if (isBarCode(text)) {
                tagInt = 4;
            }
        }

        return tagInt;
    }

    /**
     * 判断是否是手机号
     */
    public static boolean isMobilePhone(String content) {
        // Requires exactly 11 digits after spaces are removed, e.g. "138 1234 5678" becomes
        // "13812345678" and matches.
        String regex = "^((13)|(15)|(17)|(14)|(18))\\d{9}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(removeAllSpace(content));
        return m.matches();
    }

    public static boolean isEmail(String content) {
        // The outer \s* still lets tabs or newlines around the address match, since only plain
        // spaces are stripped beforehand.
        String regex = "^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(removeAllSpace(content));
        return m.matches();
    }

    public static boolean isBarCode(String content) {
        // Exactly 13 digits with a nonzero first digit, e.g. "6901234567892"; an 11-digit phone
        // number can never match here.
        String regex = "^[1-9](\\d){12}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(removeAllSpace(content));
        return m.matches();
    }

    /**
     * 去除所有的空格
     */
    public static String removeAllSpace(String str) {
        // Only the ASCII space character is removed, and a null argument throws
        // NullPointerException, so the regex helpers need non-null input.
        return str.replace(" ", "");
    }
}
