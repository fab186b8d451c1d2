// Stand-in for the runtime's layout loading: reads a plain-text .bal layout from the assets, makes its
// views in the parent, binds each to the module field _name and wires its events (format: README).
package anywheresoftware.b4a.objects;

import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.Map;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Layouts here are text files that are parsed once and then cached by file name. B4A's
 * Activity.LoadLayout also runs the layout's designer script once the views are made; no script
 * runs here.
 */
final class LayoutLoader {
    static final String CUSTOM_LIST = "b4a.example3.customlistview";

    /** One view of a layout file. */
    static final class Entry {
        String name;
        String type;
        final LinkedHashMap<String, String> props = new LinkedHashMap<>();
        final List<Entry> children = new ArrayList<>();
    }

    private static final HashMap<String, List<Entry>> cache = new HashMap<>();

    private LayoutLoader() {
    }

    /** Loads the layout file into parent; the views bind to the fields of ba's activity. */
    static void load(BA ba, ViewGroup parent, String name) {
        String file = name.toLowerCase(BA.cul).endsWith(".bal") ? name : name + ".bal";
        List<Entry> entries;
        synchronized (cache) {
            entries = cache.get(file);
            if (entries == null) {
                entries = parse(file);
                cache.put(file, entries);
            }
        }
        for (Entry e : entries) {
            create(ba, parent, ViewWrapper.widthOf(parent), ViewWrapper.heightOf(parent), e);
        }
    }

    // ---- reading the file ----

