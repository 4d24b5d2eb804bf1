/*
 * Stand-in for OpenCC's Android conversion types: only Simplified to Traditional is used.
 */
package com.zqc.opencc.android.lib;

public enum ConversionType {
    S2T
}
