/*
 * Builds a Gson JsonObject from a map of typed primitive values, choosing the Gson call from each
 * value's getType(). Scalars are added as properties, and arrays are rebuilt element by element as
 * JsonPrimitive or JsonNull. An unexpected value type makes the whole result null, while an
 * unsupported array element throws out of the method. For example, a = INTEGER 5 and b = ARRAY
 * [true, 2, null] give {"a":5,"b":[true,2,null]}.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.InvalidParameterException;
import java.util.Map;

public class SimpleJsonUtils {

    public static JsonObject buildJsonObject(Map<String, PrimitiveValue> content) {
        JsonObject retObj = null;
        try {
            retObj = new JsonObject();
            for (String key : content.keySet()) {
                PrimitiveValue value = content.get(key);
                switch(value.getType()) {
                    case NULL:
                        // Gson stores a null member as JsonNull, so the key stays present with a
                        // JSON null value.
                        retObj.add(key, null);
                        break;
                    case BOOLEAN:
                        retObj.addProperty(key, value.asBoolean());
                        break;
                    case INTEGER:
                        retObj.addProperty(key, value.asInteger());
                        break;
                    case LONG:
                        retObj.addProperty(key, value.asLong());
                        break;
                    case FLOAT: {
                        // FLOAT values are read through asDouble, so they are stored as
                        // double-precision numbers.
                        retObj.addProperty(key, value.asDouble());
                    }
                    break;
                    case DOUBLE: {
                        retObj.addProperty(key, value.asDouble());
                    }
                    break;
                    case STRING:
                        retObj.addProperty(key, value.asString());
                        break;
                    case ARRAY: {
                        Object[] objArray = value.asArray();
                        JsonArray newArray = new JsonArray();
                        // Only Boolean, Number, String, Character and null elements are accepted.
                        // Any other element throws IllegalStateException, which the catch below
                        // does not handle.
                        for (Object obj : objArray) {
                            // Build new arrays that can be added
                            if (obj instanceof Boolean) {
                                newArray.add(new JsonPrimitive((Boolean) obj));
                            } else if (obj instanceof Number) {
                                newArray.add(new JsonPrimitive((Number) obj));
                            } else if (obj instanceof String) {
                                newArray.add(new JsonPrimitive((String) obj));
                            } else if (obj instanceof Character) {
                                newArray.add(new JsonPrimitive((Character) obj));
                            } else if (obj == null) {
                                newArray.add(JsonNull.INSTANCE);
                            } else {
                                throw new IllegalStateException("Invalid value!");
                            }
                        }
                        retObj.add(key, newArray);
                    }
                    break;
                    default:
                        // A type without a case here ends in the catch below, which discards the
                        // partly built object and returns null.
                        throw new InvalidParameterException("Unexpected value type.");
                }
            }
        } catch (InvalidParameterException e) {
            retObj = null;
        }

        return retObj;
    }

    private SimpleJsonUtils() {
        // Explicitly noninstantiable
    }
}
