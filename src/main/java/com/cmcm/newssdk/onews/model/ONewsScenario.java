/*
 * Packs a news scenario's type, location and category into one 4-byte big-endian int and converts
 * it to and from a hex string such as 0x00030101. Byte 0 is an extra byte, byte 1 the category,
 * byte 2 the location and byte 3 the type. The hex string is the key written to parcels and passed
 * as the table parameter of every ONewsProvider content URI built here. Static factories fix the
 * type and location pair and take a category. The C_ setters change the category of an existing
 * scenario in place.
 */
package com.cmcm.newssdk.onews.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.onews.storage.ONewsProvider;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * CategoryID and Location
 */
public class ONewsScenario implements Parcelable {

    // byte0 byte1 byte2 byte3
    // extra category location type
    private static final int INDEX_TYPE = 3;
    private static final int INDEX_LOCATION = 2;
    private static final int INDEX_CATEGORY = 1;
    private static final int INDEX_EXTRA = 0;

    /**
     * An optional override for getSupportedCType, where null means the SDK-wide value is used; it
     * is not part of the packed int but is carried through parceling and the copy constructor.
     */
    String mSupportedCType;

    /**
     * 4bytes value should be (Category |Location | Type)
     */
    ByteBuffer value = ByteBuffer.allocate(4);

    public ONewsScenario() {
        super();
    }

    /**
     * Reads the Parcel in the order writeToParcel wrote it: the hex int string first, then
     * mSupportedCType. A null or non-numeric first string makes set throw.
     */
    private ONewsScenario(Parcel in) {
        super();
        String valueS = in.readString();
        set(valueS);
        mSupportedCType = in.readString();
    }

    /**
     * 复制构造函数
     * @param scenario 从scenario copy
     */
    public ONewsScenario(ONewsScenario scenario) {
        // The absolute getInt and putInt at index 0 copy all four bytes without moving either
        // buffer's position, so the copy's getStringValue reads from the start.
        value.putInt(0, scenario.value.getInt(0));
        mSupportedCType = scenario.mSupportedCType;
    }

    /**
     * Fills each byte by absolute index, so the buffer position stays 0. For example, create(1, 1,
     * 3) stores bytes 00 03 01 01, which getStringValue prints as 0x00030101.
     */
    public static ONewsScenario create(byte type, byte loc, byte category) {
        ONewsScenario s = new ONewsScenario();
        // Add extra byte
        s.value.put(INDEX_EXTRA, (byte) 0);
        s.value.put(INDEX_CATEGORY, category);
        s.value.put(INDEX_LOCATION, loc);
        s.value.put(INDEX_TYPE, type);
        return s;
    }

    public String getStringValue() {
        // Reads the int relatively from a read-only view that starts at value's current position.
        // Both create and set leave that position at 0, so all four bytes are read in big-endian
        // order.
        return String.format("0x%08x", value.asReadOnlyBuffer().getInt());
    }

    protected void setCategory(byte category) {
        value.put(INDEX_CATEGORY, category);
    }

    public String getTypeHexString() {
        return String.format("0x%02x", value.get(INDEX_TYPE));
    }

    public String getLocationHexString() {
        return String.format("0x%02x", value.get(INDEX_LOCATION));
    }

    public String getCategoryHexString() {
        // A category of -1 prints here as 0xff, while getCategoryDecString prints -1 because %d
        // formats the byte as signed.
        return String.format("0x%02x", value.get(INDEX_CATEGORY));
    }

    public String getCategoryDecString() {
        return String.format("%d", value.get(INDEX_CATEGORY));
    }

    public byte getType() {
        return value.get(INDEX_TYPE);
    }

    public byte getLocation() {
        return value.get(INDEX_LOCATION);
    }

    public byte getCategory() {
        return value.get(INDEX_CATEGORY);
    }

    @Override
    public String toString() {
        // The label is always ONLINE; only the packed value varies between scenarios.
        return String.format("[Scenario %s | %s]", getStringValue(), "ONLINE");
    }


    public String hexString() {
        // Gives the same int as getStringValue, without the 0x prefix.
        return String.format("%08x", value.asReadOnlyBuffer().getInt());
    }


    public static ONewsScenario getScenarioByCategory(byte category) {
        // Fixes type 1 and location 1 around the given category; for example, category 4 yields
        // 0x00040101.
        ONewsScenario sce = ONewsScenario.create((byte)1, (byte)1, category);
        if (sce == null) {
            throw new NullPointerException("ONewsScenario can't be null (ONewsScenario create)");
        }
        return sce;
    }


    public static ONewsScenario fromString(String stringValue){
        ONewsScenario s = new ONewsScenario();
        s.set(stringValue);
        return s;
    }

