/*
 * Serializable record of one app as stored locally, which LocalBeanMapper.toDetailBean converts
 * field by field into a DetailBean. The address fields hold names relative to the app's own
 * folder, which the mapper builds from resId. The version and detail picture fields are optional
 * and are copied only when non-empty.
 */
package app.vsg3.com.hsgame.homeModule.local;

import java.io.Serializable;

public class LocalAppDetail implements Serializable{

	private static final long serialVersionUID = 576417574L;
	
	private String applicationDesc;
	private String downloadCount;
	/**
	 * A relative name; the mapper puts it under the folder built from resId, the same prefix it
	 * uses for apkAddr.
	 */
	private String iconAddr;
	private String apkAddr;
	private int applyLabel;
	private long type;
	private String name;
	private String apkSize;
	/**
	 * Names the app's folder under the apk directory, so it shapes every address the mapper
	 * derives, and it is also copied unchanged as the DetailBean resId.
	 */
	private String resId;
	private String oneFamous;
	
	/**
	 * One or more picture file names; the mapper splits them with AppUtils.splitPipe, places each
	 * under the pic subfolder of the resId folder and joins them again.
	 */
	private String detailPicName;
	/**
	 * A null or empty value leaves the DetailBean's own version untouched, and the same holds for
	 * versionDesc.
	 */
	private String version;
	private String versionDesc;
	
	public String getApplicationDesc() {
		return applicationDesc;
	}

	public void setApplicationDesc(String applicationDesc) {
		this.applicationDesc = applicationDesc;
	}

	public String getDownloadCount() {
		return downloadCount;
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

	public String getApkAddr() {
		return apkAddr;
	}

	public void setApkAddr(String apkAddr) {
		this.apkAddr = apkAddr;
	}

	public int getApplyLabel() {
		return applyLabel;
	}

	public void setApplyLabel(int applyLabel) {
		this.applyLabel = applyLabel;
	}

	public long getType() {
		return type;
	}

	public void setType(long type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getApkSize() {
		return apkSize;
	}

	public void setApkSize(String apkSize) {
		this.apkSize = apkSize;
	}

	public String getResId() {
		return resId;
	}

	public void setResId(String resId) {
		this.resId = resId;
	}

	public String getOneFamous() {
		return oneFamous;
	}

	public void setOneFamous(String oneFamous) {
		this.oneFamous = oneFamous;
	}

	public String getDetailPicName() {
		return detailPicName;
	}

	public void setDetailPicName(String detailPicName) {
		this.detailPicName = detailPicName;
	}

	public String getVersion() {
		return version;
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

	/**
	 * detailPicName, version and versionDesc are not printed.
	 */
	@Override
	public String toString() {
		return "List [applicationDesc = " + applicationDesc
				+ ", downloadCount = " + downloadCount + ", iconAddr = "
				+ iconAddr + ", iosUrl = " + ", apkAddr = " + apkAddr
				+ ", applyLabel = " + applyLabel + ", type = " + type
				+ ", name = " + name + ", apkSize = " + apkSize + ", resId = "
				+ resId + ", oneFamous = " + oneFamous + "]";
	}
}
