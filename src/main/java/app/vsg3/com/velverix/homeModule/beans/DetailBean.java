/*
 * Describes one downloadable app. Raw server values are stored as given, and several getters
 * decorate them for display: they add a size unit, a download-count suffix, a popularity prefix
 * and degree sign, or a version prefix, and they format the modification time. Flags and a list of
 * integer picture ids mark local entries. Identity is the resource id: check accepts a bean only
 * with a non-empty resId, and equals and hashCode compare only resId.
 */
package app.vsg3.com.velverix.homeModule.beans;

import app.vsg3.com.velverix.util.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 应用详情
 *
 */
public class DetailBean implements Serializable {

    /**
     * 版本
     */
    private static final String VERSION = "V";
    /**
     * 下载数量
     */
    private static final String DOWNLOAD_COUNT = "万人安装";
    /**
     * 兆
     */
    private static final String MB = "M";
    /**
     * 热度
     */
    private static final String TEMPERATURE_EX = "热度";
    /**
     * 度
     */
    private static final String TEMPERATURE = "°";
    private static final long serialVersionUID = 6453587679710215323L;
    /**
     * 资源ID
     */
    private String resId;
    /**
     * APK名称
     */
    private String name;
    /**
     * APK图标地址
     */
    private String iconAddr;
    /**
     * 版本
     */
    private String version;
    /**
     * APK大小
     */
    private String apkSize;
    /**
     * APK下载地址
     */
    private String apkAddr;
    /**
     * 下载量
     */
    private String downloadCount;
    /**
     * 热度
     */
    private String popularity;
    /**
     * 一句话简介
     */
    private String oneFamous;
    /**
     * 应用描述
     */
    private String applicationDesc;
    /**
     * 应用描述详情图片地址
     */
    private String detailPicAddr;
    /**
     * 版本描述
     */
    private String versionDesc;
    /**
     * 修改时间
     */
    private double modifyTime;
    /**
     * Defaults to false. FoundBean.isLocalData reads this flag from the first app of its first
     * subject.
     */
    private boolean isLocalData = false;

    /**
     * 本地图片数组
     */
    private ArrayList<Integer> localpicList = new ArrayList<Integer>();
    private boolean isLocalPic = false;
    private int local_defualt_icon;

    public int getLocal_defualt_icon() {
        return local_defualt_icon;
    }

    public void setLocal_defualt_icon(int local_defualt_icon) {
        this.local_defualt_icon = local_defualt_icon;
    }

    public ArrayList<Integer> getLocalpicList() {
        return localpicList;
    }

    public void setLocalpicList(ArrayList<Integer> localpicList) {
        this.localpicList = localpicList;
    }

    public boolean isLocalPic() {
        return isLocalPic;
    }

    public void setLocalPic(boolean isLocalPic) {
        this.isLocalPic = isLocalPic;
    }

    public String getApkAddr() {
        return apkAddr;
    }

    public void setApkAddr(String apkAddr) {
        this.apkAddr = apkAddr;
    }

    public String getApkSize() {
        // Appends the unit to the stored text, e.g. "12.5" becomes "12.5M". The stored value
        // itself keeps no unit.
        return apkSize + MB;
    }

    public void setApkSize(String apkSize) {
        this.apkSize = apkSize;
    }

    public String getApplicationDesc() {
        return applicationDesc;
    }

    public void setApplicationDesc(String applicationDesc) {
        this.applicationDesc = applicationDesc;
    }

    public String getDetailPicAddr() {
        return detailPicAddr;
    }

    public void setDetailPicAddr(String detailPicAddr) {
        this.detailPicAddr = detailPicAddr;
    }

    public String getDownloadCount() {
        // Returns the stored count followed by the DOWNLOAD_COUNT suffix, so "3" yields "3" plus
        // that suffix.
        return downloadCount + DOWNLOAD_COUNT;
    }

    public void setDownloadCount(String downloadCount) {
        this.downloadCount = downloadCount;
    }

    public String getIconAddr() {
        return iconAddr;
    }

    public void setIconAddr(String iconAddr) {
        this.iconAddr = iconAddr;
    }

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOneFamous() {
        return oneFamous;
    }

    public void setOneFamous(String oneFamous) {
        this.oneFamous = oneFamous;
    }

    public String getPopularity() {
        // Wraps the value as TEMPERATURE_EX + value + TEMPERATURE, e.g. "85" yields the prefix
        // followed by "85°".
        return TEMPERATURE_EX + popularity + TEMPERATURE;
    }

    public void setPopularity(String popularity) {
        this.popularity = popularity;
    }

    public String getVersion() {
        // Prefixes "V", so "1.2.0" becomes "V1.2.0". Because this is string concatenation, a null
        // version yields "Vnull" rather than an exception.
        return VERSION + version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    public void setVersionDesc(String versionDesc) {
        this.versionDesc = versionDesc;
    }

    public String getModifyTime() {
        // The stored double is cast to long before formatting, which drops any fraction (1.9
        // becomes 1). AppUtils.formatDate turns that long into the returned text.
        return AppUtils.formatDate((long) modifyTime);
    }

    public void setModifyTime(double modifyTime) {
        this.modifyTime = modifyTime;
    }

    public boolean isLocalData() {
        return isLocalData;
    }

    public void setLocalData(boolean isLocalData) {
        this.isLocalData = isLocalData;
    }

    public static boolean check(DetailBean bean) {
        // Accepts only a non-null bean whose resId is neither null nor empty; no other field is
        // inspected.
        return bean != null && bean.getResId() != null && !"".equals(bean.getResId());
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Uses resId alone, matching equals, so two beans with the same resId hash alike whatever
        // their other fields hold.
        result = prime * result + resId.hashCode();
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        DetailBean other = (DetailBean) obj;
        // Beans are equal when their resIds are equal or both null; name, version and the rest are
        // ignored. This is what lets list contains and remove find an app by its id.
        if (resId == null ? other.resId != null : !resId.equals(other.resId))
            return false;
        return true;
    }
}
