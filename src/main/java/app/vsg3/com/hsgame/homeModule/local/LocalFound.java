/*
 * Serializable wrapper that holds a list of LocalSubject entries, each with its own apps and
 * picture name.
 */
package app.vsg3.com.hsgame.homeModule.local;

import java.io.Serializable;
import java.util.List;

public class LocalFound implements Serializable{
	private static final long serialVersionUID = 1831340114L;
	
	private List<LocalSubject> subjects;

	public List<LocalSubject> getSubjects() {
		return subjects;
	}

	public void setSubjects(List<LocalSubject> subjects) {
		this.subjects = subjects;
	}

	@Override
	public String toString() {
		return "LocalFoundBean [applyList=" + subjects + "]";
	}
}
