package analytics.common;

/**
 * Stand-in for the Umeng internal traffic record: bytes down and up, each marked once set.
 */
public class Traffic {

    public int downloadTraffic;
    public int uploadTraffic;
    private boolean downloadTrafficSet;
    private boolean uploadTrafficSet;

    public void markDownloadTrafficSet() {
        downloadTrafficSet = true;
    }

    public void markUploadTrafficSet() {
        uploadTrafficSet = true;
    }
}
