package com.cmcm.newssdk.ui.data;

import com.cmcm.newssdk.onews.data.list.NewsListItem;
import com.cmcm.newssdk.onews.data.list.PendingNewsCache;
import com.cmcm.newssdk.onews.loader.LoadResult;
import com.cmcm.newssdk.onews.model.ONews;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns loaded news into list rows; the row type follows the news' display flag and images.
 */
public class ListDataParser {

    public static List<NewsListItem> parse(LoadResult result, PendingNewsCache pending) {
        List<NewsListItem> items = new ArrayList<NewsListItem>();
        if (result == null || result.getNewsList() == null) {
            return items;
        }
        for (ONews n : result.getNewsList()) {
            if (n == null) {
                continue;
            }
            items.add(new NewsListItem(n, typeOf(n)));
            if (pending != null) {
                pending.add(n.contentid());
            }
        }
        return items;
    }

    /**
     * Display flags: 0x01/0x10/0x40 text only, 0x02/0x08/0x100 one image, 0x04/0x20 three images,
     * 0x80 big image. Without enough images the row falls back to fewer.
     */
    public static int typeOf(ONews n) {
        int images = n.imagesList().size();
        int display;
        try {
            String d = n.display();
            display = d.startsWith("0x") ? Integer.parseInt(d.substring(2), 16) : Integer.parseInt(d);
        } catch (Exception e) {
            display = 0;
        }
        if ((display & (0x04 | 0x20)) != 0 && images >= 3) {
            return NewsListItem.TYPE_THREE_IMAGES;
        }
        if ((display & 0x80) != 0 && images >= 1) {
            return NewsListItem.TYPE_BIG_IMAGE;
        }
        if ((display & (0x01 | 0x10 | 0x40)) != 0 || images == 0) {
            return NewsListItem.TYPE_NO_IMAGE;
        }
        return NewsListItem.TYPE_ONE_IMAGE;
    }
}
