package app.loader;

import android.content.res.Resources;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import bitmap.LazyDrawableResource;
import engine.LoadedResource;
import loading.LoadOptions;
import transcoding.Transcoder;

public final class ResourceFileLoaderFactory implements LogRedactor, Transcoder {
    public final int kind;
    public final Resources resources;

    public ResourceFileLoaderFactory(Resources resources, int kind) {
        this.kind = kind;
        this.resources = resources;
    }

    @Override
    public final LoadedResource transform(LoadedResource resource, LoadOptions options) {
        if (resource == null) {
            return null;
        }
        return new LazyDrawableResource(resources, resource);
    }

    @Override
    public final ModelLoader build(ModelLoaderRegistry registry) {
        // Only kind 0 asks the registry for a delegate. Other kinds wrap
        // SimpleModelLoader.INSTANCE with no lookup, so they cannot fail for lack of a registered
        // loader.
        switch (kind) {
            case 0:
                return new CompositeLoader(resources, registry.buildLoader(Uri.class, ParcelFileDescriptor.class));
            default:
                return new CompositeLoader(resources, SimpleModelLoader.INSTANCE);
        }
    }
}
