/*
 * Renders a collage layer image as a speech bubble and checks the pixels. The test writes a 20 x
 * 10 PNG, red on the left half and blue on the right, under the files dir at mag/cells.
 * TemplateLayer loads it back as a network resource. BubbleTextRender then draws it flipped, with
 * the text "WWWW", at scale factor 2 onto a 200 x 100 transparent page.
 */
package com.obrora.view;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.obrora.enumtype.EResType;
import com.obrora.geometry.ComposeState;
import com.obrora.geometry.TemplateLayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** A collage layer's image (downloaded or bundled) drawn as a speech bubble with its text. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BubbleTextRenderTest {

    @Test
    public void layerImageIsDrawnAsAFlippedBubbleWithItsText() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "mag/cells");
        dir.mkdirs();
        Bitmap src = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        new Canvas(src).drawColor(Color.RED);
        // Columns 0 to 9 stay red and columns 10 to 19 turn blue, so a horizontal flip shows as
        // blue on the left.
        new Canvas(src).drawRect(10, 0, 20, 10, blue);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "b.png"))) {
            src.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        TemplateLayer layer = new TemplateLayer();
        // Loading a bundled asset with a null directory must still give a bitmap.
        assertNotNull("bundled", layer.loadBitmap(null, "assets://theme_122/theme_122_icon.jpg"));
        layer.resType = EResType.NETWORK;
        layer.assetDir = "cells";
        // The test expects the PNG written above to come back from mag plus assetDir "cells" plus
        // the URL's file name. The pixel checks below depend on this.
        Bitmap loaded = layer.loadBitmap(dir.getParent(), "http://host/any/b.png");

        // scaleFactor is static, and it is set back to 1 after drawing so that later tests see the
        // default.
        ComposeState.scaleFactor = 2;
        BubbleData d = new BubbleData();
        d.region = new RectF(10, 10, 60, 35); // 100 x 50 px at (20, 20)
        d.bitmap = loaded;
        d.flipHorizontal = true;
        d.textEnabled = true;
        d.textSize = 12;
        d.text = "WWWW";
        d.textRect = new RectF(0, 0, 25, 25); // left half, mirrored to the right half
        Bitmap page = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        new BubbleTextRender(d).draw(new Canvas(page));
        ComposeState.scaleFactor = 1;

        // Points outside the 20..120 x 20..70 bubble area must stay fully transparent.
        assertEquals(0, page.getPixel(10, 10));
        assertEquals(0, page.getPixel(130, 50));
        assertEquals("flipped: blue on the left", Color.BLUE, page.getPixel(25, 50));
        int textLeft = 0, textRight = 0;
        // This scans the bubble area and counts dark pixels, with both red and blue below 80, as
        // text. The count is split at x = 70, the middle of 20..120.
        for (int x = 20; x < 120; x++) {
            for (int y = 20; y < 70; y++) {
                int p = page.getPixel(x, y);
                if (Color.red(p) < 80 && Color.blue(p) < 80) {
                    if (x < 70) textLeft++; else textRight++;
                }
            }
        }
        assertEquals(0, textLeft);
        assertTrue(textRight > 20);
        // Near the right edge the bubble shows the source's left half, which is red.
        assertEquals(Color.RED, page.getPixel(118, 22));
    }
}
