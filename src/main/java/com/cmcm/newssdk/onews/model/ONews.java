/*
 * Holds one news item as plain fields in which no string is ever null, because every string setter
 * turns null into the empty string. fromJson reads each known key with an empty or zero default
 * and joins image arrays into comma-separated strings. toJson writes the same keys back with the
 * images as strings. fromJson accepts either form, so a toJson output reads back to the same
 * values. The category and image-list accessors parse the stored strings afresh on every call.
 */
package com.cmcm.newssdk.onews.model;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One news item as the news server sends it. Accessors are fluent: name() reads, name(value)
 * writes and returns this. Image lists are kept as comma separated URLs.
 */
public class ONews implements Serializable {

    /**
     * A fixed serialization id; changing it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * All strings start empty and the setters keep them non-null, which lets NewsLoader.loadDetail
     * call body().length() without a null check.
     */
    private String contentid = "";
    private String action = "";
    private String display = "";
    private String title = "";
    private String summary = "";
    private String url = "";
    private String originalurl = "";
    private String source = "";
    private String author = "";
    private String pubtime = "";
    private String body = "";
    private String headimage = "";
    /**
     * Both image fields hold comma-separated URLs; imagesList and bodyimagesList give the parsed
     * lists.
     */
    private String bodyimages = "";
    private String images = "";
    private String categories = "";
    private String comments = "";
    private String eroticscore = "";
    private String newsyscore = "";
    private String ctype = "";
    private String cpid = "";
    private String cpack = "";
    private int x_seq = 0;
    /**
     * Kept as the raw int from the server; isRead treats any nonzero value as read.
     */
    private int isread = 0;

    public String contentid() {
        return contentid;
    }

    /**
     * Like every string setter, null becomes the empty string and the news itself is returned for
     * chaining.
     */
    public ONews contentid(String contentid) {
        this.contentid = contentid == null ? "" : contentid;
        return this;
    }

    public String action() {
        return action;
    }

    public ONews action(String action) {
        this.action = action == null ? "" : action;
        return this;
    }

    public String display() {
        return display;
    }

    public ONews display(String display) {
        this.display = display == null ? "" : display;
        return this;
    }

    public String title() {
        return title;
    }

    public ONews title(String title) {
        this.title = title == null ? "" : title;
        return this;
    }

    public String summary() {
        return summary;
    }

    public ONews summary(String summary) {
        this.summary = summary == null ? "" : summary;
        return this;
    }

    public String url() {
        return url;
    }

    public ONews url(String url) {
        this.url = url == null ? "" : url;
        return this;
    }

    public String originalurl() {
        return originalurl;
    }

    public ONews originalurl(String originalurl) {
        this.originalurl = originalurl == null ? "" : originalurl;
        return this;
    }

    public String source() {
        return source;
    }

    public ONews source(String source) {
        this.source = source == null ? "" : source;
        return this;
    }

    public String author() {
        return author;
    }

    public ONews author(String author) {
        this.author = author == null ? "" : author;
        return this;
    }

    public String pubtime() {
        return pubtime;
    }

    public ONews pubtime(String pubtime) {
        this.pubtime = pubtime == null ? "" : pubtime;
        return this;
    }

    public String body() {
        return body;
    }

    public ONews body(String body) {
        this.body = body == null ? "" : body;
        return this;
    }

    public String headimage() {
        return headimage;
    }

    public ONews headimage(String headimage) {
        this.headimage = headimage == null ? "" : headimage;
        return this;
    }

    public String bodyimages() {
        return bodyimages;
    }

    public ONews bodyimages(String bodyimages) {
        this.bodyimages = bodyimages == null ? "" : bodyimages;
        return this;
    }

    public String images() {
        return images;
    }

    public ONews images(String images) {
        this.images = images == null ? "" : images;
        return this;
    }

    public String categories() {
        return categories;
    }

    public ONews categories(String categories) {
        this.categories = categories == null ? "" : categories;
        return this;
    }

    public String comments() {
        return comments;
    }

    public ONews comments(String comments) {
        this.comments = comments == null ? "" : comments;
        return this;
    }

    public String eroticscore() {
        return eroticscore;
    }

    public ONews eroticscore(String eroticscore) {
        this.eroticscore = eroticscore == null ? "" : eroticscore;
        return this;
    }

    public String newsyscore() {
        return newsyscore;
    }

    public ONews newsyscore(String newsyscore) {
        this.newsyscore = newsyscore == null ? "" : newsyscore;
        return this;
    }

    public String ctype() {
        return ctype;
    }

    public ONews ctype(String ctype) {
        this.ctype = ctype == null ? "" : ctype;
        return this;
    }

    public String cpid() {
        return cpid;
    }

    public ONews cpid(String cpid) {
        this.cpid = cpid == null ? "" : cpid;
        return this;
    }

    public String cpack() {
        return cpack;
    }

    public ONews cpack(String cpack) {
        this.cpack = cpack == null ? "" : cpack;
        return this;
    }

    public int x_seq() {
        return x_seq;
    }

    /**
     * Unlike the string setters, the int setters store their value as given, negatives included.
     */
    public ONews x_seq(int seq) {
        this.x_seq = seq;
        return this;
    }

