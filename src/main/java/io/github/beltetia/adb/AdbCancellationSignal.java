package io.github.beltetia.adb;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;

/**
 * Simple cancellation handle passed to long-running ADB operations.
 *
 * <p>The caller may register the resources associated with the operation.
 * {@link #cancel()} marks the signal as canceled and immediately closes all
 * registered resources.</p>
 */
public final class AdbCancellationSignal {
    private final Object mLock = new Object();
    private final List<Closeable> mResources = new ArrayList<>(2);
    private boolean mCanceled;

    /**
     * Registers a {@code Closeable} that should be closed if cancellation is requested.
     *
     * @param closeable resource to track
     * @throws AdbCancelledException if already canceled
     */
    public void register(@NonNull Closeable closeable) throws AdbCancelledException {
        // If already canceled, the resource is closed outside the lock and then rejected, so a
        // late registration still gets closed.
        synchronized (mLock) {
            if (!mCanceled) {
                mResources.add(closeable);
                return;
            }
        }
        closeQuietly(closeable);
        throw new AdbCancelledException("Operation cancelled", null);
    }

    /**
     * Removes a previously registered resource.
     *
     * @return {@code false} if already canceled, {@code true} otherwise.
     */
    public boolean unregister(@NonNull Closeable closeable) {
        synchronized (mLock) {
            if (mCanceled) {
                return false;
            }
            // Matches by identity, not equals, and removes only the first match; an unknown
            // resource still returns true.
            for (int i = 0; i < mResources.size(); i++) {
                if (mResources.get(i) == closeable) {
                    mResources.remove(i);
                    return true;
                }
            }
            return true;
        }
    }

    /**
     * Requests cancellation. All registered resources are closed immediately.
     */
    public void cancel() {
        ArrayList<Closeable> snapshot;
        synchronized (mLock) {
            if (mCanceled) {
                return;
            }
            // Set before the snapshot, so any register after this point closes its own resource
            // instead of adding it.
            mCanceled = true;
            snapshot = new ArrayList<>(mResources);
            mResources.clear();
        }
        // Close outside of the lock
        for (Closeable closeable : snapshot) {
            // Runs without the lock, so a blocking close cannot stall register, unregister or
            // isCanceled.
            closeQuietly(closeable);
        }
    }

    /**
     * @return {@code true} if {@link #cancel()} has been called.
     */
    public boolean isCanceled() {
        synchronized (mLock) {
            return mCanceled;
        }
    }

    /**
     * Throws {@link AdbCancelledException} if cancellation was requested.
     */
    public void throwIfCanceled() throws AdbCancelledException {
        if (isCanceled()) {
            throw new AdbCancelledException("Operation cancelled", null);
        }
    }

    /**
     * Closes a resource ignoring failures.
     */
    public static void closeQuietly(@Nullable Closeable closeable) {
        // Exceptions from close are swallowed, so one failing resource does not stop the rest from
        // closing.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
