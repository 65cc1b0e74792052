/*
 * Wraps one Jackson ObjectMapper per helper to turn a JSON string into the generic type given by a
 * TypeReference; parse errors reach the caller as exceptions.
 */
package clean360.nongye.util;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * 描述：Jackson 解析 json
 */
public class JsonHelper<E> {

    private ObjectMapper mapper = new ObjectMapper();

    /**
     * 按 TypeReference 指定的类型解析 json
     */
    public E fromJsonByJskonType(String json, TypeReference<E> tf) throws Exception {
        return mapper.readValue(json, tf);
    }
}
