/*
 * Subject column that adds a name, a picture address and a description to SubjectBean's id and app
 * list. It defines no equality of its own, so two subjects match when their class and id match,
 * which is what FoundBean.contains and add rely on.
 */
package app.vsg3.com.velverix.homeModule.beans;

/**
 * 栏目基本信息
 *
 */
public class FoundSubjectBean extends SubjectBean {

    private static final long serialVersionUID = 823852716273610465L;
    /**
     * 栏目名称
     */
    private String subjectName;
    /**
     * 栏目图片
     */
    private String subjectPicAddr;
    /**
     * 栏目描述
     */
    private String subjectDesc;


    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getSubjectPicAddr() {
        return subjectPicAddr;
    }

    public void setSubjectPicAddr(String subjectPicAddr) {
        this.subjectPicAddr = subjectPicAddr;
    }

    public String getSubjectDesc() {
        return subjectDesc;
    }

    public void setSubjectDesc(String subjectDesc) {
        this.subjectDesc = subjectDesc;
    }

}
