/*
 * Builds a CompositeLoader over Resources that wraps the registry's Uri loader, asking for
 * AssetFileDescriptor data for kind 0 and InputStream data for any other kind.
 */
package app.loader;

import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.net.Uri;

import java.io.InputStream;

public final class ResourceUriLoaderFactory implements LogRedactor {
    public final int kind;
    public final Resources resources;

    public ResourceUriLoaderFactory(Resources resources, int kind) {
        this.kind = kind;
        this.resources = resources;
    }

    @Override
    public final ModelLoader build(ModelLoaderRegistry registry) {
        // When called from the registry's own build loop, these lookups are nested, so this
        // factory's entry is marked active and skipped.
        switch (kind) {
            case 0:
                return new CompositeLoader(resources, registry.buildLoader(Uri.class, AssetFileDescriptor.class));
            default:
                return new CompositeLoader(resources, registry.buildLoader(Uri.class, InputStream.class));
        }
    }
}
