/*
 * Unit tests for the app's caching and utility classes, run under Robolectric for the Android
 * classes they touch. Memory caches are checked for LRU eviction by byte size and by entry count
 * and for age limits; the disk helpers for a Serializable round trip and a raw-stream copy through
 * one temp file; JsonUtil for a round trip and for null on malformed input; HRApi.beanToMap for
 * which fields it keeps; and the agent header for its semicolon-separated layout.
 */
package clean360.nongye;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import clean360.nongye.cache.disk.read.SerializableReadFromDisk;
import clean360.nongye.cache.disk.write.InputStreamWriteInDisk;
import clean360.nongye.cache.disk.write.SerializableWriteInDisk;
import clean360.nongye.cache.memory.SizeOfCacheCalculator;
import clean360.nongye.cache.memory.impl.LimitedAgeMemoryCache;
import clean360.nongye.cache.memory.impl.LruMemoryCache;
import clean360.nongye.cache.memory.impl.SizeOfMemoryCache;
import clean360.nongye.net.HRApi;
import clean360.nongye.net.HRHttpHeader;
import clean360.nongye.util.JsonUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.type.TypeReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Memory caches, disk helpers, JsonUtil, HRApi.beanToMap and the agent header. */
@RunWith(RobolectricTestRunner.class)
public class CacheAndUtilTest {

    @Test
    public void sizedCacheEvictsLeastRecentlyUsed() {
        // Limit 10 with 4-byte values: a and b use 8, reading a makes b the eldest, so putting c
        // (12 > 10) evicts b, leaving a then c.
        SizeOfMemoryCache cache = new SizeOfMemoryCache(10, new SizeOfCacheCalculator<Object>());
        cache.put("a", new byte[4]);
        cache.put("b", new byte[4]);
        cache.get("a");
        cache.put("c", new byte[4]);
        assertEquals(List.of("a", "c"), new ArrayList<String>(cache.keys()));
        // An 11-byte value is larger than the whole limit, so put refuses it and returns false.
        assertFalse(cache.put("big", new byte[11]));

        // Limit of 2 entries: putting a again refreshes it, so c evicts b.
        LruMemoryCache counted = new LruMemoryCache(2);
        counted.put("a", "1");
        counted.put("b", "2");
        counted.put("a", "3");
        counted.put("c", "4");
        assertEquals(List.of("a", "c"), new ArrayList<String>(counted.keys()));
    }

    /**
     * An entry older than its age is dropped, and put again it starts a new age; an age of 0 or less
     * is no limit (LimitedAge overflow).
     */
    @Test
    public void limitedAgeDropsOldEntries() throws Exception {
        // Default age 1, which the 1.1 s sleep below passes; ages 0 and -1 are kept forever.
        LimitedAgeMemoryCache cache = new LimitedAgeMemoryCache(new LruMemoryCache(10), 1);
        cache.put("default", "d");
        cache.put("short", "s", 1);
        cache.put("none", "n", 0);
        cache.put("negative", "m", -1);
        cache.put("again", "old");
        assertEquals("s", cache.get("short"));
        Thread.sleep(1100);
        // Put again after the sleep, the entry starts a new age, so the newer value is returned
        // rather than dropped.
        cache.put("again", "new");
        assertEquals("new", cache.get("again"));
        assertNull(cache.get("default"));
        assertNull(cache.get("short"));
        assertEquals("n", cache.get("none"));
        assertEquals("m", cache.get("negative"));
    }

    @Test
    public void diskHelpersRoundTrip() throws Exception {
        File file = File.createTempFile("cache", ".bin");
        file.deleteOnExit();
        HashMap<String, Integer> value = new HashMap<String, Integer>(Map.of("a", 1));
        assertTrue(new SerializableWriteInDisk<HashMap<String, Integer>>().writeIn(new FileOutputStream(file), value));
        assertEquals(value, new SerializableReadFromDisk<HashMap<String, Integer>>().readOut(file));

        byte[] bytes = new byte[10000];
        // The last byte is set non-zero so a copy that stopped early would fail the comparison.
        bytes[9999] = 7;
        assertTrue(new InputStreamWriteInDisk(null).writeIn(new FileOutputStream(file), new ByteArrayInputStream(bytes)));
        assertArrayEquals(bytes, Files.readAllBytes(file.toPath()));
        // The file now holds raw bytes, not a serialized object, so readOut returns null instead
        // of throwing.
        assertNull(new SerializableReadFromDisk<HashMap<String, Integer>>().readOut(file));
    }

    @Test
    public void jsonUtilRoundTrip() throws Exception {
        Map<String, List<Integer>> map = Map.of("a", List.of(1, 2));
        String json = JsonUtil.ObjectToJson(map);
        assertEquals(map, JsonUtil.fromJson(json, new TypeReference<Map<String, List<Integer>>>() {
        }));
        // Unclosed JSON gives null rather than an exception.
        assertNull(JsonUtil.fromJson("{", new TypeReference<Map<String, Object>>() {
        }));
    }

    public static class Base {
        public String inherited = "i";
    }

    /**
     * The fields cover what beanToMap filters: inherited, name, int 0 and Long 1 are kept, while
     * null, the empty string, zero Long, zero Double, a zero primitive long and the list are left
     * out.
     */
    public static class Bean extends Base {
        public String name = "x";
        public String empty = "";
        public String none;
        public Long zeroLong = 0L;
        public Double zeroDouble = 0.0;
        public long primitiveLong;
        public int count;
        public Long one = 1L;
        public List<String> list = new ArrayList<String>();
    }

    @Test
    public void beanToMapAndAgent() {
        Map<String, Object> expected = new HashMap<String, Object>();
        expected.put("inherited", "i");
        expected.put("name", "x");
        expected.put("count", 0);
        expected.put("one", 1L);
        assertEquals(expected, HRApi.beanToMap(new Bean()));

        // A limit of -1 keeps trailing empty fields, so all 10 slots are counted.
        String[] agent = HRHttpHeader.X_KJT_Agent().split(";", -1);
        assertEquals(10, agent.length);
        assertEquals("Android" + Build.VERSION.RELEASE, agent[2]);
        assertEquals("1.0.0", agent[7]);
        assertTrue(agent[8], agent[8].equals("wifi") || agent[8].equals("mobile"));
        assertEquals("-", agent[9]);
    }
}
