/*
 * Stores favourite videos in the SQLite table favourite of favourites.db, one row per video id,
 * with every column as text. addFavorite writes a CategoryVideoItem's getter values into the
 * columns, and getFavorites reads them back with the matching setters into Item objects, so a
 * round trip keeps each value. The nested AdManager enum holds one interstitial ad for the whole
 * process. init must run before isLoaded or show, since only init creates the ad.
 */
package net.pelveno.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import net.pelveno.model.CategoryVideoItem;
import net.pelveno.util.AppConfig;

/**
 * The favourite videos, kept in SQLite.
 */
public class ItemDatabase extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "favourites.db";
    private static final String TABLE = "favourite";
    /**
     * This order is the column index order that getFavorites reads by position, from 0 for id to
     * 10 for rate_avg.
     */
    private static final String[] COLUMNS = {"id", "cat_id", "category_name", "video_url", "video_id",
            "video_title", "video_duration", "video_description", "video_thumbnail_s", "video_type", "rate_avg"};

    public ItemDatabase(Context context) {
        // Version 1; onCreate runs only when the database file does not exist yet.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is the primary key, so a video can be stored only once; the table still keeps its own
        // rowid, which is used for ordering.
        db.execSQL("CREATE TABLE " + TABLE + " (id TEXT PRIMARY KEY, cat_id TEXT, category_name TEXT, video_url TEXT,"
                + " video_id TEXT, video_title TEXT, video_duration TEXT, video_description TEXT,"
                + " video_thumbnail_s TEXT, video_type TEXT, rate_avg TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<Item> getFavorites() {
        List<Item> items = new ArrayList<>();
        // Ordering by rowid lists favourites in the order they were stored. addFavorite replaces a
        // conflicting row by deleting and reinserting it, so a video saved again moves to the end.
        Cursor cursor = getReadableDatabase().query(TABLE, COLUMNS, null, null, null, null, "rowid");
        while (cursor.moveToNext()) {
            Item item = new Item();
            item.setId(cursor.getString(0));
            item.setCatId(cursor.getString(1));
            item.setCategoryName(cursor.getString(2));
            item.setVideoUrl(cursor.getString(3));
            item.setVideoId(cursor.getString(4));
            item.setVideoTitle(cursor.getString(5));
            item.setVideoDuration(cursor.getString(6));
            item.setVideoDescription(cursor.getString(7));
            item.setVideoThumbnail(cursor.getString(8));
            item.setVideoType(cursor.getString(9));
            item.setRateAvg(cursor.getString(10));
            items.add(item);
        }
        cursor.close();
        return items;
    }

    public boolean isFavorite(String id) {
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"id"}, "id = ?", new String[]{id}, null, null, null);
        // The primary key allows at most one match, so the count is 0 or 1.
        boolean found = cursor.getCount() > 0;
        cursor.close();
        return found;
    }

    public void addFavorite(CategoryVideoItem video) {
        ContentValues values = new ContentValues();
        values.put("id", video.getId());
        values.put("cat_id", video.getCatId());
        values.put("category_name", video.getCategoryName());
        values.put("video_url", video.getVideoUrl());
        values.put("video_id", video.getVideoId());
        values.put("video_title", video.getTitle());
        // video_duration takes getSubtitle and video_thumbnail_s takes getImageUrl, the getters
        // that return those fields. rate_avg takes getViewCount, which returns rateAvg.
        values.put("video_duration", video.getSubtitle());
        values.put("video_description", video.getVideoDescription());
        values.put("video_thumbnail_s", video.getImageUrl());
        values.put("video_type", video.getVideoType());
        values.put("rate_avg", video.getViewCount());
        // CONFLICT_REPLACE makes adding an existing id overwrite that row instead of failing.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void removeFavorite(String id) {
        // Deleting an id that is not stored changes nothing.
        getWritableDatabase().delete(TABLE, "id = ?", new String[]{id});
    }

    /**
     * The app's one interstitial, handed on to the ad service.
     */
    public enum AdManager {
        /**
         * The single constant makes the ad one shared instance for the whole process.
         */
        INSTANCE;

        private InterstitialAd interstitialAd;

        public void init(Context context) {
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(AppConfig.interstitialAdUnitId);
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }

        public boolean isLoaded() {
            return interstitialAd.isLoaded();
        }

        public void show() {
            interstitialAd.show();
        }
    }
}
