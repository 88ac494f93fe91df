/*
 * Collects static helpers that several parts of the app share, plus one instance class that does
 * small binary-field arithmetic. The Parcel readers follow one protocol. Each field starts with an
 * int header that readSize turns into a length, and after the value is read the position is forced
 * to the header's end. readObjectHeader returns an end offset, and enforceFullyRead later checks
 * it. The ANR pieces work as a pair: media picks out exit records that have not been handled yet,
 * and reportExitInfo logs and tracks each one. The locale helpers share the "language_settings"
 * preferences, and setLanguage and applyLocale call each other.
 */
package app.util;

import app.coroutine.CoroutineResult;

import kotlin.Pair;

import kotlin.collections.CollectionsKt;
import H5.p;

import app.vendor.BrandProvider;
import app.vendor.DisplayListener;
import app.vendor.RefreshCallback;
import app.vendor.SessionLauncher;

import kotlin.jvm.internal.Intrinsics;

import app.compat.DisplayConfig;

import kotlin.sequences.SequencesKt;

import app.core.ElapsedClock;
import app.core.ExitInfoFilter;
import app.core.TimestampComparator;

import kotlin.text.StringsKt;
import app.text.o;

import app.brand.LenovoProvider;
import app.brand.OppoProvider;
import logging.AppLog;
import app.platform.PackageFlags;
import app.region.RegionUtils;
import app.support.EventTracker;
import app.support.VendorProvider;
import app.text.BuilderUtils;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alipay.sdk.app.H5PayActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.daldevan.master.SceneHolder;
import com.umeng.umcrash.UMCrash;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;

public final class AppUtils {
   /**
    * Chooses the branch in inverse, multiply and reduce: 0 picks the first case and any other
    * value picks the default case.
    */
   public final int variant;

   public AppUtils(int variant) {
      this.variant = variant;
   }

   // The upper 16 bits hold the size unless they are all set; then the size follows as a separate int.
   public static int readSize(Parcel parcel, int start) {
      // The (char) cast keeps the shifted value unsigned. A header of 0x00080002 gives 8 and
      // consumes nothing more. When the upper half is 0xFFFF, the length is read from the parcel,
      // which moves its position forward by one int.
      return (start & 0xFFFF0000) != -65536 ? (char)(start >> 16) : parcel.readInt();
   }

