/*
 * Part of the stand-in for the app's server (stubs/server, test classpath only): the data it
 * keeps in memory, seeded from one plain JSON file (stubs/server-data.json). Each part reads its
 * own top-level keys through table()/object(); what requests store lives here until the end.
 */
package com.jalnovia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class Store {

    private final JsonObject seed;
    private final Map<String, JsonElement> live = new HashMap<String, JsonElement>();
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private int lastId = 1000;

    public Store(JsonObject seed) {
        this.seed = seed != null ? seed : new JsonObject();
        // The images the seed names are served as plain one-colour placeholders.
        for (JsonElement path : table("images")) {
            files.put(path.getAsString(), placeholder());
        }
        // The files the seed names for download (the update package, each recommended app) are
        // served as plain placeholder bytes.
        files.put(Json.str(object("app"), "url"), download());
        for (JsonElement app : table("apps")) {
            files.put(Json.str(app.getAsJsonObject(), "downloadurl").replaceFirst("^\\$\\{server\\}/([^?]*).*", "$1"), download());
        }
    }

    private static byte[] download() {
        byte[] content = new byte[10000];
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) i;
        }
        return content;
    }

    private static byte[] placeholder() {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                image.setRGB(x, y, 0x9E9E9E);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    public static Store load(File dataFile) throws IOException {
        String text = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
        return new Store(Json.obj(Json.parse(text)));
    }

    /** The live array under a top-level key: a copy of the seed's on first use, or empty. */
    public synchronized JsonArray table(String key) {
        JsonElement e = live.get(key);
        if (e == null) {
            e = seed.has(key) && seed.get(key).isJsonArray() ? seed.get(key).deepCopy() : new JsonArray();
            live.put(key, e);
        }
        return e.getAsJsonArray();
    }

    /** The live object under a top-level key: a copy of the seed's on first use, or empty. */
    public synchronized JsonObject object(String key) {
        JsonElement e = live.get(key);
        if (e == null) {
            e = seed.has(key) && seed.get(key).isJsonObject() ? seed.get(key).deepCopy() : new JsonObject();
            live.put(key, e);
        }
        return e.getAsJsonObject();
    }

    /** The rows of a table whose field (as a string) equals value. */
    public synchronized List<JsonObject> where(String table, String field, String value) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonElement e : table(table)) {
            if (e.isJsonObject() && Json.str(e.getAsJsonObject(), field).equals(value)) {
                rows.add(e.getAsJsonObject());
            }
        }
        return rows;
    }

    /** The first such row, or null. */
    public JsonObject find(String table, String field, String value) {
        List<JsonObject> rows = where(table, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** A new id, unique within this server (ascending). */
    public synchronized String nextId() {
        return String.valueOf(++lastId);
    }

    /** The time now as the server writes it: yyyy-MM-dd HH:mm:ss. */
    public String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Keeps an uploaded file and returns the path that loadimg.json serves it under. */
    public synchronized String saveFile(String name, byte[] content) {
        String ext = "";
        int dot = name == null ? -1 : name.lastIndexOf('.');
        if (dot >= 0 && name.length() - dot <= 6) {
            ext = name.substring(dot);
        }
        String path = "upload/" + nextId() + ext;
        files.put(path, content);
        return path;
    }

    /** A stored file, or null. */
    public synchronized byte[] file(String path) {
        return files.get(path);
    }
}
