/*
 * Names each file after the key's String.hashCode in decimal; negative hashes start with '-'.
 */
package clean360.nongye.cache.disk.naming;

public class HashCodeFileNameGenerator implements FileNameGenerator {
    @Override
    public String generate(String key) {
        return String.valueOf(key.hashCode());
    }
}
