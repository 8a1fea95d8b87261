/*
 * Holds one update-check result as it arrives inside a BaseEntity envelope: a published app
 * version, its file names, size, texts and update flags. All numbers and flags are boxed Integer
 * and Boolean, so any value that is never set stays null. Callers must check for null before
 * unboxing to int or boolean.
 */
package cn.ss.mubea_pad_ble.entity;

public class UpdateEntity {

    private String version;
    private Integer versionSort;
    private Integer fileSize;
    private String content;
    private String describe;
    /**
     * Read through getIsForceUpdate, which returns a Boolean; testing it directly in an if
     * statement throws NullPointerException when no value is set.
     */
    private Boolean isForceUpdate;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    private String creationTime;
    private String fileName;
    private String fileNameOSS;
    private Boolean isLastVersion;

    public String getFileNameOSS() {
        return fileNameOSS;
    }

    public void setFileNameOSS(String fileNameOSS) {
        this.fileNameOSS = fileNameOSS;
    }


    /**
     * The accessors keep the doubled "Is" from the field name, so the pair is
     * getIsIsShowUpdateDioLog and setIsIsShowUpdateDioLog.
     */
    public Boolean getIsIsShowUpdateDioLog() {
        return isIsShowUpdateDioLog;
    }

    public void setIsIsShowUpdateDioLog(Boolean isIsShowUpdateDioLog) {
        this.isIsShowUpdateDioLog = isIsShowUpdateDioLog;
    }

    private Boolean isIsShowUpdateDioLog;


    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Integer getVersionSort() {
        return versionSort;
    }

    public void setVersionSort(Integer versionSort) {
        this.versionSort = versionSort;
    }

    public Integer getFileSize() {
        return fileSize;
    }

    public void setFileSize(Integer fileSize) {
        this.fileSize = fileSize;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public Boolean getIsForceUpdate() {
        return isForceUpdate;
    }

    public void setIsForceUpdate(Boolean isForceUpdate) {
        this.isForceUpdate = isForceUpdate;
    }


    public String getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }

    /**
     * Returns null rather than false when no value was set.
     */
    public Boolean getIsLastVersion() {

        return isLastVersion;
    }

    public void setIsLastVersion(Boolean isLastVersion) {
        this.isLastVersion = isLastVersion;
    }

}
