/*
 * Loads images as drawables, preferring a copy under external storage and falling back to the
 * app's assets, and keeps decoded results in one name-keyed map. Nine-patch images are recognized
 * from the decoded bitmap and rebuilt with the padding NinePatchChunk reads; other images are
 * loaded again as ordinary drawables. Cached entries are never handed out directly: each request
 * returns a new drawable made from the cached one's constant state. The getImageDrawable methods
 * load through ColorParser instead and need setContext first.
 */
package app.chart.dropdown;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Environment;
import app.chart.util.ColorParser;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class DrawableCache {
    private static DrawableCache instance;
    private Context context;
    /**
     * Maps an image name to its decoded drawable; both the loadAndCache and getImageDrawable paths
     * read and fill it, so a name has one entry whichever path loaded it.
     */
    private HashMap cache = new HashMap();

    private DrawableCache() {
    }

    /**
     * Names containing "default" skip the cache read and are decoded again on every call, though
     * still stored. For prefix "chart" and name "a.png", writable external storage is searched at
     * chart/images/a.png under its root; a missing file or any read error falls back to the asset
     * images/a.png. Null is returned only when that fallback fails too.
     */
    private Drawable loadAndCache(Context context, String cachePrefix, String name) {
        InputStream stream;
        if (this.cache.containsKey(name) && !name.contains("default")) {
            Drawable srcDrawable = (Drawable) this.cache.get(name);
            // Each caller gets its own drawable sharing the cached state, so setting bounds on one
            // does not move another.
            return srcDrawable.mutate().getConstantState().newDrawable();
        }
        try {
            File extDir = Environment.getExternalStorageDirectory();
            Drawable result = null;
            if (extDir.canWrite()) {
                File file = new File(extDir, "/" + cachePrefix + "/images/" + name);
                if (file.exists()) {
                    result = decodeAndClose(context, new BufferedInputStream(new FileInputStream(file)), name, file);
                    this.cache.put(name, result);
                } else {
                    // A missing file is handled like a read failure, sending control to the asset
                    // fallback.
                    throw new IOException();
                }
            } else {
                stream = context.getResources().getAssets().open("images");
                result = decodeDrawable(context, stream, name, null);
                this.cache.put(name, result);
            }
            return result.mutate().getConstantState().newDrawable();
        } catch (IOException ex) {
            Drawable result = null;
            ex.printStackTrace();
            try {
                stream = context.getResources().getAssets().open("images/" + name);
                result = decodeAndClose(context, stream, name, null);
                this.cache.put(name, result);
                return result.mutate().getConstantState().newDrawable();
            } catch (IOException e) {
                e.printStackTrace();
                // result is still null here, so nothing is cached and null comes back.
                return result;
            }
        }
    }

    /**
     * Same lookup order as loadAndCache without the cache or logging; a double failure returns
     * null.
     */
    private static Drawable loadUncached(Context context, String fileName, String resName) {
        try {
            InputStream stream;
            File extDir = Environment.getExternalStorageDirectory();
            if (extDir.canWrite()) {
                File file = new File(extDir, "/" + fileName + "/images/" + resName);
                if (file.exists()) {
                    stream = new BufferedInputStream(new FileInputStream(file));
                    return decodeAndClose(context, stream, resName, file);
                }
                throw new IOException();
            }
            stream = context.getResources().getAssets().open("images");
            return decodeDrawable(context, stream, resName, null);
        } catch (IOException ex) {
            try {
                InputStream stream = context.getResources().getAssets().open("images/" + resName);
                return decodeAndClose(context, stream, resName, null);
            } catch (IOException e) {
                return null;
            }
        }
    }

    public static DrawableCache getInstance() {
        if (instance == null) {
            instance = new DrawableCache();
        }
        return instance;
    }

    /**
     * A null first result triggers one more identical attempt.
     */
    public Drawable getDrawable(Context context, String fileName, String resName) {
        Drawable drawable = loadAndCache(context, fileName, resName);
        if (drawable == null) {
            return loadAndCache(context, fileName, resName);
        }
        return drawable;
    }

    public Drawable getImageDrawable(String name) {
        if (this.cache.get(name) == null) {
            // Uses the context from setContext, so that must be set before any name is first
            // requested.
            Drawable myDrawable = ColorParser.loadImageWithFlag(this.context, name, true);
            this.cache.put(name, myDrawable);
        }
        Drawable srcDrawable = (Drawable) this.cache.get(name);
        return srcDrawable.mutate().getConstantState().newDrawable();
    }

    public Drawable getImageDrawableWithFlag(String imgFlag_img_name, boolean bool) {
        // The flag matters only on the first load of a name; later calls return the cached entry
        // whatever flag they pass.
        if (this.cache.get(imgFlag_img_name) == null) {
            Drawable myDrawable = ColorParser.loadImageWithFlag(this.context, imgFlag_img_name, bool);
            this.cache.put(imgFlag_img_name, myDrawable);
        }
        Drawable srcDrawable = (Drawable) this.cache.get(imgFlag_img_name);
        return srcDrawable.mutate().getConstantState().newDrawable();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public static Drawable decodeDrawable(Context context, InputStream in, String fileName, File file) {
        Drawable drawable;
        Bitmap bitmap = BitmapFactory.decodeStream(in);
        // Without a nine-patch chunk the image is loaded afresh, from the file if one was given,
        // else from the asset images/fileName, because the input stream is already consumed.
        byte[] chunk = bitmap.getNinePatchChunk();
        if (!NinePatch.isNinePatchChunk(chunk)) {
            if (file != null) {
                return Drawable.createFromPath(file.getPath());
            }
            try {
                InputStream assetStream = context.getAssets().open("images/" + fileName);
                try {
                    drawable = NinePatchDrawable.createFromStream(assetStream, null);
                } finally {
                    closeQuietly(assetStream);
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                return null;
            }
        } else {
            NinePatchChunk chunkObject = NinePatchChunk.parse(chunk);
            Rect p = chunkObject.padding;
            Rect padding = new Rect(p);
            drawable = new NinePatchDrawable(context.getResources(), bitmap, chunk, padding, fileName);
        }
        return drawable;
    }

    /**
     * The stream is closed whether decoding returns or throws.
     */
    private static Drawable decodeAndClose(Context context, InputStream in, String fileName, File file) {
        try {
            return decodeDrawable(context, in, fileName, file);
        } finally {
            closeQuietly(in);
        }
    }

    private static void closeQuietly(InputStream in) {
        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static Drawable loadDrawable(Context context, String cachePrefix, String resName) {
        Drawable drawable = loadUncached(context, cachePrefix, resName);
        if (drawable == null) {
            return loadUncached(context, cachePrefix, resName);
        }
        return drawable;
    }
}