    /**
     * Accepts any text Integer.decode takes, such as 0x00030101 or a decimal number; text that is
     * not numeric or lies outside int range throws NumberFormatException. putInt is relative: it
     * writes at position 0 and leaves the position at 4. flip then resets the position to 0 and
     * the limit to 4, so later relative reads and another set start from the first byte.
     */
    public void set(String stringValue) {
        Integer parsedValue = Integer.decode(stringValue);
        value.putInt(parsedValue);
        ((Buffer) value).flip();
    }

    public static ONewsScenario getPushScenario() {
        // The category byte -1 is stored as 0xff, so the push scenario reads 0x00ff0003.
        return create((byte) 3, (byte) 0, (byte) -1);
    }

    public static ONewsScenario getRelatedScenario(byte category) {
        // Type and location 5 mark a related-news scenario for the given category.
        return create((byte)5,(byte)5,category);
    }

    /**
     * 将本scenario转变为相关news场景
     */
    public ONewsScenario toRelatedScenario(){
        // Returns a new scenario and leaves this one unchanged. mSupportedCType is not carried
        // over, so the result's getSupportedCType falls back to the SDK value.
        return create((byte)5,(byte)5,getCategory());
    }

    public ONewsScenario toAlbumScenario(){
        // Works like toRelatedScenario but uses type and location 4, the pair that isAlbumScenario
        // tests for.
        return create((byte)4,(byte)4,getCategory());
    }

    public void setSupportedCType(String mSupportedCType) {
        this.mSupportedCType = mSupportedCType;
    }

    public String getSupportedCType(){
        // A null override is resolved against NewsSdk on every call rather than cached, so later
        // SDK changes still show through.
        return mSupportedCType != null ? mSupportedCType :NewsSdk.INSTAMCE.getSupportedCType();
    }

