/*
 * Reads the device's external audio library through MediaStore into a caller-supplied list of
 * MusicInfo, ordered by the title key. loadMusicList clears the list, walks the cursor row by row,
 * skips non-music rows unless SystemUtils.isFlyme() is true, and normalises the artist. For each
 * row it also runs a second query through queryAlbumArt to get the cover path. The caller's list
 * is the only output; nothing is returned.
 */
package app.media;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.util.SystemUtils;
import app.media.model.MusicInfo;

import java.util.List;

public class MediaScanner {

    public static void loadMusicList(Context ctx, List<MusicInfo> list) {
        // Clearing first means the list holds only this scan's results, and stays empty when the
        // query yields no cursor.
        list.clear();
        Cursor cursor = ctx.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.Media.TITLE_KEY);

        // A null cursor, for example when the provider is unavailable, leaves the list empty and
        // returns without error.
        if (cursor == null) {
            return;
        }

        while (cursor.moveToNext()) {
            int isMusic = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.IS_MUSIC));
            // Rows whose IS_MUSIC column is 0 are dropped, except when isFlyme() returns true;
            // then every audio row is kept.
            if (!SystemUtils.isFlyme() && isMusic == 0) {
                continue;
            }
            long fileSize = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));
            long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
            long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
            String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
            String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
            // A null or empty artist, or one containing "unknown" in any letter case (e.g.
            // "<unknown>" or "Unknown Artist"), is replaced by a fixed placeholder label.
            if (TextUtils.isEmpty(artist) || artist.toLowerCase().contains("unknown")) {
                artist = "未知";
            }
            String album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
            long albumId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
            // One extra album query runs per track, so a scan of n tracks costs n + 1 queries.
            String coverPath = queryAlbumArt(ctx, albumId);
            String fileName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));

            MusicInfo musicInfo = new MusicInfo();
            musicInfo.setId(id);
            musicInfo.setAlbumId(albumId);
            musicInfo.setTitle(title);
            musicInfo.setArtist(artist);
            musicInfo.setAlbum(album);
            musicInfo.setDuration(duration);
            musicInfo.setPath(path);
            musicInfo.setCoverPath(coverPath);
            musicInfo.setFileName(fileName);
            musicInfo.setFileSize(fileSize);
            list.add(musicInfo);
        }
        cursor.close();
    }

    private static String queryAlbumArt(Context ctx, long albumId) {
        Uri sArtworkUri = Uri.parse("content://media/external/audio/albums");
        Cursor cursor = ctx.getContentResolver().query(
                Uri.parse(sArtworkUri + "/" + Long.toString(albumId)),
                new String[]{MediaStore.Audio.Albums.ALBUM_ART},
                null,
                null,
                null);
        String albumArt = "";
        if (cursor != null) {
            // Only the first row is read; the projection asks for a single column, so index 0 is
            // ALBUM_ART.
            if (cursor.moveToNext() && cursor.getColumnCount() > 0) {
                albumArt = cursor.getString(0);
            }
            cursor.close();
        }
        return albumArt;
    }
}
