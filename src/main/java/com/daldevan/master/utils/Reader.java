/*
 * Declares four static native methods backed by ReaderLib, which loads once when the class is
 * initialized.
 */
package com.daldevan.master.utils;

public abstract class Reader {
   static {
      System.loadLibrary("ReaderLib");
   }

   public static native String mk();

   public static native byte[] readUrl(String url);

   public static native String vp();

   public static native String fd(String path);
}
