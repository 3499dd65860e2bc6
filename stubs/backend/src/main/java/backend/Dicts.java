/* Stand-in for the app's backend server (stubs/backend): the seed data (dictionaries.json: areas, trades, project
   and crew types, goods categories, option lists by type, weather, help, banners, hot words) and id-to-name lookups. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class Dicts {
    private static JsonObject data;

    /** The whole data file. */
    public static synchronized JsonObject data() {
        if (data == null) {
            try (Reader r = new InputStreamReader(Dicts.class.getResourceAsStream("/backend/dictionaries.json"), StandardCharsets.UTF_8)) {
                data = JsonParser.parseReader(r).getAsJsonObject();
            } catch (Exception e) {
                throw new IllegalStateException("backend/dictionaries.json not readable", e);
            }
        }
        return data;
    }

    /** A part of the data file (e.g. "trades", "areas", "dictionary"). */
    public static JsonElement get(String key) {
        return data().get(key);
    }

    /**
     * The names of comma-separated ids found in one part of the data ("trades", "project_types", "crew_types",
     * "goods_categories", "areas", "dictionary"), joined with sep; unknown ids are left out.
     * E.g. names("areas", "460000,460100,460106", "-") gives "海南省-海口市-龙华区".
     */
    public static String names(String part, Object ids, String sep) {
        StringBuilder sb = new StringBuilder();
        for (String id : Api.str(ids).split(",")) {
            String n = id.trim().isEmpty() ? null : name(data().get(part), id.trim());
            if (n != null) sb.append(sb.length() > 0 ? sep : "").append(n);
        }
        return sb.toString();
    }

    private static String name(JsonElement e, String id) {
        if (e == null) return null;
        if (e.isJsonArray()) {
            for (JsonElement c : (JsonArray) e) {
                String n = name(c, id);
                if (n != null) return n;
            }
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("id") && o.get("id").getAsString().equals(id)) {
                for (String k : new String[]{"classname", "name", "dname", "province", "city", "area"})
                    if (o.has(k) && o.get(k).isJsonPrimitive()) return o.get(k).getAsString();
            }
            for (Map.Entry<String, JsonElement> en : o.entrySet())
                if (!en.getValue().isJsonPrimitive()) {
                    String n = name(en.getValue(), id);
                    if (n != null) return n;
                }
        }
        return null;
    }
}
