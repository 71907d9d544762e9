package app.storage;

import java.io.File;

public final class DownloadDir {
    private File cacheDir;

    public DownloadDir(File cacheDir) {
        if (cacheDir == null) {
            throw new IllegalArgumentException("cacheDir argument must be not null");
        }
        this.cacheDir = cacheDir;
    }

    /**
     * Creates only the "Download" level itself, so mkdir needs cacheDir to exist already.
     */
    public final String getDownloadPath() {
        File downloadDir = new File(cacheDir, "Download");
        if (!downloadDir.exists()) {
            downloadDir.mkdir();
        }
        return downloadDir.getAbsolutePath();
    }
}
