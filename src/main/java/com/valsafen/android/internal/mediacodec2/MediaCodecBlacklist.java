/*
 * Decides per codec feature whether to disable it on this device, using a JSON resource on the
 * classpath. isBlacklisted loads the file, turns the array under the feature's name into rules
 * through parseRules and parseRule, and caches the verdict of evaluateRules in a static map keyed
 * by feature. Codec names starting with OMX.google skip the check, and any load or parse failure
 * reports the feature as disabled.
 */
package com.valsafen.android.internal.mediacodec2;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A black- and whitelist mechanism to selectively disable certain mediacodec functionality on certain devices.
 */
public class MediaCodecBlacklist {

  public static final String BLACKLIST_PATH = "ValsaFen/mediacodec.blacklist.json";

  /**
   * Verdict per feature; null until first use or after clearCache, which makes the next lookup
   * reread the resource.
   */
  public static Map<CodecMethod, Boolean> cache;

  public static void clearCache() {
    cache = null;
  }

  public static String readAndClose(InputStream is) throws Exception {
    String result = readText(is);
    is.close();
    return result;
  }

  public static String readText(InputStream is) throws Exception {
    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
    StringBuilder str = new StringBuilder();
    String line;
    // Line breaks are dropped, so the text comes back as one line.
    while ((line = reader.readLine()) != null) {
      str.append(line);
    }
    reader.close();
    return str.toString();
  }

  /**
   * The first rule whose property value matches any of its regexes decides: true (disable) unless
   * that rule is a whitelist, and later rules are not checked. A null property value never
   * matches, and no match at all gives false. Example: a whitelist rule for "a.*" followed by a
   * plain rule for ".*" gives false for the value "abc" and true for "xyz".
   */
  public static boolean evaluateRules(List<BlacklistRule> rules) {
    Boolean isWhitelisted = null;
    for (BlacklistRule rule : rules) {
      if (isWhitelisted == null) {
        for (String patternString : rule.regexs) {
          if (rule.property.getValue() != null && rule.property.getValue().matches(patternString)) {
            isWhitelisted = !rule.whitelist;
            break;
          }
        }
      } else {
        // We've determined isWhitelisted already.
        break;
      }
    }
    return isWhitelisted != null ? isWhitelisted : false;
  }

  public static boolean isBlacklisted(CodecMethod method, String codecName) {
    if (codecName.startsWith("OMX.google")) {
      return false;
    }

    if (cache == null) {
      cache = new HashMap<>();
    }

    if (cache.get(method) == null) {
      try {
        InputStream is = MediaCodecBlacklist.class.getClassLoader().getResourceAsStream(BLACKLIST_PATH);
        String json = readAndClose(is);
        JSONObject jsonObject = new JSONObject(json);

        // A missing resource, bad JSON or a missing key for this feature throws here, so true is
        // returned and nothing is cached, and the next call tries again.
        List<BlacklistRule> rules = parseRules(jsonObject.getJSONArray(method.name()));
        cache.put(method, evaluateRules(rules));
      } catch (Exception failed) {
        // Disable whenever failed.
        return true;
      }
    }
    Boolean result = cache.get(method);
    return result != null ? result : false;
  }

  /**
   * A rule object missing a field or naming an unknown property is skipped, but an array element
   * that is not an object throws out of this method.
   */
  public static List<BlacklistRule> parseRules(JSONArray arr) throws JSONException {
    List<BlacklistRule> rules = new ArrayList<>();
    for (int i = 0; i < arr.length(); i++) {
      JSONObject ruleJson = arr.getJSONObject(i);
      try {
        BlacklistRule rule = parseRule(ruleJson);
        rules.add(rule);
      } catch (JSONException e) {
        // Skip malformed rules.
      }
    }
    return rules;
  }

  public static BlacklistRule parseRule(JSONObject json) throws JSONException {
    String propertyName = json.getString(BlacklistKey.property.name());
    JSONArray regexs = json.getJSONArray(BlacklistKey.regexs.name());
    String[] regexArray = new String[regexs.length()];
    for (int i = 0; i < regexArray.length; i++) {
      regexArray[i] = regexs.getString(i);
    }
    boolean whitelist = json.optBoolean(BlacklistKey.whitelist.name(), false);
    try {
      // An unknown property name surfaces as a JSONException so that parseRules skips just this
      // rule.
      DeviceProperty property = DeviceProperty.fromName(propertyName);
      return new BlacklistRule(property, regexArray, whitelist);
    } catch (IllegalArgumentException e) {
      throw new JSONException("Cannot parse BlacklistKey " + " [" + BlacklistKey.property.name() + "]");
    }
  }

}
