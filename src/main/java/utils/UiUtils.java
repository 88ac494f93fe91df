/*
 * Messages to the user ({@link DialogUtils}) under the name the info screen uses, plus shareFile:
 * hands a file to the app the user picks (ACTION_SEND chooser), through the app's FileProvider so
 * the receiver may read it.
 */
package utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import app.core.DialogUtils;

import java.io.File;

public final class UiUtils extends DialogUtils {
    /** The FileProvider's authority in the manifest; its paths are res/xml/file_paths.xml. */
    public static final String FILE_PROVIDER_AUTHORITY = "com.daldevan.master.fileprovider";

    private UiUtils() {
    }

    public static void shareFile(Context context, String title, File file) {
        Uri uri = FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, file);
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType(context.getContentResolver().getType(uri))
                .putExtra(Intent.EXTRA_SUBJECT, file.getName())
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(send, title));
    }
}
