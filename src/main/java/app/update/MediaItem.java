package app.update;

import kotlin.jvm.internal.Intrinsics;

public final class MediaItem {
    public final String filename;
    public final String downloadUrl;
    public final boolean isVideo;
    public final long originalSize;

    public MediaItem(String filename, String downloadUrl, boolean isVideo, long originalSize) {
        this.filename = filename;
        this.downloadUrl = downloadUrl;
        this.isVideo = isVideo;
        this.originalSize = originalSize;
    }

    /**
     * Compares all four fields, matching the fields combined in hashCode, so equal items hash
     * alike.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof MediaItem)) return false;
        MediaItem other = (MediaItem) obj;
        if (!Intrinsics.areEqual(this.filename, other.filename)) return false;
        if (!Intrinsics.areEqual(this.downloadUrl, other.downloadUrl)) return false;
        if (this.isVideo != other.isVideo) return false;
        return this.originalSize == other.originalSize;
    }



    @Override
    public final int hashCode() {
        // Uses the usual 31 multiplier. Boolean.hashCode gives 1231 for true and 1237 for false,
        // and Long.hashCode folds the high 32 bits into the low ones, so a size of 5 adds 5.
        int result = filename.hashCode(); // 1. 先算 filename 的哈希码
        result = 31 * result + downloadUrl.hashCode(); // 2. 乘以 31 再加上 downloadUrl 的哈希码
        result = 31 * result + Boolean.hashCode(isVideo); // 3. 乘以 31 再加上布尔值的哈希码
        result = 31 * result + Long.hashCode(originalSize); // 4. 乘以 31 再加上 long 的哈希码
        return result;
    }

    @Override
    public final String toString() {
        return "MediaItem(filename=" + filename + ", downloadUrl=" + downloadUrl + ", isVideo=" + isVideo + ", originalSize=" + originalSize + ")";
    }
}
