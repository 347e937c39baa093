/*
 * Turns style JSON into a ComposeState from three sources: a file path, an asset path or
 * downloaded bytes. All three decode UTF-8 text and share parseJson, which fills the state and
 * builds one TemplateLayer per object in "layers" through parseLayer and parseRect. The file and
 * download paths mark all three resource types NETWORK; the asset path leaves them as ComposeState
 * sets them. Errors are logged and give null, except that a failed write of the downloaded copy
 * still returns the parsed state.
 */
package com.brinedor.locker.obrora;

import android.content.res.AssetManager;
import android.graphics.RectF;
import android.text.TextUtils;

import com.brinedor.locker.LockerApplication;
import com.brinedor.locker.theme.ThemeFiles;
import com.brinedor.locker.theme.views.model.ThemeInfo;
import com.obrora.enumtype.EResType;
import com.obrora.geometry.ComposeState;
import com.obrora.geometry.TemplateLayer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Reads a photo-compose style ("obrora_style_<magid>", a JSON file) into a ComposeState.
 * <p>
 * The JSON object holds "width" and "height" (template units), "imageCount" (defaults to the
 * number of layers), "composeMode", "downloadUrl", "name" and "layers", an array of cells with
 * "frame" ([left, top, width, height] or {"x","y","width","height"}), the optional rectangles
 * "borderRect", "clipRect", "contentRect" in the same form, and the optional "templateId",
 * "assetDir", "thumbPath", "imageName", "maskName", "filterName", "frameIndex", "opacity",
 * "rotation", "flipped", "locked".
 */
public class ObroraStyleLoader {

    /**
     * Name of the stored copy, filled in with the magid: magid 12 gives "obrora_style_12".
     */
    private static final String STYLE_FILE_FORMAT = "obrora_style_%s";

