package com.daldevan.base.utils;

/**
 * ConfigStore under another name that some callers use. Every member is inherited, so both names
 * reach the same files under the same base folder.
 */
public final class FileUtils extends ConfigStore {
    private FileUtils() {
    }
}
