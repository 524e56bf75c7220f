// Stand-in for the servers' databases (see BackendServer): what the app sends (profiles, bookmarks,
// favourites, game progress, high scores, lottery entries, votes, analytics events, users) is kept
// here in memory, by collection and key, and written to <dataDir>/store.json when a data folder is
// given, so that a second start keeps it.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Keeps each collection as a member object of one Gson root, made empty on first use; reads hand
 * out deep copies and writes store deep copies, so callers never share the tree. A put, an append,
 * a next call and a remove that found its key each rewrite the whole tree to store.json through a
 * .tmp file and a move, and do nothing on disk without a data folder. Save errors are only
 * printed, and counters in "_counters" start at 1.
 */
final class Store {
    private final File file;
    private final JsonObject root;

    Store(File dataDir) throws IOException {
        this.file = dataDir == null ? null : new File(dataDir, "store.json");
        if (dataDir != null && !dataDir.isDirectory() && !dataDir.mkdirs()) {
            throw new IOException("cannot create data folder " + dataDir);
        }
        JsonObject loaded = null;
        if (file != null && file.isFile()) {
            JsonElement element = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            if (element.isJsonObject()) loaded = element.getAsJsonObject();
        }
        this.root = loaded != null ? loaded : new JsonObject();
    }

    private JsonObject collection(String name) {
        JsonObject c = root.getAsJsonObject(name);
        if (c == null) {
            c = new JsonObject();
            root.add(name, c);
        }
        return c;
    }

    synchronized JsonElement get(String collection, String key) {
        JsonElement e = collection(collection).get(key);
        return e == null ? null : e.deepCopy();
    }

    synchronized JsonObject getObject(String collection, String key) {
        JsonElement e = get(collection, key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    synchronized void put(String collection, String key, JsonElement value) {
        collection(collection).add(key, value.deepCopy());
        save();
    }

    synchronized boolean remove(String collection, String key) {
        boolean had = collection(collection).remove(key) != null;
        if (had) save();
        return had;
    }

    synchronized List<String> keys(String collection) {
        return new ArrayList<>(collection(collection).keySet());
    }

    synchronized List<JsonObject> values(String collection) {
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : collection(collection).entrySet()) {
            if (e.getValue().isJsonObject()) list.add(e.getValue().getAsJsonObject().deepCopy());
        }
        return list;
    }

    /** Appends to a list kept under a key (events, entries). */
    synchronized void append(String collection, String key, JsonElement value) {
        JsonObject c = collection(collection);
        JsonElement list = c.get(key);
        if (list == null || !list.isJsonArray()) {
            list = new JsonArray();
            c.add(key, list);
        }
        list.getAsJsonArray().add(value.deepCopy());
        save();
    }

    synchronized JsonArray list(String collection, String key) {
        JsonElement list = collection(collection).get(key);
        return list != null && list.isJsonArray() ? list.getAsJsonArray().deepCopy() : new JsonArray();
    }

    /** The next number of a counter (ids). */
    synchronized long next(String counter) {
        JsonObject counters = collection("_counters");
        long value = counters.has(counter) ? counters.get(counter).getAsLong() + 1 : 1;
        counters.addProperty(counter, value);
        save();
        return value;
    }

    private void save() {
        if (file == null) return;
        try {
            File tmp = new File(file.getPath() + ".tmp");
            Files.write(tmp.toPath(), Http.GSON.toJson(root).getBytes(StandardCharsets.UTF_8));
            Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            System.err.println("backend: cannot save " + file + ": " + e);
        }
    }
}
