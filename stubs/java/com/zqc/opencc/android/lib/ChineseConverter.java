/*
 * Stand-in for OpenCC's Android converter (com.zqc.opencc.android.lib), which no registry serves
 * here. It hands the Simplified-to-Traditional work to opencc4j.
 */
package com.zqc.opencc.android.lib;

import android.content.Context;

import com.github.houbb.opencc4j.util.ZhConverterUtil;

public class ChineseConverter {

    public static String convert(String text, ConversionType conversionType, Context context) {
        return text == null ? null : ZhConverterUtil.toTraditional(text);
    }
}
