package account;

/** A screen that downloads and installs the offered app version. */
public interface DownloadUpdateCallback {

    void downloadUpdate();
}