   /**
    * Builds a one-line summary from the exit record, adds the trace to a UMCrash custom log, and
    * then sends a categorised "anr_exit" event through EventTracker.
    */
   public static void reportExitInfo(Context context, ApplicationExitInfo info) {
      String trace;

      try {
         InputStream input = info.getTraceInputStream();
         // A record may have no trace stream. That case is handled like an unreadable trace, so
         // the log says "trace=unavailable".
         if (input == null) {
            trace = null;
         } else {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(input, a6.a_2.a), 8192)) {
               // Reads the trace line by line through p and joins it with
               // CoroutineResult.joinLines. Try-with-resources closes the reader, and so the trace
               // stream, even if joining fails.
               p lines = new p(reader, 1);
               trace = CoroutineResult.joinLines(new Z5.a_2(lines));
            }
         }
      } catch (IOException e) {
         // A read failure is only logged. Reporting goes on without a trace instead of losing the
         // summary.
         AppLog.warn("AnrExitInfoReporter failed to read trace: " + e.getMessage());
         trace = null;
      }

      // A trace that o.r accepts is dropped so it is not reported as present. This is the same
      // test used on the description below.
      if (trace != null && o.r(trace)) {
         trace = null;
      }

      String description = info.getDescription();
      if (description == null) {
         description = "";
      }

      StringBuilder message = new StringBuilder();
      message.append("process=").append(info.getProcessName()).append(" pid=").append(info.getPid()).append(" timestamp=").append(info.getTimestamp()).append(" importance=").append(info.getImportance()).append(" pssKb=").append(info.getPss()).append(" rssKb=").append(info.getRss()).append("\n")
         .append("description=").append(description);
      String summary = message.toString();
      AppLog.info("AnrExitInfoReporter " + summary);
      // The full trace goes only into the crash log. The tracked event below carries only the
      // has_trace flag.
      UMCrash.generateCustomLog(summary + "\n" + (trace == null ? "trace=unavailable" : trace), "ANR_EXIT_INFO");
      ExecutorService executor = ElapsedClock.executor;
      String packageName = context.getPackageName();
      Intrinsics.d(packageName, "getPackageName(...)");
      String process = info.getProcessName();
      // Shortens the process label. An empty name becomes "unknown", the app's own package becomes
      // "main", and a name matching the package plus ":" goes through StringsKt.Q. Any other name is
      // kept unchanged.
      if (process == null || process.length() == 0) {
         process = "unknown";
      } else if (process.equals(packageName)) {
         process = "main";
      } else if (o.x(process, packageName.concat(":"), false)) {
         process = StringsKt.Q(':', process, process);
      }

      boolean hasTrace = trace != null;
      String category;
      // The first matching test wins, so order matters. For example, a description matching both
      // "Input dispatching timed out" and "action=OUTSIDE" becomes "input_outside", and the
      // broadcast test is never reached.
      if (o.r(description)) {
         category = "unknown";
      } else if (StringsKt.z(description, "Input dispatching timed out", false)) {
         category = StringsKt.z(description, "action=OUTSIDE", false) ? "input_outside" : "input";
      } else if (StringsKt.z(description, "Broadcast of Intent", false)) {
         category = "broadcast";
      } else {
         category = !StringsKt.z(description, "executing service", false) && !StringsKt.z(description, "startForegroundService", false) ? (StringsKt.z(description, "ContentProvider", false) ? "provider" : "other") : "service";
      }

      // Process and description are passed through StringsKt.T with 100 before they are attached, so
      // long values are not sent whole.
      EventTracker.track(context, "sys", "anr_exit", new Pair[]{new Pair("process", StringsKt.T(100, process)), new Pair("category", category), new Pair("desc", StringsKt.T(100, description)), new Pair("has_trace", String.valueOf(hasTrace))});
   }

   /**
    * Reports ANR-type exit records that are new since the last run and since the last update. It
    * does nothing when the ActivityManager service is missing.
    */
   public static void media(Context context) {
      try {
         Intrinsics.e(context, "context");
         ActivityManager manager = context.getSystemService(ActivityManager.class);
         if (manager != null) {
            SharedPreferences prefs = context.getSharedPreferences("anr_exit_info", 0);
            // Defaults to 0 on the first run, so only the install-time bound in ExitInfoFilter
            // limits the first batch.
            long lastTimestamp = prefs.getLong("last_attempted_timestamp", 0L);
            PackageManager pm = context.getPackageManager();
            // From API 33 on, getPackageInfo is called with PackageFlags.defaultFlags() instead of
            // the int 0. Either way only lastUpdateTime is used.
            long installTime = (Build.VERSION.SDK_INT >= 33 ? pm.getPackageInfo(context.getPackageName(), PackageFlags.defaultFlags()) : pm.getPackageInfo(context.getPackageName(), 0)).lastUpdateTime;
            List exits = DisplayConfig.getHistoricalExitReasons(manager, context.getPackageName());
            Intrinsics.d(exits, "getHistoricalProcessExitReasons(...)");
            // Filters with ExitInfoFilter using the stored timestamp and lastUpdateTime, then
            // sorts with TimestampComparator. Records are handled in that order, so the timestamp
            // stored last belongs to the last record processed.
            Z5.g_2 filtered = SequencesKt.w(CollectionsKt.D((Iterable) exits), new ExitInfoFilter(lastTimestamp, installTime));
            TimestampComparator comparator = new TimestampComparator();
            R5.h_2 sorted = new R5.h_2(filtered, comparator);
            // Turns the lazy sorted sequence into a list before the loop. This way filtering and
            // sorting happen once, before any preference is written.
            List<ApplicationExitInfo> pending = (List<ApplicationExitInfo>) SequencesKt.A((Object) sorted instanceof Z5.d_2
                  ? ((Z5.d_2) (Object) sorted).a() : new Z5.p(sorted));

            for (ApplicationExitInfo info : pending) {
               try {
                  try {
                     Intrinsics.b(info);
                     reportExitInfo(context, info);
                  } catch (Throwable throwable) {
                     // A failure on one record is logged and the loop moves on to the next record.
                     AppLog.error("AnrExitInfoReporter failed to submit ANR summary", throwable);
                  }
               } finally {
                  // The timestamp is stored even when reporting failed, so the entry is not retried.
                  prefs.edit().putLong("last_attempted_timestamp", info.getTimestamp()).apply();
               }
            }
         }
      } catch (Throwable throwable) {
         // Any Throwable is rethrown unchanged, including checked ones such as a failed
         // getPackageInfo lookup, so callers must expect undeclared exceptions.
         throw sneakyThrow(throwable);
      }
   }

   /**
    * Saves the choice under "language_key" and applies it at once. The context that applyLocale
    * returns is thrown away, so only the JVM default locale changes for the caller.
    */
   public static void setLanguage(Context context, String lang) {
      Intrinsics.e(lang, "lang");
      SharedPreferences sp = context.getSharedPreferences("language_settings", 0);
      Intrinsics.d(sp, "getSharedPreferences(...)");
      SharedPreferences.Editor editor = sp.edit();
      editor.putString("language_key", lang);
      editor.apply();
      applyLocale(context, lang);
   }

   /**
    * Skips a field by its header length. In the 0xFFFF form, readSize has already consumed the
    * extra length int, so the skip counts from after it.
    */
   public static void skipField(Parcel parcel, int start) {
      int len = readSize(parcel, start);
      int destPos = parcel.dataPosition() + len;
      parcel.setDataPosition(destPos);
   }

   /**
    * Works out the locale to use, sets it as the JVM default, and returns a context built with
    * that locale. Callers must use the returned context to get localized resources.
    */
   public static Context applyLocale(Context context, String preferredLang) {
      String lang;
      if (preferredLang == null) {
         // A null argument means the saved preference is used. A non-null argument overrides the
         // preference without being saved here.
         SharedPreferences sp = context.getSharedPreferences("language_settings", 0);
         Intrinsics.d(sp, "getSharedPreferences(...)");
         lang = sp.getString("language_key", null);
      } else {
         lang = preferredLang;
      }

      // setLanguage calls back into this method with a non-null language. That inner call never
      // reaches this branch again, so the recursion stops after one level.
      if (lang == null && RegionUtils.isChinaRegion(context)) {
         setLanguage(context, "zh-CN");
         lang = "zh-CN";
      }

      Locale locale;
      if (lang != null) {
         if (lang.equals("zh-CN")) {
            locale = new Locale("zh", "CN");
         } else {
            locale = new Locale(lang);
         }
      } else {
         // No stored choice: derive one from the system language, falling back to English.
         String chosen = "zh-CN";
         Locale defaultLocale = Locale.getDefault();
         String defLang = defaultLocale.getLanguage();
         if (defLang != null) {
            switch (defLang.hashCode()) {
               case 3121 :
                  chosen = "ar";
                  if (defLang.equals("ar")) {
                     break;
                  }

                  chosen = "en";
                  break;
               case 3246 :
                  chosen = "es";
                  if (defLang.equals("es")) {
                     break;
                  }

                  chosen = "en";
                  break;
               case 3329 :
                  chosen = "hi";
                  if (defLang.equals("hi")) {
                     break;
                  }

                  chosen = "en";
                  break;
               case 3365 :
                  chosen = "in";
                  if (defLang.equals("in")) {
                     break;
                  }

                  chosen = "en";
                  break;
               case 3383 :
                  chosen = "ja";
                  if (defLang.equals("ja")) {
                     break;
                  }

                  chosen = "en";
                  break;
               case 3428 :
                  chosen = "ko";
                  if (defLang.equals("ko")) {
                     break;
                  }

                  chosen = "en";
                  break;
               case 3494 :
                  chosen = "ms";
                  if (defLang.equals("ms")) {
                     break;
                  }

                  chosen = "en";
                  break;
               case 3588 :
                  chosen = "pt";
                  if (defLang.equals("pt")) {
                     break;
                  }

                  chosen = "en";
                  break;
               case 3651 :
                  chosen = "ru";
                  if (defLang.equals("ru")) {
                     break;
                  }

                  chosen = "en";
                  break;
               case 3700 :
                  chosen = "th";
                  if (defLang.equals("th")) {
                     break;
                  }

                  chosen = "en";
                  break;
               case 3763 :
                  chosen = "vi";
                  if (defLang.equals("vi")) {
                     break;
                  }

                  chosen = "en";
                  break;
               case 3886 :
                  // The initial "zh-CN" value survives only in this case. Every other path sets
                  // something else.
                  if (!defLang.equals("zh")) {
                     chosen = "en";
                     break;
                  }

                  // Simplified Chinese keeps "zh-CN", any other Chinese becomes "zh".
                  if (!Intrinsics.a(Locale.getDefault(), Locale.SIMPLIFIED_CHINESE)) {
                     String tag = defaultLocale.toLanguageTag();
                     Intrinsics.d(tag, "toLanguageTag(...)");
                     if (!StringsKt.z(tag, "Hans", false)) {
                        String tagAgain = defaultLocale.toLanguageTag();
                        Intrinsics.d(tagAgain, "toLanguageTag(...)");
                        if (!StringsKt.z(tagAgain, "CN", false)) {
                           Locale current = Locale.getDefault();
                           String currentLang = current.getLanguage();
                           String country = current.getCountry();
                           String variant = current.getVariant();
                           Intrinsics.b(variant);
                           if (!"zh_CN".equals(currentLang + "_" + country + (variant.length() == 0 ? "" : "_".concat(variant)))) {
                              chosen = "zh";
                           }
                        }
                     }
                  }
                  break;
               default :
                  chosen = "en";
            }
         } else {
            chosen = "en";
         }

         // Saves the derived choice, so later calls take the stored-preference path and skip this
         // detection.
         setLanguage(context, chosen);
         if (chosen.equals("zh-CN")) {
            locale = new Locale("zh", "CN");
         } else {
            locale = new Locale(chosen);
         }
      }

      AppLog.debug(AppUtils.class.getName() + " " + locale + " " + lang + " " + Locale.getDefault());
      Locale.setDefault(locale);
      Resources resources = context.getResources();
      Configuration config = resources.getConfiguration();
      Intrinsics.d(config, "getConfiguration(...)");
      config.setLocale(locale);
      Context updatedContext = context.createConfigurationContext(config);
      Intrinsics.d(updatedContext, "createConfigurationContext(...)");
      return updatedContext;
   }

   /**
    * Reads an object header and returns the absolute offset where the object ends. Only the low 16
    * bits of the tag are compared with the expected value.
    */
   public static int readObjectHeader(Parcel parcel) {
      int tag = parcel.readInt();
      int size = readSize(parcel, tag);
      int start = parcel.dataPosition();
      if ((char)tag != '\u4f45') {
         String tagStr = Integer.toHexString(tag);
         throw new t3.b("Expected object header. Got 0x".concat(String.valueOf(tagStr)), parcel);
      } else {
         int end = start + size;
         // The end >= start test catches int overflow when a huge size wraps around. The dataSize
         // test rejects objects that claim more bytes than the parcel holds.
         if (end >= start && end <= parcel.dataSize()) {
            return end;
         } else {
            int startLength = String.valueOf(start).length();
            int endLength = String.valueOf(end).length();
            StringBuilder builder = new StringBuilder(startLength + 32 + endLength);
            String message = builder.append("Size read is invalid start=").append(start).append(" end=").append(end).toString();
            throw new t3.b(message, parcel);
         }
      }
   }

   /**
    * Fails unless the header length is exactly requiredSize. The thrown t3.b message gives the
    * length both in decimal and in hex.
    */
   public static void enforceSize(Parcel parcel, int start, int requiredSize) {
      int len = readSize(parcel, start);
      if (len != requiredSize) {
         String lenStr = Integer.toHexString(len);
         int requiredLength = String.valueOf(requiredSize).length();
         int lenLength = String.valueOf(len).length();
         StringBuilder stringBuilder = new StringBuilder(String.valueOf(lenStr).length() + (requiredLength + 19 + lenLength + 4) + 1);
         stringBuilder.append("Expected size ").append(requiredSize).append(" got ").append(len);
         String message = BuilderUtils.appendAll(stringBuilder, " (0x", lenStr, ")");
         throw new t3.b(message, parcel);
      }
   }

   /**
    * Same check as enforceSize, but on a length the caller has already read, so nothing is read
    * from the parcel.
    */
   public static void enforceSizeValue(Parcel parcel, int len, int requiredSize) {
      if (len != requiredSize) {
         String lenStr = Integer.toHexString(len);
         int requiredLength = String.valueOf(requiredSize).length();
         int lenLength = String.valueOf(len).length();
         StringBuilder stringBuilder = new StringBuilder(String.valueOf(lenStr).length() + (requiredLength + 19 + lenLength + 4) + 1);
         stringBuilder.append("Expected size ").append(requiredSize).append(" got ").append(len);
         String message = BuilderUtils.appendAll(stringBuilder, " (0x", lenStr, ")");
         throw new t3.b(message, parcel);
      }
   }

   /**
    * Returns null on any failure while decoding or building the drawable. The stream is closed on
    * both paths, and close errors are ignored.
    */
   public static BitmapDrawable decodeDrawable(H5PayActivity activity, String base64) {
      ByteArrayInputStream bais = null;

      BitmapDrawable drawable;
      try {
         byte[] bytes = B1.a_2.c(base64);
         bais = new ByteArrayInputStream(bytes);
         BitmapFactory.Options opts = new BitmapFactory.Options();
         // The image is treated as 480 dpi and scaled to the screen density. For example, on a 240
         // dpi screen it is decoded at half size.
         opts.inDensity = 480;
         opts.inTargetDensity = activity.getResources().getDisplayMetrics().densityDpi;
         Bitmap bitmap = BitmapFactory.decodeStream(bais, null, opts);
         drawable = new BitmapDrawable(activity.getResources(), bitmap);
      } catch (Throwable e) {
         if (bais != null) {
            try {
               bais.close();
            } catch (Throwable ignored) {
            }
         }

         return null;
      }

      try {
         bais.close();
      } catch (Throwable ignored) {
      }

      return drawable;
   }

   /**
    * Picks a vendor-specific provider from Build.BRAND. The comparison ignores case, and the first
    * matching group wins. It returns null for an empty brand or a brand it does not recognise.
    */
   public static VendorProvider create() {
      String brand = Build.BRAND;
      if (TextUtils.isEmpty(brand)) {
         return null;
      } else if (!brand.equalsIgnoreCase("huawei") && !brand.equalsIgnoreCase("honor") && !brand.equalsIgnoreCase("华为")) {
         if (!brand.equalsIgnoreCase("xiaomi") && !brand.equalsIgnoreCase("redmi") && !brand.equalsIgnoreCase("meitu") && !brand.equalsIgnoreCase("小米") && !brand.equalsIgnoreCase("blackshark")) {
            if (brand.equalsIgnoreCase("vivo")) {
               return new DisplayListener(23, (byte) 0);
            } else {
               if (!brand.equalsIgnoreCase("oppo") && !brand.equalsIgnoreCase("oneplus") && !brand.equalsIgnoreCase("realme")) {
                  if (!brand.equalsIgnoreCase("lenovo") && !brand.equalsIgnoreCase("zuk")) {
                     if (brand.equalsIgnoreCase("nubia")) {
                        return new RefreshCallback(22);
                     } else if (brand.equalsIgnoreCase("samsung")) {
                        return new SessionLauncher(22);
                     } else {
                        // Huawei systems sold under other brands are recognised by their system properties.
                        String magic = getSystemProperty("ro.build.version.emui");
                        String magicOS = getSystemProperty("hw_sc.build.platform.version");
                        if (!TextUtils.isEmpty(magic) || !TextUtils.isEmpty(magicOS)) {
                           return new DisplayListener(22, (byte) 0);
                        }

                        if (brand.equalsIgnoreCase("meizu") || brand.equalsIgnoreCase("mblu")) {
                           return new BrandProvider(22);
                        }

                        return null;
                     }
                  } else {
                     // The Lenovo group and the OPPO group get their provider's flags set to false
                     // before it is returned.
                     LenovoProvider lenovo = new LenovoProvider(0);
                     lenovo.supported = false;
                     lenovo.checked = false;
                     return lenovo;
                  }
               } else {
                  OppoProvider oppo = new OppoProvider();
                  oppo.supported = false;
                  return oppo;
               }
            }
         } else {
            return new BrandProvider(23);
         }
      } else {
         return new DisplayListener(22, (byte) 0);
      }
   }

   public static String getSystemProperty(String name) {
      try {
         // Reads the property through reflection on android.os.SystemProperties. Any failure
         // becomes "", which callers treat as missing through TextUtils.isEmpty.
         return (String) Class.forName("android.os.SystemProperties").getDeclaredMethod("get", String.class).invoke(null, name);
      } catch (Throwable e) {
         return "";
      }
   }

   /**
    * If minValue > maxValue, values below minValue give minValue and all others give maxValue. A
    * NaN value fails both comparisons and is returned unchanged.
    */
   public static float clampFloat(float value, float minValue, float maxValue) {
      if (value < minValue) {
         return minValue;
      } else {
         return value > maxValue ? maxValue : value;
      }
   }

   /**
    * Needs minValue <= maxValue for a normal clamp. Otherwise values below minValue give minValue
    * and all others give maxValue.
    */
   public static int clampInt(int value, int minValue, int maxValue) {
      if (value < minValue) {
         return minValue;
      } else {
         return value > maxValue ? maxValue : value;
      }
   }

   /**
    * This pattern is shared by the typed readers below. A zero length means null, and the position
    * stays right after the header. Otherwise the value is read and the position is forced to cur +
    * len, so extra bytes are skipped whatever the reader consumed.
    */
   public static Bundle readBundle(Parcel parcel, int start) {
      int len = readSize(parcel, start);
      int cur = parcel.dataPosition();
      if (len == 0) {
         return null;
      } else {
         Bundle bundle = parcel.readBundle();
         int destPos = cur + len;
         parcel.setDataPosition(destPos);
         return bundle;
      }
   }

   /**
    * The creator decodes the item. The header length, not the creator, decides where the next
    * field starts.
    */
   public static Parcelable readParcelable(Parcel parcel, int start, Parcelable.Creator creator) {
      int len = readSize(parcel, start);
      int cur = parcel.dataPosition();
      if (len == 0) {
         return null;
      } else {
         Parcelable item = (Parcelable)creator.createFromParcel(parcel);
         int destPos = cur + len;
         parcel.setDataPosition(destPos);
         return item;
      }
   }

   public static String readString(Parcel parcel, int start) {
      int len = readSize(parcel, start);
      int cur = parcel.dataPosition();
      if (len == 0) {
         return null;
      } else {
         String str = parcel.readString();
         int destPos = cur + len;
         parcel.setDataPosition(destPos);
         return str;
      }
   }

   /**
    * Returns null for a zero-length field. Otherwise it returns the list created from the parcel.
    */
   public static ArrayList readStringList(Parcel parcel, int start) {
      int len = readSize(parcel, start);
      int cur = parcel.dataPosition();
      if (len == 0) {
         return null;
      } else {
         ArrayList<String> result = parcel.createStringArrayList();
         int destPos = cur + len;
         parcel.setDataPosition(destPos);
         return result;
      }
   }

   /**
    * The creator builds each element. Reading stops at the header's end.
    */
   public static Object[] readTypedArray(Parcel parcel, int start, Parcelable.Creator creator) {
      int len = readSize(parcel, start);
      int cur = parcel.dataPosition();
      if (len == 0) {
         return null;
      } else {
         Object[] result = parcel.createTypedArray(creator);
         int destPos = cur + len;
         parcel.setDataPosition(destPos);
         return result;
      }
   }

   public static ArrayList readTypedList(Parcel parcel, int start, Parcelable.Creator creator) {
      int len = readSize(parcel, start);
      int cur = parcel.dataPosition();
      if (len == 0) {
         return null;
      } else {
         ArrayList result = parcel.createTypedArrayList(creator);
         int destPos = cur + len;
         parcel.setDataPosition(destPos);
         return result;
      }
   }

   /**
    * The end value is the one readObjectHeader returned. Any mismatch throws, even a short read,
    * although the message says overread.
    */
   public static void enforceFullyRead(Parcel parcel, int end) {
      int actualEnd = parcel.dataPosition();
      if (actualEnd != end) {
         int endLength = String.valueOf(end).length();
         StringBuilder builder = new StringBuilder(endLength + 26);
         String message = builder.append("Overread allowed size end=").append(end).toString();
         throw new t3.b(message, parcel);
      }
   }

   /**
    * Builds the sign-in client on the activity's main looper, using a SessionLauncher(29) mapper
    * and the m3.a_2.a API descriptor.
    */
   public static n3.a_2 getSignInClient(SceneHolder activity, GoogleSignInOptions options) {
      SessionLauncher mapper = new SessionLauncher(29);
      Looper mainLooper = activity.getMainLooper();
      s3.B_2.i(mainLooper, "Looper must not be null.");
      q3.d_2 settings = new q3.d_2(mapper, mainLooper);
      n6.c_2 api = m3.a_2.a;
      return new n3.a_2(activity, activity, api, options, settings);
   }

   /**
    * Returns true for Simplified Chinese, found either by equality with SIMPLIFIED_CHINESE or by
    * one of three string forms. For example, a zh_TW default returns false.
    */
   public static boolean isChineseLocale() {
      if (!Intrinsics.a(Locale.getDefault(), Locale.SIMPLIFIED_CHINESE)) {
         Locale locale = Locale.getDefault();
         String language = locale.getLanguage();
         String country = locale.getCountry();
         String variant = locale.getVariant();
         Intrinsics.b(variant);
         if (!"zh_CN".equals(language + "_" + country + (variant.length() == 0 ? "" : "_".concat(variant)))
               && !"zh-rCN".equals(Locale.getDefault().toString())
               && !"zh_CN_#Hans".equals(Locale.getDefault().toString())) {
            return false;
         }
      }

      return true;
   }

   public static G5.d_2 createLazy(T5.a_2 initializer) {
      return new G5.i_2(initializer);
   }

   /**
    * Builds the same object as createLazy. The only difference is the Intrinsics.e call on the
    * initializer first.
    */
   public static G5.i_2 createLazyWithInitializer(T5.a_2 initializer) {
      Intrinsics.e(initializer, "initializer");
      return new G5.i_2(initializer);
   }

   /**
    * The field must be exactly 4 bytes. Any non-zero int reads as true.
    */
   public static boolean readBoolean(Parcel parcel, int start) {
      enforceSize(parcel, start, 4);
      return parcel.readInt() != 0;
   }

   public static IBinder readBinder(Parcel parcel, int start) {
      int len = readSize(parcel, start);
      int cur = parcel.dataPosition();
      if (len == 0) {
         return null;
      } else {
         IBinder binder = parcel.readStrongBinder();
         int destPos = cur + len;
         parcel.setDataPosition(destPos);
         return binder;
      }
   }

   /**
    * Fails with t3.b unless the header says exactly 4 bytes.
    */
   public static int readInt(Parcel parcel, int start) {
      enforceSize(parcel, start, 4);
      return parcel.readInt();
   }

   /**
    * Fails with t3.b unless the header says exactly 8 bytes.
    */
   public static long readLong(Parcel parcel, int start) {
      enforceSize(parcel, start, 8);
      return parcel.readLong();
   }

   // Field arithmetic: variant 0 works on 12-bit elements, the other variants on 13-bit elements.
   public final short inverse(short value) {
      switch (this.variant) {
         case 0 : {
            // Addition chain for variant 0: cube is a^3, and power is a^12·a^3 = a^15. The return
            // line goes through a^240·a^15 = a^255, then a^1020·a^3 = a^1023, then a^2046·a =
            // a^2047, and finally a^4094. Since 4094 is 2^12−2, this gives the inverse of any
            // non-zero element, and zero maps to zero.
            short cube = this.multiply(this.square(value), value);
            short power = this.multiply(this.square(this.square(cube)), cube);
            return this.square(this.multiply(this.square(this.multiply(this.square(this.square(this.multiply(this.square(this.square(this.square(this.square(power)))), power))), cube)), value));
         }
         default : {
            // The default variant builds its exponent from multiplyNarrow, multiplyWide and reduce
            // over t6.f_2.d. The final multiplication by 1 just passes the value through
            // multiplyNarrow's folding and reduce.
            short squared = this.multiplyNarrow(value, value);
            short power = this.multiplyWide(squared, squared);
            return this.multiplyNarrow(this.multiplyWide(this.reduce(t6.f_2.d(this.reduce(t6.f_2.d(this.multiplyWide(this.reduce(t6.f_2.d(this.reduce(t6.f_2.d(power)))), power))))), power), (short) 1);
         }
      }
   }

   public final short multiply(short value1, short value2) {
      switch (this.variant) {
         case 0 : {
            // Carry-less product. Each set bit of value2 adds value1 shifted by that bit, using
            // XOR. For example, 3 times 5 gives 3 ^ 12 = 15 before reduce.
            int result = (value2 & 1) * value1;

            for (int bit = 1; bit < 12; ++bit) {
               result ^= (1 << bit & value2) * value1;
            }

            return this.reduce(result);
         }
         default : {
            int result = (value2 & 1) * value1;

            for (int bit = 1; bit < 13; ++bit) {
               result ^= (1 << bit & value2) * value1;
            }

            return this.reduce(result);
         }
      }
   }

   /**
    * Folds bits above the element width back into the low bits with XOR and shifts. The result has
    * only the low 12 or 13 bits.
    */
   public final short reduce(int value) {
      switch (this.variant) {
         case 0 :
            // Variant 0: bits from 12 up are shifted down by 12 and by 9, then the top part is
            // folded again with shifts of 18 and 21, which keeps the result within 12 bits.
            return (short) (value >>> 21 ^ (value & 0xfff ^ value >>> 12 ^ (0x1ff000 & value) >>> 9 ^ (0xe00000 & value) >>> 18));
         default : {
            // Variant 13: each bit above 12 is folded back at offsets 0, 1, 3 and 4. Folding can
            // spill past bit 12 again, so carry is folded a second time.
            int high = value >>> 13;
            int folded = high << 4 ^ high << 3 ^ high << 1;
            int carry = folded >>> 13;
            return (short) (high ^ value & 0x1fff ^ carry ^ folded & 0x1fff ^ (carry << 4 ^ carry << 3 ^ carry << 1));
         }
      }
   }

   public short square(short value) {
      return this.reduce(t6.f_2.d(value));
   }

   public short multiplyWide(short value1, short value2) {
      long left = value1;
      long right = value2;
      // Ordinary integer multiplication with masked copies of the left operand puts each partial
      // product in its own bit lane. The high lanes are then folded down with shifts of 18, 20, 24
      // and 26 and masked to 26 bits before reduce.
      long spread = left ^ left << 21;
      long product = (right << 15) * (spread & 0x200000020L) ^ ((right << 18) * (0x40L & left) ^ (0x10000001L & spread) * right
            ^ (right << 3) * (0x20000002L & spread) ^ (right << 6) * (0x40000004L & spread) ^ (right << 9) * (0x80000008L & spread)
            ^ (right << 12) * (0x100000010L & spread));
      long high = 0x1ffff80000000000L & product;
      long folded = product ^ (high >>> 26 ^ (high >>> 18 ^ high >>> 20 ^ high >>> 24));
      long middle = 0x7fffc000000L & folded;
      return this.reduce((int) (folded ^ (middle >>> 26 ^ (middle >>> 18 ^ middle >>> 20 ^ middle >>> 24))) & 0x3ffffff);
   }

   public short multiplyNarrow(short value1, short value2) {
      long left = value1;
      long right = value2;
      // Narrower form of multiplyWide. The lane spacing is 7 bits instead of 21, and there is a
      // single folding pass before the 26-bit mask and reduce.
      long spread = left ^ left << 7;
      long product = (right << 5) * (spread & 0x80020L) ^ ((right << 6) * (0x40L & left) ^ (0x4001L & spread) * right
            ^ (right << 1) * (0x8002L & spread) ^ (right << 2) * (0x10004L & spread) ^ (right << 3) * (0x20008L & spread)
            ^ (right << 4) * (0x40010L & spread));
      long high = 0x1ffc000000L & product;
      return this.reduce((int) (product ^ (high >>> 26 ^ (high >>> 18 ^ high >>> 20 ^ high >>> 24))) & 0x3ffffff);
   }

   // Rethrows a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // At the call site T is inferred as RuntimeException, and the cast is erased. The original
      // Throwable leaves unchanged, and the declared return value is never produced.
      throw (T) thrown;
   }
}
