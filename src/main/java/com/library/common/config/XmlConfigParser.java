/*
 * Turns a compiled XML resource of key/value entries into a HashMap in one pass over pull-parser
 * events. The name of the open element decides whether a text event is a key or a value, and each
 * closing entry element stores the pair. Parse errors come out as IllegalArgumentException, and
 * the parser is closed either way.
 */
package com.library.common.config;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/** Reads an XML resource of the form {@code <defaultsMap><entry><key>k</key><value>v</value></entry>...</defaultsMap>}. */
public final class XmlConfigParser {
    public static Map<String, String> parse(Context context, int xmlRes) {
        Map<String, String> map = new HashMap<>();
        XmlResourceParser parser = context.getResources().getXml(xmlRes);
        try {
            String tag = null, key = null, value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                    // Clearing both at each entry keeps an earlier entry's key or value from
                    // carrying into one that lacks it.
                    if ("entry".equals(tag)) key = value = null;
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) key = parser.getText();
                    else if ("value".equals(tag)) value = parser.getText();
                } else if (event == XmlPullParser.END_TAG) {
                    // Resetting the tag means whitespace between elements, such as after a closing
                    // key, is not read as that key's text.
                    tag = null;
                    // Entries without a key are dropped; the key is trimmed but the value is not,
                    // a missing value becomes "", and a repeated key keeps the last value.
                    if ("entry".equals(parser.getName()) && key != null) map.put(key.trim(), value == null ? "" : value);
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalArgumentException("bad config xml " + xmlRes, e);
        } finally {
            parser.close();
        }
        return map;
    }
}
