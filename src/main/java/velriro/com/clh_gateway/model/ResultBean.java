package velriro.com.clh_gateway.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Result of a file upload. isSuccess has no accessor, so callers cannot read or set it through
 * this class.
 */
public class ResultBean implements Serializable {
    private String fileId;
    private String fileUrl;
    private String isSuccess;
    /**
     * Maps a file URL to a Long value per file.
     */
    private HashMap<String,Long> fileUrlMap;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public HashMap<String, Long> getFileUrlMap() {
        return fileUrlMap;
    }

    public void setFileUrlMap(HashMap<String, Long> fileUrlMap) {
        this.fileUrlMap = fileUrlMap;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
