/*
 * Exposes a cue's custom attributes, held as one JSONObject, through typed getters and a map view.
 * Every getter turns a JSONException, such as a missing key or a value of the wrong type, into a
 * ClassCastException whose message names the key.
 */
package com.valsafen.android.internal.trackadapters;

import com.valsafen.android.api.player.track.texttrack.cue.DateRangeCue;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonCustomAttributes implements DateRangeCue.CustomAttributes {
    private static final String ERROR_JSON_KEY = "Failed to get custom attribute for key ";

    private final JSONObject customAttributesJson;

    public JsonCustomAttributes(JSONObject customAttributesJson) {
        this.customAttributesJson = customAttributesJson;
    }

    /**
     * Recursively turns nested JSONObject values into HashMaps; other values, including a
     * JSONArray and anything inside one, are put in as they are. For {"a":{"b":1},"c":[2]} the
     * result is {a={b=1}, c=[2]}, with c still a JSONArray.
     */
    public static HashMap<String, Object> toMap(JSONObject object) {
        HashMap<String, Object> map = new HashMap<>();
        Iterator<String> keysItr = object.keys();
        while (keysItr.hasNext()) {
            String key = keysItr.next();
            try {
                Object value = object.get(key);

                if (value instanceof JSONObject)
                    value = toMap((JSONObject) value);
                map.put(key, value);
            } catch (JSONException e) {
                throw new ClassCastException(ERROR_JSON_KEY + key);
            }
        }
        return map;
    }

    @Override
    public Map<String, Object> asMap() {
        // Builds a new map on each call, so edits to the returned map do not change the JSON.
        return toMap(customAttributesJson);
    }

    @Override
    public byte[] getBytes(String key) {
        try {
            // The value must itself be a JSON object; its serialized text is returned as bytes in
            // the platform default charset.
            return customAttributesJson.getJSONObject(key).toString().getBytes();
        } catch (JSONException e) {
            throw new ClassCastException(ERROR_JSON_KEY+ key + " as bytes");
        }
    }

    @Override
    public Double getDouble(String key) {
        try {
            return customAttributesJson.getDouble(key);
        } catch (JSONException e) {
            throw new ClassCastException(ERROR_JSON_KEY + key + " as double");
        }
    }

    @Override
    public String getString(String key) {
        try {
            return customAttributesJson.getString(key);
        } catch (JSONException e) {
            throw new ClassCastException(ERROR_JSON_KEY + key + " as string");
        }
    }
}
