/*
 * Tells whether the text after a domain's last dot matches one of a fixed list of suffixes. It
 * checks against a map that is filled from the list on first use.
 */
package com.elsanor.rr.util;

import java.util.HashMap;
import java.util.Map;

public class DomainSuffixChecker {

    // 常见的顶级域名列表
    public static String[] SUFFIXES = {".com", ".xyz", ".net", ".top", ".tech", ".org", ".gov", ".edu", ".ink",".red", ".int", ".mil", ".cn", ".cc",".tv",".biz"};

    /**
     * Keys are the suffixes with their leading dot; the index-string values are never read.
     */
    private static Map<String, String> suffixCache = new HashMap<>();
    // 判断一个域名是否以已知的域名后缀结尾
    public static boolean hasKnownSuffix(String domain) {
        if (suffixCache.isEmpty()){
            for (int i =0 ;i<SUFFIXES.length;i++){
                suffixCache.put(SUFFIXES[i],i+"");
            }
        }
        // 获取域名的最后一个点号后面的部分
        int lastDot = domain.lastIndexOf(".");
        if (lastDot != -1) {
            // Example: "a.b.cn" gives ".cn", which matches; a trailing dot gives "." and fails.
            String suffix = "." + domain.substring(lastDot + 1);
            // 检查这个后缀是否在已知域名后缀列表中
            return suffixCache.containsKey(suffix);
        } else {
            // 如果域名中没有点号，则直接返回false
            return false;
        }
    }
}
