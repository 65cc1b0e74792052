/*
 * Declares a key-addressed disk cache whose put and get hand encoding and decoding to
 * caller-supplied WriteInDisk and ReadFromDisk strategies, so one cache can hold several value
 * types.
 */
package clean360.nongye.cache.disk;

import clean360.nongye.cache.disk.read.ReadFromDisk;
import clean360.nongye.cache.disk.write.WriteInDisk;

import java.io.File;
import java.io.IOException;

public interface DiskCache {
    <V> boolean put(String key, WriteInDisk<V> wid, V value, long maxVoliable) throws IOException;
    <V> boolean put(String key,WriteInDisk<V> wid, V value) throws IOException;

    <V> V get(String key,ReadFromDisk<V> rfd);

    boolean remove(String key);

    void clear();

    void close();

    File getDirectory();

    File getFile(String key);

    long size();
}