    /**
     * A style file on storage; its images come from the network download folder.
     */
    public static ComposeState loadFromPath(String path, int magid) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        // A missing path or a directory gives null.
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The whole file is read into memory before parsing; magid comes from the caller, not
            // from the JSON.
            ComposeState state = parseJson(new String(readAll(in), "UTF-8"), magid);
            if (state != null) {
                state.setPrimaryResType(EResType.NETWORK);
                state.setSecondaryResType(EResType.NETWORK);
                state.setTertiaryResType(EResType.NETWORK);
            }
            return state;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closed in finally whether parsing succeeded or threw.
            closeQuietly(in);
        }
    }

    /**
     * A style bundled in the assets.
     */
    public static ComposeState loadFromAsset(String path, int magid) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        AssetManager assets = LockerApplication.appContext.getAssets();
        InputStream in = null;
        try {
            in = assets.open(path);
            // No resource types are set on the asset path.
            return parseJson(new String(readAll(in), "UTF-8"), magid);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * A downloaded style. It is also stored in the theme's folder, where
     * ThemeInfo.getComposeInfo() and ThemeFiles.hasMagImage() look for it.
     */
    public static ComposeState parse(byte[] body, int magid, ThemeInfo themeInfo) {
        // A null or empty body gives null before anything is written.
        if (body == null || body.length == 0) {
            return null;
        }
        ComposeState state;
        try {
            // Parsing comes first, so a body that fails to parse, or parses to null, is never
            // stored.
            state = parseJson(new String(body, "UTF-8"), magid);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (state == null) {
            return null;
        }
        state.setPrimaryResType(EResType.NETWORK);
        state.setSecondaryResType(EResType.NETWORK);
        state.setTertiaryResType(EResType.NETWORK);

        if (themeInfo != null) {
            // The folder is created when missing; the mkdirs result is not checked, so a failure
            // shows up as an IOException on open, which is logged.
            File folder = new File(ThemeFiles.getThemeDir() + "/" + ThemeInfo.getFolderName(themeInfo.themeId));
            if (!folder.exists()) {
                folder.mkdirs();
            }
            File styleFile = new File(folder, String.format(STYLE_FILE_FORMAT, String.valueOf(magid)));
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(styleFile);
                // The raw downloaded bytes are stored as received, and an existing file with the
                // same name is overwritten.
                out.write(body);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                closeQuietly(out);
            }
        }
        return state;
    }

    private static ComposeState parseJson(String json, int magid) throws Exception {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        JSONObject object = new JSONObject(json);
        ComposeState state = new ComposeState();
        state.magid = magid;
        // Absent string keys stay null, and absent numbers default to 0.
        state.name = object.optString("name", null);
        state.templateWidth = (float) object.optDouble("width", 0);
        state.templateHeight = (float) object.optDouble("height", 0);
        state.composeMode = object.optInt("composeMode", 0);
        state.downloadUrl = object.optString("downloadUrl", null);

        ArrayList<TemplateLayer> layers = new ArrayList<TemplateLayer>();
        JSONArray layersJson = object.optJSONArray("layers");
        if (layersJson != null) {
            for (int i = 0; i < layersJson.length(); i++) {
                JSONObject layerJson = layersJson.optJSONObject(i);
                if (layerJson != null) {
                    layers.add(parseLayer(layerJson, i));
                }
            }
        }
        state.layers = layers;
        // imageCount defaults to the number of parsed layers, which skips non-object entries.
        // Example: layers [obj, 5, obj] give 2 layers and imageCount 2.
        state.imageCount = object.optInt("imageCount", layers.size());
        return state;
    }

    private static TemplateLayer parseLayer(JSONObject json, int index) {
        TemplateLayer layer = new TemplateLayer();
        // The default layerIndex is the array position, which counts skipped entries, so in [obj,
        // 5, obj] the second layer gets 2.
        layer.layerIndex = json.optInt("layerIndex", index);
        layer.templateId = json.optString("templateId", null);
        layer.assetDir = json.optString("assetDir", null);
        layer.thumbPath = json.optString("thumbPath", null);
        layer.imageName = json.optString("imageName", null);
        layer.maskName = json.optString("maskName", null);
        layer.filterName = json.optString("filterName", null);
        layer.frameIndex = json.optInt("frameIndex", 0);
        // Opacity defaults to 1.0, fully opaque.
        layer.opacity = (float) json.optDouble("opacity", 1.0);
        layer.rotation = (float) json.optDouble("rotation", 0);
        layer.flipped = json.optBoolean("flipped", false);
        layer.locked = json.optBoolean("locked", false);
        layer.frame = parseRect(json.opt("frame"));
        // frame is never null (an empty RectF when absent or malformed); borderRect, clipRect and
        // contentRect stay null when absent.
        if (layer.frame == null) {
            layer.frame = new RectF();
        }
        layer.borderRect = parseRect(json.opt("borderRect"));
        layer.clipRect = parseRect(json.opt("clipRect"));
        layer.contentRect = parseRect(json.opt("contentRect"));
        return layer;
    }

    /**
     * Both forms give left, top, right, bottom by adding the size to the origin: [10, 20, 100, 50]
     * and {"x":10,"y":20,"width":100,"height":50} both become RectF(10, 20, 110, 70). An array
     * shorter than four, or any other value, gives null.
     */
    private static RectF parseRect(Object value) {
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            if (array.length() >= 4) {
                float left = (float) array.optDouble(0, 0);
                float top = (float) array.optDouble(1, 0);
                return new RectF(left, top, left + (float) array.optDouble(2, 0), top + (float) array.optDouble(3, 0));
            }
        } else if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            float left = (float) object.optDouble("x", 0);
            float top = (float) object.optDouble("y", 0);
            return new RectF(left, top, left + (float) object.optDouble("width", 0), top + (float) object.optDouble("height", 0));
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        // Reads in 4 KB chunks until read() returns -1 at end of stream.
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    /**
     * Close errors are logged and swallowed, so they do not replace the caller's result or
     * exception.
     */
    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
