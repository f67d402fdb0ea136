/*
 * Builds a time-stamped live token from a user id and an app id. getLiveToken hashes the ids with
 * MD5 and reorders selected hex characters. It hashes again with the current Unix time in seconds
 * and keeps five characters as a short signature. The query string of t, c, a and v is then
 * Base64-encoded and scrambled by shifting letters at positions named by the digits 1–9 found in
 * the encoded text. getMd5 and replaceSomeWhere serve those steps and share one static
 * MessageDigest.
 */
package com.live.tidemedia.juxian.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class getLiveUrl {
    /**
     * Created once in the static initialiser; if MD5 cannot be obtained, the field stays null and
     * getMd5 throws on first use.
     */
    private static MessageDigest md5;

    static {
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    public static String getMd5(String toEncoder) {

        final byte[] bytes = md5.digest(toEncoder.getBytes());

        StringBuilder stringBuilder = new StringBuilder(40);

        for (byte b : bytes) {
            int bt = b & 0xff;
            // Bytes below 0x10 get a leading zero, so each byte gives two hex digits and the
            // result is always 32 characters; e.g. 0x0a becomes "0a", not "a".
            if (bt >> 4 == 0) {
                stringBuilder.append("0").append(Integer.toHexString(bt));
            } else {
                stringBuilder.append(Integer.toHexString(bt));
            }
        }

        return stringBuilder.toString();
    }

    /**
     * Replaces the one character at 1-based position i with afterString; e.g. "abcde", "X", 3
     * gives a1 = "ab", a2 = "de" and returns "abXde". With i = 1 there is no prefix.
     */
    public static String replaceSomeWhere(String source, String afterString, int i) {
        String a1 = "", a2 = "";
        if (i != 1) {
            a1 = source.substring(0, i - 1);
            a2 = source.substring(i);
        } else {
            a2 = source.substring(i);
        }
        return (a1 + afterString + a2);
    }

    public static String getLiveToken(String uid, String appid)throws UnsupportedEncodingException {
        String a = "";
        long t = System.currentTimeMillis();
        // Seconds since the epoch, used both in the second hash and as the t parameter, so the
        // token changes every second.
        t = t / 1000;
        a = "" + t;
        String userid = uid;
        String less = userid + "Tide" + appid;
        String a_s = getMd5(less);
            // Builds an 18-character string from positions of the 32-character digest, some taken
            // in reverse order and positions 26 to 28 used twice.
            a_s = a_s.substring(0, 2) + a_s.substring(4, 8) + a_s.substring(14, 15) + a_s.substring(13, 14) + a_s.substring(12, 13) + a_s.substring(25, 29) + a_s.substring(30, 31) + a_s.substring(29, 30) + a_s.substring(28, 29) + a_s.substring(27, 28) + a_s.substring(26, 27);
        String content = "tide" + a + a_s;
        String signature = getMd5(content);
        // Five characters of the second digest become the v parameter.
        String signatureVersion = signature.substring(4, 5) + signature.substring(16, 17) + signature.substring(31, 32) + signature.substring(17, 18) + signature.substring(8, 9);
        String code = "t=" + a + "&c=" + uid + "&a=" + appid + "&v=" + signatureVersion;
            String c2 = new String(Base64.encode(code.getBytes("UTF-8"), Base64.DEFAULT));

        //加密
            c2 = c2.replace("=", "|");
            String qq = c2;
            // Keeps only digits 1 to 9; zero is dropped, so every digit is a usable 1-based
            // position in qq.
            String regEx = "[^1-9]";
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(qq);
            String zifuchuan = m.replaceAll("").trim();
            ArrayList<Integer> num = new ArrayList<Integer>();
            for (int i = 0; i < zifuchuan.length(); i++) {
                String str = zifuchuan.substring(i, i + 1);
                // Each digit is kept once, in order of first appearance; e.g. "3a1b3" gives [3,
                // 1]. Positions are therefore distinct, and no character is shifted twice.
                if (!num.contains(Integer.parseInt(str))) {
                    num.add(Integer.parseInt(str));
                }
            }
            for (int bbb : num) {
                System.out.println(bbb);
            }

            // Even positions shift the letter there by b squared, odd ones by b, wrapping modulo
            // 52 over the alphabet string; e.g. b = 2 moves index 50 to (50 + 4) % 52 = 2.
            // Characters not in that string stay as they are.
            for (int b : num) {
                if (b % 2 == 0) {
                    String c = qq.substring(b - 1, b);
                    if ("abcdefghigklmnopqrstuvwxyzABCDEFGHIGKLMNOPQRSTUVWXYZ".indexOf(c) != -1) {
                        int t2 = ("abcdefghigklmnopqrstuvwxyzABCDEFGHIGKLMNOPQRSTUVWXYZ".indexOf(c) + b * b) % 52;
                        c = "abcdefghigklmnopqrstuvwxyzABCDEFGHIGKLMNOPQRSTUVWXYZ".substring(t2, t2 + 1);
                        qq = replaceSomeWhere(qq, c, b);
                    }
                } else {
                    String c = qq.substring(b - 1, b);
                    if ("abcdefghigklmnopqrstuvwxyzABCDEFGHIGKLMNOPQRSTUVWXYZ".indexOf(c) != -1) {
                        int t2 = ("abcdefghigklmnopqrstuvwxyzABCDEFGHIGKLMNOPQRSTUVWXYZ".indexOf(c) + b) % 52;
                        c = "abcdefghigklmnopqrstuvwxyzABCDEFGHIGKLMNOPQRSTUVWXYZ".substring(t2, t2 + 1);
                        qq = replaceSomeWhere(qq, c, b);
                    }
                }
            }
            return qq;
    }
}
