/*
 * Substitutes the query into a fixed search URL template, then trims the result.
 */
package com.elsanor.rr.util;

public class SearchUtils {

  public static String buildSearchUrl(String url){
    url = "https://www.baidu.com/s?wd={SEARCHKEY}".replace("{SEARCHKEY}",url);
    url = url.trim();
    return url;
  }
}
