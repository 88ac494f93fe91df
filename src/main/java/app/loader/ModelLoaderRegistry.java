/*
 * Builds model loaders for a requested model class, or model/data class pair, by scanning
 * registered entries whose classes are assignable from the requested ones and asking each matching
 * entry's factory to build a loader. Factories receive the registry itself, so a factory can call
 * back in to build nested loaders. activeEntries marks the entries whose factory is currently
 * running, so a re-entrant lookup skips them instead of recursing without end. The three lookup
 * methods are synchronized on the registry, and a failure while building clears activeEntries
 * before rethrowing.
 */
package app.loader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import androidx.core.util.Pools.Pool;

public final class ModelLoaderRegistry {
    public static final MultiLoaderFactory DEFAULT_FACTORY = new MultiLoaderFactory(10);
    /**
     * Returned by buildLoader when nothing was built but at least one entry was skipped for being
     * active, so a nested lookup gets a loader instead of an error.
     */
    public static final SimpleModelLoader EMPTY_LOADER = new SimpleModelLoader(2);
    public final MultiLoaderFactory factory;
    /**
     * Non-empty only while a factory is running: each entry is added just before its build call
     * and removed right after it.
     */
    public final HashSet activeEntries;
    /**
     * Scanned in list order, which fixes the order of loaders in every result.
     */
    public final ArrayList entries;
    /**
     * Handed to the CompositeLoader when more than one loader matches.
     */
    public final Pool pool;

    public ModelLoaderRegistry(Pool pool) {
        this.entries = new ArrayList();
        this.activeEntries = new HashSet();
        this.pool = pool;
        this.factory = DEFAULT_FACTORY;
    }

    /**
     * Takes one loader per entry whose model class covers modelClass and whose data class covers
     * dataClass. Example: entries (Object→InputStream) and (Uri→InputStream) both match a request
     * (Uri, InputStream), so two loaders are wrapped in one CompositeLoader. A single match is
     * returned as is. With no match it throws, unless some entry was skipped for being active, in
     * which case EMPTY_LOADER is returned.
     */
    public final synchronized ModelLoader buildLoader(Class modelClass, Class dataClass) {
        boolean resolvedAnEntry;
        try {
            ArrayList loaders = new ArrayList();
            Iterator iterator = this.entries.iterator();
            resolvedAnEntry = false;
            while (iterator.hasNext()) {
                PreflightResult result = (PreflightResult) iterator.next();
                // The flag is set for any active entry, whether or not its classes match the
                // request.
                if (this.activeEntries.contains(result)) {
                    resolvedAnEntry = true;
                } else if (result.modelClass.isAssignableFrom(modelClass) && result.dataClass.isAssignableFrom(dataClass)) {
                    // Marking around the build lets lookups nested inside build() see this entry
                    // as active, while later entries in this scan are unaffected.
                    this.activeEntries.add(result);
                    loaders.add(result.factory.build(this));
                    this.activeEntries.remove(result);
                }
            }

            if (loaders.size() > 1) {
                MultiLoaderFactory factory = this.factory;
                Pool pool = this.pool;
                factory.getClass();
                // The matching loaders stay in scan order and share this registry's pool.
                return new CompositeLoader(loaders, 1, pool);
            } else {
                if (loaders.size() == 1) {
                    return (ModelLoader) loaders.get(0);
                } else if (resolvedAnEntry) {
                    return EMPTY_LOADER;
                } else {
                    throw new com.bumptech.glide.h_2("Failed to find any ModelLoaders for model: " + modelClass + " and data: " + dataClass);
                }
            }
        } catch (Throwable error) {
            // When build() throws, the remove after it never runs, so marks from every level of a
            // nested chain would remain and those entries would be skipped in all later lookups.
            this.activeEntries.clear();
            throw error;
        }
    }

    /**
     * Matches on the model class alone and returns every built loader; with no match it returns an
     * empty list instead of throwing, and active entries are skipped silently.
     */
    public final synchronized ArrayList buildLoaders(Class modelClass) {
        try {
            ArrayList matchingLoaders = new ArrayList();

            for (PreflightResult result : (ArrayList<PreflightResult>) this.entries) {
                if (!this.activeEntries.contains(result) && result.modelClass.isAssignableFrom(modelClass)) {
                    this.activeEntries.add(result);
                    matchingLoaders.add(result.factory.build(this));
                    this.activeEntries.remove(result);
                }
            }

            return matchingLoaders;
        } catch (Throwable error) {
            this.activeEntries.clear();
            throw error;
        }
    }

    /**
     * Builds nothing, so activeEntries is not touched; duplicates are dropped and the first-seen
     * order is kept.
     */
    public final synchronized ArrayList getDataClasses(Class modelClass) {
        ArrayList supportedDataClasses = new ArrayList();

        for (PreflightResult entry : (ArrayList<PreflightResult>) this.entries) {
            if (!supportedDataClasses.contains(entry.dataClass) && entry.modelClass.isAssignableFrom(modelClass)) {
                supportedDataClasses.add(entry.dataClass);
            }
        }

        return supportedDataClasses;
    }
}
