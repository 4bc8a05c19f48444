/*
 * Resolves color state lists and drawables for a context. On API 23 and later, color lookups go
 * straight to the framework. Below that, results sit in a per-context cache keyed by resource id,
 * and an entry counts only while the context's configuration equals the one stored with it. On a
 * miss, the XML is inflated unless the id resolves to a plain color value, and a successful result
 * is cached. Otherwise ContextCompat handles the lookup. One lock guards every cache read and
 * write, and each thread reuses its own TypedValue for type checks.
 */
package appcompat.resources;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ColorStateListInflaterCompat;
import android.support.v7.widget.AppCompatDrawableManager;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import java.util.WeakHashMap;

public final class AppCompatColorResources {
    /**
     * WeakHashMap and SparseArray are not thread-safe, so addToCache and getCachedColorStateList
     * both hold this lock for their whole map access.
     */
    private static final Object                                cacheLock         = new Object();
    /**
     * WeakHashMap holds its keys weakly, so a context that is otherwise unreachable can drop out
     * along with its cached lists.
     */
    private static final WeakHashMap<Context, SparseArray<ColorStateListEntry>> colorStateListCache = new WeakHashMap<>(0);
    /**
     * Gives each thread one TypedValue to refill, so isColorResource allocates at most once per
     * thread and threads never share one.
     */
    private static final ThreadLocal<TypedValue>               typedValueCache   = new ThreadLocal<>();

    /**
     * Pairs an inflated list with the configuration object the context's resources reported when
     * it was cached, so stale entries can be detected later.
     */
    private static final class ColorStateListEntry {
        final ColorStateList colorStateList;
        final Configuration  configuration;

        ColorStateListEntry(ColorStateList colorStateList, Configuration configuration) {
            this.colorStateList = colorStateList;
            this.configuration  = configuration;
        }
    }

    private static void addToCache(Context context, int resId, ColorStateList colorStateList) {
        synchronized (cacheLock) {
            final WeakHashMap<Context, SparseArray<ColorStateListEntry>> map         = colorStateListCache;
            SparseArray<ColorStateListEntry>                             sparseArray = map.get(context);
            if (sparseArray == null) {
                sparseArray = new SparseArray<>();
                map.put(context, sparseArray);
            }
            // The configuration is read at insertion time and later compared with equals in
            // getCachedColorStateList.
            sparseArray.append(resId, new ColorStateListEntry(colorStateList, context.getResources().getConfiguration()));
        }
    }

    private static ColorStateList getCachedColorStateList(Context context, int resId) {
        synchronized (cacheLock) {
            SparseArray<ColorStateListEntry> entries = colorStateListCache.get(context);
            if (entries != null && entries.size() > 0) {
                ColorStateListEntry entry = entries.get(resId);
                if (entry != null) {
                    // Any configuration change causes a miss here, for example an orientation
                    // change. The stale entry is then removed so the caller reloads it and
                    // re-caches it.
                    if (entry.configuration.equals(context.getResources().getConfiguration())) {
                        return entry.colorStateList;
                    }
                    entries.remove(resId);
                }
            }
            // Returns null for an unknown context, an empty array, an absent id or a stale entry,
            // and the caller treats every one of these as a miss.
            return null;
        }
    }

    public static ColorStateList getColorStateList(Context context, int resId) {
        // Lookup order below API 23: the cache first, then XML inflation with caching, then
        // ContextCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getColorStateList(resId);
        }
        ColorStateList list = getCachedColorStateList(context, resId);
        if (list != null) {
            return list;
        }
        list = loadColorStateListFromXml(context, resId);
        if (list != null) {
            addToCache(context, resId, list);
            return list;
        }
        // This is reached when the id is a plain color value or inflation failed, because
        // loadColorStateListFromXml returned null in both cases.
        return ContextCompat.getColorStateList(context, resId);
    }

    public static Drawable getDrawable(Context context, int id) {
        return AppCompatDrawableManager.get().getDrawable(context, id);
    }

    private static TypedValue getTypedValue() {
        final ThreadLocal<TypedValue> localValue  = typedValueCache;
        TypedValue                    typedValue = localValue.get();
        if (typedValue == null) {
            typedValue = new TypedValue();
            localValue.set(typedValue);
        }
        return typedValue;
    }

    /**
     * Returns null, without throwing, both for plain color values and for inflation errors,
     * leaving the fallback to getColorStateList.
     */
    private static ColorStateList loadColorStateListFromXml(Context context, int resId) {
        if (isColorResource(context, resId)) {
            return null;
        }
        final Resources  resources = context.getResources();
        final XmlResourceParser xml       = resources.getXml(resId);
        try {
            // The context's theme is passed so that theme attributes referenced in the XML can be
            // resolved.
            return ColorStateListInflaterCompat.createFromXml(resources, xml, context.getTheme());
        } catch (Exception e) {
            Log.e("AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", e);
            return null;
        } finally {
            // The parser is closed on success and on failure alike.
            xml.close();
        }
    }

    // True when the resource resolves to a plain color value rather than an XML file.
    private static boolean isColorResource(Context context, int resId) {
        final Resources  resources = context.getResources();
        final TypedValue value     = getTypedValue();
        // Passing true follows resource references to the final value, so an alias to a color
        // still counts as a color.
        resources.getValue(resId, value, true);
        final int type = value.type;
        // Any type from TYPE_FIRST_COLOR_INT through TYPE_LAST_COLOR_INT is a literal color, so
        // there is no XML to parse.
        return type >= TypedValue.TYPE_FIRST_COLOR_INT && type <= TypedValue.TYPE_LAST_COLOR_INT;
    }
}