    private static List<Entry> parse(String file) {
        List<Entry> top = new ArrayList<>();
        ArrayList<Entry> stack = new ArrayList<>();
        ArrayList<Integer> indents = new ArrayList<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(
                BA.applicationContext.getAssets().open(file), StandardCharsets.UTF_8))) {
            String line;
            int n = 0;
            while ((line = r.readLine()) != null) {
                n++;
                String body = line.trim();
                if (body.isEmpty() || body.startsWith("#")) {
                    continue;
                }
                int indent = line.length() - line.replaceAll("^\\s+", "").length();
                List<String> tokens = tokens(body);
                if (tokens.size() < 2) {
                    throw new IllegalArgumentException(file + ":" + n + ": expected 'name type key=value...'");
                }
                Entry e = new Entry();
                e.name = tokens.get(0).toLowerCase(BA.cul);
                e.type = tokens.get(1).toLowerCase(BA.cul);
                for (String t : tokens.subList(2, tokens.size())) {
                    int eq = t.indexOf('=');
                    if (eq <= 0) {
                        throw new IllegalArgumentException(file + ":" + n + ": bad property " + t);
                    }
                    e.props.put(t.substring(0, eq).toLowerCase(BA.cul), unquote(t.substring(eq + 1)));
                }
                while (!indents.isEmpty() && indents.get(indents.size() - 1) >= indent) {
                    indents.remove(indents.size() - 1);
                    stack.remove(stack.size() - 1);
                }
                (stack.isEmpty() ? top : stack.get(stack.size() - 1).children).add(e);
                stack.add(e);
                indents.add(indent);
            }
        } catch (IOException ex) {
            throw new RuntimeException("Layout not found: " + file, ex);
        }
        return top;
    }

    /** Splits on blanks outside double quotes. */
    private static List<String> tokens(String s) {
        List<String> out = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"') {
                quoted = !quoted;
                sb.append(c);
            } else if (Character.isWhitespace(c) && !quoted) {
                if (sb.length() > 0) {
                    out.add(sb.toString());
                    sb.setLength(0);
                }
            } else {
                sb.append(c);
            }
        }
        if (sb.length() > 0) {
            out.add(sb.toString());
        }
        return out;
    }

    private static String unquote(String v) {
        if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
            v = v.substring(1, v.length() - 1);
        }
        return v.replace("\\n", "\n");
    }

    // ---- making the views ----

    private static ViewWrapper<?> wrapperFor(String type) {
        switch (type) {
            case "label":
                return new LabelWrapper();
            case "button":
                return new ButtonWrapper();
            case "edittext":
                return new EditTextWrapper();
            case "checkbox":
                return new CompoundButtonWrapper.CheckBoxWrapper();
            case "imageview":
                return new ImageViewWrapper();
            case "panel":
            case CUSTOM_LIST:
                return new PanelWrapper();
            case "seekbar":
                return new SeekBarWrapper();
            case "progressbar":
                return new ProgressBarWrapper();
            case "tabhost":
                return new TabHostWrapper();
            // Only these view types can be loaded, and any other type stops the load with an
            // exception. B4A layouts can hold many more kinds of view, such as ListView,
            // ScrollView and WebView.
            default:
                throw new IllegalArgumentException("Unknown view type: " + type);
        }
    }

    private static int size(String value, int parentSize, int dflt) {
        if (value == null) {
            return dflt;
        }
        value = value.trim();
        if (value.endsWith("%")) {
            return Math.round(Float.parseFloat(value.substring(0, value.length() - 1)) * parentSize / 100f);
        }
        return Math.round(Float.parseFloat(value) * Common.Density);
    }

    private static void create(BA ba, ViewGroup parent, int parentW, int parentH, Entry e) {
        java.util.Map<String, String> p = e.props;
        View v = wrapperFor(e.type).newView(parent.getContext());
        v.setId(++ViewWrapper.lastId);
        int w = size(p.get("width"), parentW, parentW);
        int h = size(p.get("height"), parentH, parentH);
        parent.addView(v, new BALayout.LayoutParams(size(p.get("left"), parentW, 0),
                size(p.get("top"), parentH, 0), w, h));
        for (java.util.Map.Entry<String, String> kv : p.entrySet()) {
            apply(v, kv.getKey(), kv.getValue(), e);
        }
        String eventName = p.containsKey("event") ? p.get("event") : e.name;
        if (CUSTOM_LIST.equals(e.type)) {
            createCustomView(ba, v, e.name, eventName);
            return;
        }
        bind(ba, e.name, v);
        ViewWrapper.wireEvents(ba, v, eventName);
        for (Entry child : e.children) {
            create(ba, (ViewGroup) v, w, h, child);
        }
    }

    private static void apply(View v, String key, String value, Entry e) {
        switch (key) {
            case "event":
            case "left":
            case "top":
            case "width":
            case "height":
                break;
            case "tag":
                v.setTag(value);
                break;
            case "text":
                ((TextView) v).setText(value);
                break;
            case "hint":
                ((TextView) v).setHint(value);
                break;
            case "textsize":
                ((TextView) v).setTextSize(Float.parseFloat(value));
                break;
            case "textcolor":
                ((TextView) v).setTextColor(Color.parseColor(value));
                break;
            case "color":
                v.setBackgroundColor(Color.parseColor(value));
                break;
            case "gravity":
                ((TextView) v).setGravity(gravity(value));
                break;
            case "password":
                if (Boolean.parseBoolean(value)) {
                    ((TextView) v).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            case "number":
                if (Boolean.parseBoolean(value)) {
                    ((TextView) v).setInputType(InputType.TYPE_CLASS_NUMBER);
                }
                break;
            case "visible":
                v.setVisibility(Boolean.parseBoolean(value) ? View.VISIBLE : View.GONE);
                break;
            case "enabled":
                v.setEnabled(Boolean.parseBoolean(value));
                break;
            case "checked":
                ((CompoundButton) v).setChecked(Boolean.parseBoolean(value));
                break;
            case "max":
                ((ProgressBar) v).setMax(Integer.parseInt(value));
                break;
            case "value":
                ((ProgressBar) v).setProgress(Integer.parseInt(value));
                break;
            default:
                throw new IllegalArgumentException("Unknown property " + key + " of " + e.name);
        }
    }

    private static int gravity(String value) {
        int g = 0;
        for (String part : value.toLowerCase(BA.cul).split("\\|")) {
            switch (part.trim()) {
                case "left":
                    g |= Gravity.LEFT;
                    break;
                case "right":
                    g |= Gravity.RIGHT;
                    break;
                case "top":
                    g |= Gravity.TOP;
                    break;
                case "bottom":
                    g |= Gravity.BOTTOM;
                    break;
                case "center_vertical":
                    g |= Gravity.CENTER_VERTICAL;
                    break;
                case "center_horizontal":
                    g |= Gravity.CENTER_HORIZONTAL;
                    break;
                case "center":
                    g |= Gravity.CENTER;
                    break;
                default:
                    throw new IllegalArgumentException("Unknown gravity " + part);
            }
        }
        return g;
    }

    // ---- binding to the module ----

    private static Field field(Object target, String name) {
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField("_" + name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        return null;
    }

    /** The object in the field, made with its no-argument constructor when the field is null. */
    private static Object fieldObject(Object target, Field f) throws ReflectiveOperationException {
        Object o = f.get(target);
        if (o == null) {
            o = f.getType().getDeclaredConstructor().newInstance();
            f.set(target, o);
        }
        return o;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void bind(BA ba, String name, View v) {
        Object target = ba.activity;
        Field f = target == null ? null : field(target, name);
        if (f == null || !AbsObjectWrapper.class.isAssignableFrom(f.getType())) {
            return;
        }
        try {
            ((AbsObjectWrapper) fieldObject(target, f)).setObject(v);
        } catch (ReflectiveOperationException ex) {
            throw new RuntimeException("Cannot bind view " + name, ex);
        }
    }

    /** A custom view: its field's object builds itself on the base panel (a BALayout). */
    private static void createCustomView(BA ba, View base, String name, String eventName) {
        Object target = ba.activity;
        Field f = target == null ? null : field(target, name);
        if (f == null) {
            return;
        }
        try {
            Object custom = fieldObject(target, f);
            LabelWrapper label = new LabelWrapper();
            label.setObject(new TextView(base.getContext()));
            // B4A passes DesignerCreateView the custom properties set in the designer and a label
            // that carries the layout's text settings. Here the map stays empty and the label is a
            // bare TextView.
            Map props = new Map();
            props.Initialize();
            call(custom, "_initialize", ba, target, eventName);
            call(custom, "_designercreateview", base, label, props);
        } catch (ReflectiveOperationException ex) {
            throw new RuntimeException("Cannot create custom view " + name, ex);
        }
    }

    private static void call(Object o, String method, Object... args) throws ReflectiveOperationException {
        for (Method m : o.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                try {
                    m.invoke(o, args);
                } catch (java.lang.reflect.InvocationTargetException ex) {
                    Throwable t = ex.getCause();
                    throw t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
                }
                return;
            }
        }
        throw new NoSuchMethodException(o.getClass().getName() + "." + method);
    }
}
