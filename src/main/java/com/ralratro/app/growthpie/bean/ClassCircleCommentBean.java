/*
 * Holds one comment's names, text and id; the names and text can be read and written, but id can
 * only be written, so it cannot be read back through this class.
 */
package com.ralratro.app.growthpie.bean;

public class ClassCircleCommentBean {

    private String callback_name;
    private String parent_name;
    private String content;
    private int id;

    public String getCallback_name() {
        return callback_name;
    }

    public void setCallback_name(String callback_name) {
        this.callback_name = callback_name;
    }

    public String getParent_name() {
        return parent_name;
    }

    public void setParent_name(String parent_name) {
        this.parent_name = parent_name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(int id) {
        this.id = id;
    }
}