    public boolean isRead() {
        return isread != 0;
    }

    /**
     * isread(int) writes and isread() reads the raw int, while isRead() gives the boolean view of
     * it.
     */
    public ONews isread(int read) {
        this.isread = read;
        return this;
    }

    public int isread() {
        return isread;
    }

    /**
     * Each call parses a new list, so changing the returned list does not change the news.
     */
    public ArrayList<String> imagesList() {
        return splitList(images);
    }

    public ArrayList<String> bodyimagesList() {
        return splitList(bodyimages);
    }

    /**
     * True when headimage is non-empty; a blank string of spaces still counts as present.
     */
    public boolean hasHeadImage() {
        return !TextUtils.isEmpty(headimage);
    }

    /**
     * The first category of the comma separated categories, read as hex ("0x04") or decimal.
     */
    public byte getCategory() {
        // Empty categories give category 0.
        if (TextUtils.isEmpty(categories)) {
            return 0;
        }
        // Only the first comma-separated entry counts. Example: "0x04, 0x10" gives 4, and " 12 ,3"
        // gives 12.
        String first = categories.split(",")[0].trim();
        try {
            if (first.startsWith("0x") || first.startsWith("0X")) {
                // The cast keeps the low 8 bits, so "0xff" gives -1 and a decimal "300" gives 44.
                return (byte) Integer.parseInt(first.substring(2), 16);
            }
            return (byte) Integer.parseInt(first);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static ArrayList<String> splitList(String value) {
        ArrayList<String> list = new ArrayList<String>();
        if (!TextUtils.isEmpty(value)) {
            // Entries are trimmed and blank ones dropped. Example: "a, ,b " gives [a, b].
            for (String s : value.split(",")) {
                if (!TextUtils.isEmpty(s.trim())) {
                    list.add(s.trim());
                }
            }
        }
        return list;
    }

    /**
     * Turns a JSON array into one comma-separated string, skipping empty entries; any other value
     * becomes its string form, and a missing value (Java null) gives the empty string.
     */
    private static String joinList(Object value) {
        if (value instanceof JSONArray) {
            JSONArray arr = (JSONArray) value;
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < arr.length(); i++) {
                // optString gives the text form of non-string elements, so a number 5 is kept as
                // "5".
                String s = arr.optString(i, "");
                if (TextUtils.isEmpty(s)) {
                    continue;
                }
                // The comma goes only between kept entries. Example: ["a", "", "b"] gives "a,b".
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(s);
            }
            return sb.toString();
        }
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * The object must not be null, since every key is read from it directly; a missing key gives
     * an empty string or 0.
     */
    public static ONews fromJson(JSONObject o) {
        ONews n = new ONews();
        n.contentid(o.optString("contentid", ""));
        n.action(o.optString("action", ""));
        n.display(o.optString("display", ""));
        n.title(o.optString("title", ""));
        n.summary(o.optString("summary", ""));
        n.url(o.optString("url", ""));
        n.originalurl(o.optString("originalurl", ""));
        n.source(o.optString("source", ""));
        n.author(o.optString("author", ""));
        n.pubtime(o.optString("pubtime", ""));
        n.body(o.optString("body", ""));
        n.headimage(o.optString("headimage", ""));
        n.categories(o.optString("categories", ""));
        n.comments(o.optString("comments", ""));
        n.eroticscore(o.optString("eroticscore", ""));
        n.newsyscore(o.optString("newsyscore", ""));
        n.ctype(o.optString("ctype", ""));
        n.cpid(o.optString("cpid", ""));
        n.cpack(o.optString("cpack", ""));
        // Images may come as an array or as a string; both end up stored as one comma-separated
        // string.
        n.images(joinList(o.opt("images")));
        n.bodyimages(joinList(o.opt("bodyimages")));
        n.x_seq(o.optInt("x_seq", 0));
        n.isread(o.optInt("isread", 0));
        return n;
    }

    /**
     * images and bodyimages are written as strings, not arrays, and fromJson reads them back
     * unchanged.
     */
    public JSONObject toJson() {
        JSONObject o = new JSONObject();
        try {
            o.put("contentid", contentid);
            o.put("action", action);
            o.put("display", display);
            o.put("title", title);
            o.put("summary", summary);
            o.put("url", url);
            o.put("originalurl", originalurl);
            o.put("source", source);
            o.put("author", author);
            o.put("pubtime", pubtime);
            o.put("body", body);
            o.put("headimage", headimage);
            o.put("bodyimages", bodyimages);
            o.put("images", images);
            o.put("categories", categories);
            o.put("comments", comments);
            o.put("eroticscore", eroticscore);
            o.put("newsyscore", newsyscore);
            o.put("ctype", ctype);
            o.put("cpid", cpid);
            o.put("cpack", cpack);
            o.put("x_seq", x_seq);
            o.put("isread", isread);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o;
    }

    @Override
    public String toString() {
        // Only the content id and title appear, so bodies never end up in log output built from
        // this.
        return "ONews[" + contentid + " " + title + "]";
    }
}
