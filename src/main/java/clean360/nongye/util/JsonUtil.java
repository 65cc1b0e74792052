/*
 * Converts JSON text to typed objects through JsonHelper, and objects back to JSON text through a
 * Jackson ObjectMapper.
 */
package clean360.nongye.util;

import android.util.Log;

import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.JsonFactory;
import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class JsonUtil {

    static Map<String, Object> cache = new HashMap<String, Object>();

    /**
     * Parses json into the type given by tf. Any exception is printed and null is returned instead
     * of being thrown.
     */
    public static <E> E fromJson(String json, TypeReference<E> tf,
                                 boolean needcache) {
        JsonHelper<E> jh = new JsonHelper<E>();
        E o = null;
        try {
            o = jh.fromJsonByJskonType(json, tf);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * Same parse, but it first logs the raw json under the tag RETURN_JSON.
     */
    public static <E> E fromJson(String json, TypeReference<E> tf) {
        Log.i("RETURN_JSON", json);
        JsonHelper<E> jh = new JsonHelper<E>();
        E o = null;
        try {
            o = jh.fromJsonByJskonType(json, tf);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * Object对象转换成Json格式的String,注意：这个对象属性必须都有get、set方法，不然解析出来是空json格式
     *
     * @param obj 对象
     * @return Json格式的String
     * @throws IOException exception
     */
    public static String ObjectToJson(final Object obj) throws IOException {
        String re = null;
        // A null object yields an empty string, not the JSON literal null.
        if (obj == null) {
            return "";
        }
        ObjectMapper mapper = new ObjectMapper();
        StringWriter writer = new StringWriter();
        JsonGenerator gen = new JsonFactory().createJsonGenerator(writer);
        mapper.writeValue(gen, obj);
        // Closing the generator flushes its buffer into the writer, so this must come before
        // reading the writer's text.
        gen.close();
        re = writer.toString();
        writer.close();
        return re;
    }
}
