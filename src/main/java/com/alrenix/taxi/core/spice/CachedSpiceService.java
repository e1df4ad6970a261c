/*
 * Keeps this service's request results on disk with Java serialization. createCacheManager
 * registers one persister, for BookingResults. That persister writes each result to the file that
 * InFileObjectPersister assigns to its cache key, and reads it back from there. Read and write
 * errors become RoboSpice's cache exceptions, and streams are closed in finally blocks whether or
 * not the call succeeded.
 */
package com.alrenix.taxi.core.spice;

import android.app.Application;

import com.alrenix.taxi.webservice.ksoap.model.BookingResults;
import com.octo.android.robospice.SpiceService;
import com.octo.android.robospice.persistence.CacheManager;
import com.octo.android.robospice.persistence.exception.CacheCreationException;
import com.octo.android.robospice.persistence.exception.CacheLoadingException;
import com.octo.android.robospice.persistence.exception.CacheSavingException;
import com.octo.android.robospice.persistence.file.InFileObjectPersister;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A service whose results are kept in the app's cache directory, so a booking result can be
 * fetched again (getFromCache) when the screen that sent the request was rebuilt meanwhile.
 */
public class CachedSpiceService extends SpiceService {

    @Override
    public CacheManager createCacheManager(Application application) throws CacheCreationException {
        // Only BookingResults gets a persister here; results of other types have no persister in
        // this manager.
        CacheManager cacheManager = new CacheManager();
        cacheManager.addPersister(new SerializableObjectPersister<BookingResults>(application,
                BookingResults.class));
        return cacheManager;
    }

    /**
     * Keeps serializable results in files, one per cache key, written with Java serialization.
     */
    static class SerializableObjectPersister<T extends Serializable> extends InFileObjectPersister<T> {

        SerializableObjectPersister(Application application, Class<T> handledClass)
                throws CacheCreationException {
            super(application, handledClass);
        }

        @Override
        protected T readCacheDataFromFile(File file) throws CacheLoadingException {
            ObjectInputStream in = null;
            try {
                in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)));
                return getHandledClass().cast(in.readObject());
            } catch (IOException | ClassNotFoundException | ClassCastException e) {
                throw new CacheLoadingException(e);
            } finally {
                closeQuietly(in);
            }
        }

        @Override
        public T saveDataToCacheAndReturnData(T data, Object cacheKey) throws CacheSavingException {
            ObjectOutputStream out = null;
            try {
                // FileOutputStream truncates an existing file, so a second save under the same key
                // replaces the earlier result.
                out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(
                        getCacheFile(cacheKey))));
                out.writeObject(data);
                return data;
            } catch (IOException e) {
                throw new CacheSavingException(e);
            } finally {
                // Closing here also flushes what the buffer still holds, so the file is complete
                // only once this finally block has run.
                closeQuietly(out);
            }
        }

        private static void closeQuietly(java.io.Closeable closeable) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException ignored) {
                    // Nothing is left to do with a stream that fails to close.
                }
            }
        }
    }
}
