/*
 * Serializable wrapper that holds a list of locally stored LocalAppDetail entries and prints them
 * through their own toString.
 */
package app.vsg3.com.hsgame.homeModule.local;

import java.io.Serializable;
import java.util.List;

public class LocalAppInfoList implements Serializable {
	private static final long serialVersionUID = 1739825198L;
	
	private List<LocalAppDetail> infos; 

	public List<LocalAppDetail> getInfos() {
		return infos;
	}

	public void setInfos(List<LocalAppDetail> infos) {
		this.infos = infos;
	}

	@Override
	public String toString() {
		return "AppinfoBean [info = " + infos + "]";
	}
}
