/*
 * Filename filter that accepts names ending in .crash. Every mode value, whether 0, 1 or any
 * other, applies the same suffix test. For example, app.crash passes and app.crash.txt does not.
 */
package com.daldevan.master;

import java.io.File;
import java.io.FilenameFilter;

import kotlin.jvm.internal.Intrinsics;

public final class CrashFileFilter implements FilenameFilter {
    public final int mode;

    public CrashFileFilter(int i) {
        this.mode = i;
    }

    @Override
    public final boolean accept(File file, String str) {
        switch (this.mode) {
            case 0: {
                // A null name fails the not-null check instead of being rejected quietly.
                Intrinsics.checkNotNull(str);
                return str.endsWith(".crash");
            }
            case 1: {
                Intrinsics.checkNotNull(str);
                return str.endsWith(".crash");
            }
            default:
                Intrinsics.checkNotNull(str);
                return str.endsWith(".crash");
        }
    }
}
