/*
 * Holds Resources and builds a CompositeLoader over them: kind 0 wraps the registry's
 * Uri-to-ParcelFileDescriptor loader, any other kind wraps SimpleModelLoader.INSTANCE. It also
 * transcodes a resource into a LazyBitmapDrawableResource using the same Resources.
 */
package app.loader;

import android.content.res.Resources;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

public final class ResourceFileLoaderFactory implements LogRedactor, ResourceTranscoder {
    public final int kind;
    public final Resources resources;

    public ResourceFileLoaderFactory(Resources resources, int kind) {
        this.kind = kind;
        this.resources = resources;
    }

    @Override
    public final Resource transform(Resource resource, Options options) {
        // An absent resource passes through as null instead of being wrapped.
        if (resource == null) {
            return null;
        }
        return new LazyBitmapDrawableResource(resources, resource);
    }

    @Override
    public final Resource transcode(Resource resource, Options options) {
        return transform(resource, options);
    }

    @Override
    public final ModelLoader build(ModelLoaderRegistry registry) {
        switch (kind) {
            case 0:
                // This lookup can throw when no matching loader exists; called from a registry
                // build, it is a nested lookup in which the active entry is skipped.
                return new CompositeLoader(resources, registry.buildLoader(Uri.class, ParcelFileDescriptor.class));
            default:
                return new CompositeLoader(resources, SimpleModelLoader.INSTANCE);
        }
    }
}
