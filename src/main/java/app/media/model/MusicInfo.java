/*
 * Mutable holder for one audio track, filled field by field through setters by
 * MediaScanner.loadMusicList. Only some fields have getters, and toString prints every stored
 * field for logging.
 */
package app.media.model;

public final class MusicInfo {

    private long id;

    private String title;

    private String artist;

    private String album;

    /**
     * Taken from the MediaStore DURATION column, which is in milliseconds.
     */
    private long duration;

    private String path;

    /**
     * Set from queryAlbumArt, so it is an empty string when the album has no art row.
     */
    private String coverPath;

    private String fileName;

    /**
     * Taken from the MediaStore SIZE column, in bytes.
     */
    private long fileSize;

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setAlbumId(long albumId) {
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Concatenates every stored field; null strings print as "null".
     */
    @Override
    public String toString() {
        return "MusicInfo{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", artist='" + artist + '\'' +
                ", album='" + album + '\'' +
                ", duration=" + duration +
                ", path='" + path + '\'' +
                ", coverPath='" + coverPath + '\'' +
                ", fileName='" + fileName + '\'' +
                ", fileSize=" + fileSize +
                '}';
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public long getDuration() {
        return duration;
    }

    public String getFileName() {
        return fileName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
