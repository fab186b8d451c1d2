// Stand-in for the runtime's File: the app's folders, map files and reading files or assets.
package anywheresoftware.b4a.objects.streams;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

public class File {
    private static final String ASSETS = "AssetsDir";

    public static String getDirInternal() {
        return BA.applicationContext.getFilesDir().toString();
    }

    /** A marker: files in this "folder" are read from the app's assets. */
    public static String getDirAssets() {
        return ASSETS;
    }

    public static boolean Exists(String dir, String name) {
        if (!ASSETS.equals(dir)) {
            return new java.io.File(dir, name).exists();
        }
        try (InputStream in = OpenInput(dir, name)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static InputStream OpenInput(String dir, String name) throws IOException {
        if (!ASSETS.equals(dir)) {
            return new FileInputStream(new java.io.File(dir, name));
        }
        try {
            return BA.applicationContext.getAssets().open(name);
        } catch (IOException e) {
            return BA.applicationContext.getAssets().open(name.toLowerCase(BA.cul));
        }
    }

    /**
     * Reads a file written by WriteMap: one key=value line per entry, with '\', line breaks and
     * (in keys) '=' escaped by '\'. Values come back as Strings.
     */
    public static Map ReadMap(String dir, String name) throws IOException {
        // Each line is split at its first unescaped '=', and lines without one are skipped; the
        // runtime's ReadMap reads the java.util.Properties format instead, where '#' and '!' start
        // comment lines and ':' or whitespace also separate a key from its value, but here these
        // characters are kept as part of the key.
        Map map = new Map();
        map.Initialize();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(OpenInput(dir, name),
                StandardCharsets.UTF_8))) {
            String line;
            while ((line = r.readLine()) != null) {
                StringBuilder key = new StringBuilder();
                StringBuilder value = new StringBuilder();
                StringBuilder sb = key;
                for (int i = 0; i < line.length(); i++) {
                    char c = line.charAt(i);
                    if (c == '\\' && i + 1 < line.length()) {
                        char n = line.charAt(++i);
                        sb.append(n == 'n' ? '\n' : n == 'r' ? '\r' : n);
                    } else if (c == '=' && sb == key) {
                        sb = value;
                    } else {
                        sb.append(c);
                    }
                }
                if (sb == value) {
                    map.Put(key.toString(), value.toString());
                }
            }
        }
        return map;
    }

    public static void WriteMap(String dir, String name, Map map) throws IOException {
        new java.io.File(dir).mkdirs();
        try (Writer w = new OutputStreamWriter(new FileOutputStream(new java.io.File(dir, name)),
                StandardCharsets.UTF_8)) {
            for (java.util.Map.Entry<Object, Object> e : map.getObject().entrySet()) {
                w.write(escape(String.valueOf(e.getKey()), true) + "=" + escape(String.valueOf(e.getValue()), false)
                        + "\n");
            }
        }
    }

    private static String escape(String s, boolean key) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '\\' || (key && c == '=')) {
                sb.append('\\').append(c);
            } else if (c == '\n') {
                sb.append("\\n");
            } else if (c == '\r') {
                sb.append("\\r");
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
