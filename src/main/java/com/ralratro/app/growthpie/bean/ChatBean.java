/*
 * Represents one chat message for display. The constructor sets sender avatar, nickname, text
 * content, content image, item type and creation time; imgLink, localPath and id start as null or
 * 0 and are filled later by setters.
 */
package com.ralratro.app.growthpie.bean;

public class ChatBean {

    /**
     * Read back through getItemType to tell kinds of item apart; the class itself gives its values
     * no meaning.
     */
    private int itemType;
    private long createTime;
    private String headerImg;
    private String content;
    private String nickName;
    private String imgLink;
    private String contentImg;
    /**
     * Writable after construction, so a message can gain a local path, link or id once known
     * without being rebuilt.
     */
    private String localPath;
    private int id;

    public ChatBean(String headerImg, String nickName, String content, String contentImg, int itemType, long createTime) {
        this.headerImg = headerImg;
        this.nickName = nickName;
        this.content = content;
        this.contentImg = contentImg;
        this.itemType = itemType;
        this.createTime = createTime;
    }

    public int getItemType() {
        return itemType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getHeaderImg() {
        return headerImg;
    }

    public String getContent() {
        return content;
    }

    public String getNickName() {
        return nickName;
    }

    public String getImgLink() {
        return imgLink;
    }

    public void setImgLink(String imgLink) {
        this.imgLink = imgLink;
    }

    public String getContentImg() {
        return contentImg;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
