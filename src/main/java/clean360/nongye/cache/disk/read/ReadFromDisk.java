/*
 * Strategy that turns a cached file back into a value of type V.
 */
package clean360.nongye.cache.disk.read;

import java.io.File;

public interface ReadFromDisk<V> {
    V readOut(File file);
}
