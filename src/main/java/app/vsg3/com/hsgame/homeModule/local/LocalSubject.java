/*
 * Serializable subject record with its own app list, read by LocalBeanMapper.toFoundBean. That
 * method copies id, name and description unchanged and converts each app into a DetailBean.
 */
package app.vsg3.com.hsgame.homeModule.local;

import java.io.Serializable;
import java.util.List;

public class LocalSubject implements Serializable{
	
	private static final long serialVersionUID = 1831340114L;
	/**
	 * Must be non-null when the subject is passed to toFoundBean, which iterates over it without a
	 * check.
	 */
	private List<LocalAppDetail> apps;
	private int id;
	private String subjectName;
	private String subjectDesc;
	/**
	 * A file name only; toFoundBean prefixes it with the find picture folder.
	 */
	private String subjectPicAddr;
	private String subjectPicName;
	
	public List<LocalAppDetail> getApps() {
		return apps;
	}
	public void setApps(List<LocalAppDetail> apps) {
		this.apps = apps;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getSubjectName() {
		return subjectName;
	}
	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}
	public String getSubjectDesc() {
		return subjectDesc;
	}
	public void setSubjectDesc(String subjectDesc) {
		this.subjectDesc = subjectDesc;
	}
	public String getSubjectPicAddr() {
		return subjectPicAddr;
	}
	public void setSubjectPicAddr(String subjectPicAddr) {
		this.subjectPicAddr = subjectPicAddr;
	}
	public String getSubjectPicName() {
		return subjectPicName;
	}
	public void setSubjectPicName(String subjectPicName) {
		this.subjectPicName = subjectPicName;
	}
	@Override
	public String toString() {
		return "Info [applyList = " + apps + ", id = " + id + ", subjectName = "
				+ subjectName + ", subjectDesc = " + subjectDesc
				+ ", subjectPicAddr = " + subjectPicAddr + ", subjectPicName = "
				+ subjectPicName + "]";
	}
}
