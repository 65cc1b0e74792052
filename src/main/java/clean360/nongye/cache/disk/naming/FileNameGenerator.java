/*
 * Maps each cache key to the file name used to store it.
 */
package clean360.nongye.cache.disk.naming;

public interface FileNameGenerator {
    String generate(String key);
}
