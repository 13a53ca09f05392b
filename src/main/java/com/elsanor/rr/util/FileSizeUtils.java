/*
 * Turns byte counts into two-decimal text in decimal steps of 1000, either as one string or as a
 * number and unit pair.
 */
package com.elsanor.rr.util;

import java.text.DecimalFormat;

/**
 * 文件大小单位换算
 */
public class FileSizeUtils {

    private static String[] units = {"B", "KB", "MB", "GB", "TB", "PB", "EB", "ZB", "YB", "BB", "NB", "DB", "CB"};

    private static DecimalFormat decimalFormat = new DecimalFormat("0.00");

    /**
     * formatSizeParts fills and returns this same array on every call, so a caller must read it
     * before the next call.
     */
    private static String[] resultBuffer = new String[2];

    public static String[] formatSizeParts(long sizeAsBytes) {
        double sizeTemp = sizeAsBytes;
        int i = 0;
        // Stepping up at 999.5 keeps the number below "1000.00"; for example, 1,500,000 bytes
        // become 1500 then 1.5, which gives "1.50MB".
        while (sizeTemp >= 999.5) {
            sizeTemp = sizeTemp / 1000.0;
            ++i;
        }
        resultBuffer[0] = decimalFormat.format(sizeTemp);
        resultBuffer[1] = units[i];
        return resultBuffer;
    }

    public static String formatSize(long sizeAsBytes) {
        double sizeTemp = sizeAsBytes;
        int i = 0;
        while (sizeTemp >= 999.5) {
            sizeTemp = sizeTemp / 1000.0;
            ++i;
        }
        return decimalFormat.format(sizeTemp) + units[i];
    }
}
