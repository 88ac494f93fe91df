/*
 * File filter that accepts only regular files whose names end in ".crash", so a directory with
 * that suffix is rejected.
 */
package com.daldevan.master;

import java.io.File;
import java.io.FileFilter;

public final class CrashFileFilter2 implements FileFilter {
    @Override // java.io.FileFilter
    public final boolean accept(File file) {
        return file.isFile() && file.getName().endsWith(".crash");
    }
}