    public boolean isAlbumScenario(){
        return getType() == 4 && getLocation() == 4;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ONewsScenario> CREATOR
            = new Creator<ONewsScenario>() {
        public ONewsScenario createFromParcel(Parcel in) {
            return new ONewsScenario(in);
        }

        public ONewsScenario[] newArray(int size) {
            return new ONewsScenario[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the packed value as its hex string, which the Parcel constructor decodes back.
        // The two writes must stay in this order to match the reads.
        dest.writeString(getStringValue());
        dest.writeString(mSupportedCType);
    }

    public  static List<ONewsScenario> defaultScenarios() {
        List<ONewsScenario> result = new ArrayList<ONewsScenario>();
        // The bound of 0 makes the loop run once, so the list holds only the category-0 scenario,
        // 0x00000101.
        for (byte i = 0; i <= 0; i++) {
            result.add(ONewsScenario.getScenarioByCategory(i));
        }
        return result;
    }

    public Uri URI_NEWS_SCENARIO(){
        Uri.Builder U_NEWS_SCENARIO = new Uri.Builder();
        // Each URI builder here makes a content URI on ONewsProvider's authority, with a table
        // parameter holding this scenario's hex string, so each scenario addresses its own data
        // set.
        U_NEWS_SCENARIO.scheme("content");
        U_NEWS_SCENARIO.path("news/scenario");
        U_NEWS_SCENARIO.authority(ONewsProvider.AUTHORITY);
        U_NEWS_SCENARIO.appendQueryParameter("table", ONewsScenario.this.getStringValue());
        Uri u = U_NEWS_SCENARIO.build();
        return u;
    }

    public Uri URI_NEWS_SCENARIO_CLEAR_HEADER(){
        Uri.Builder U_NEWS_SCENARIO_CLEAR_HEADER = new Uri.Builder();
        U_NEWS_SCENARIO_CLEAR_HEADER.scheme("content");
        U_NEWS_SCENARIO_CLEAR_HEADER.path("news/scenario/deleteheader");
        U_NEWS_SCENARIO_CLEAR_HEADER.authority(ONewsProvider.AUTHORITY);
        U_NEWS_SCENARIO_CLEAR_HEADER.appendQueryParameter("table", ONewsScenario.this.getStringValue());
        Uri u = U_NEWS_SCENARIO_CLEAR_HEADER.build();
        return u;
    }

    public Uri URI_NEWS_SCENARIO_BEFORE(){
        Uri.Builder U_NEWS_BEFORE = new Uri.Builder();
        U_NEWS_BEFORE.scheme("content");
        U_NEWS_BEFORE.path("news/before");
        U_NEWS_BEFORE.authority(ONewsProvider.AUTHORITY);
        U_NEWS_BEFORE.appendQueryParameter("table", ONewsScenario.this.getStringValue());
        Uri u = U_NEWS_BEFORE.build();
        return u;
    }
    public Uri URI_NEWS_SCENARIO_AFTER(){
        Uri.Builder U_NEWS_AFTER = new Uri.Builder();
        U_NEWS_AFTER.scheme("content");
        U_NEWS_AFTER.path("news/after");
        U_NEWS_AFTER.authority(ONewsProvider.AUTHORITY);
        U_NEWS_AFTER.appendQueryParameter("table", ONewsScenario.this.getStringValue());
        Uri u = U_NEWS_AFTER.build();
        return u;
    }
    /**
     * Adds the group, having, order and limit clauses as query parameters beside the table; the
     * path argument is sent as the group parameter.
     */
    public Uri URI_NEWS_SCENARIO_QUERY(String path, String having, String orderBy, String limit){
        Uri.Builder b = new Uri.Builder();
        b.scheme("content");
        b.path("news/scenario");
        b.authority(ONewsProvider.AUTHORITY);
        b.appendQueryParameter("table", getStringValue());
        b.appendQueryParameter("group", path);
        b.appendQueryParameter("having", having);
        b.appendQueryParameter("order", orderBy);
        b.appendQueryParameter("limit", limit);
        Uri u = b.build();
        return u;
    }

    public Uri URI_NEWS_USER_CLEAR() {
        Uri.Builder b = new Uri.Builder();
        b.scheme("content");
        b.path("news/user");
        b.authority(ONewsProvider.AUTHORITY);
        b.appendQueryParameter("table", getStringValue());
        Uri u = b.build();
        return u;
    }

    public Uri URI_NEWS_SCENARIO_CACHE() {
        Uri.Builder U_NEWS_SCENARIO = new Uri.Builder();
        U_NEWS_SCENARIO.scheme("content");
        U_NEWS_SCENARIO.path("news/cache");
        U_NEWS_SCENARIO.authority(ONewsProvider.AUTHORITY);
        U_NEWS_SCENARIO.appendQueryParameter("table", getStringValue());
        Uri u = U_NEWS_SCENARIO.build();
        return u;
    }

    public Uri URI_NEWS_SCENARIO_NO_BODY(int count) {
        Uri.Builder b = new Uri.Builder();
        b.scheme("content");
        b.path("news/body");
        b.authority(ONewsProvider.AUTHORITY);
        b.appendQueryParameter("table", getStringValue());
        // count is sent as a decimal string parameter.
        b.appendQueryParameter("count", String.valueOf(count));
        Uri u = b.build();
        return u;
    }

    public Uri URI_NEWS_ALBUM() {
        Uri.Builder b = new Uri.Builder();
        b.scheme("content");
        b.authority(ONewsProvider.AUTHORITY);
        b.path("news/album");
        b.appendQueryParameter("table", getStringValue());
        return b.build();
    }

    public  void C_RECOMMEND() {
        // The C_ methods overwrite this scenario's category byte in place and keep its type and
        // location; C_RECOMMEND sets category 0 and each later method sets the next number up.
        setCategory((byte)0);
    }
    public  void C_POLITICS() {
        setCategory((byte)1);
    }
    public  void C_SOCIETY() {
        setCategory((byte)2);
    }
    public  void C_ENTERTAINMENT() {
        setCategory((byte)3);
    }
    public  void C_SPORT() {
        setCategory((byte)4);
    }
    public  void C_MILITARY() {
        setCategory((byte)5);
    }
    public  void C_TECH() {
        setCategory((byte)6);
    }
    public  void C_ECONOMICS() {
        setCategory((byte)7);
    }
    public  void C_AUTO() {
        setCategory((byte)8);
    }
    public  void C_ESTATE() {
        setCategory((byte)9);
    }
    public  void C_FASHION() {
        setCategory((byte)10);
    }
    public  void C_SEXUALITY() {
        setCategory((byte)11);
    }
    public  void C_HEALTH() {
        setCategory((byte)12);
    }
    public  void C_EDUCATION() {
        setCategory((byte)13);
    }
    public  void C_TOURISM() {
        setCategory((byte)14);
    }
    public  void C_INTERNATIONAL() {
        setCategory((byte)15);
    }
    public  void C_GAME() {
        setCategory((byte)16);
    }
    public  void C_PARENTING() {
        setCategory((byte)17);
    }
    public  void C_HISTORY() {
        setCategory((byte)18);
    }
    public  void C_EMOTION() {
        setCategory((byte)19);
    }
    public  void C_CULTURE() {
        setCategory((byte)20);
    }
    public  void C_CONSTELLATION() {
        setCategory((byte)21);
    }
    public  void C_LOSE_WEIGHT() {
        setCategory((byte)22);
    }
    public  void C_LIFESTYLE() {
        setCategory((byte)23);
    }
    public  void C_FOOD() {
        setCategory((byte)24);
    }
    public  void C_FUN() {
        setCategory((byte)25);
    }
    public  void C_TASTE() {
        setCategory((byte)26);
    }
    public  void C_FUNNY_STORY() {
        setCategory((byte)27);
    }
    public  void C_VIDEOS() {
        setCategory((byte)28);
    }
    public  void C_HOT() {
        // 29 is the highest category set here. A scenario from create(1, 1, 0) reads 0x001d0101
        // after C_HOT.
        setCategory((byte)29);
    }
}
