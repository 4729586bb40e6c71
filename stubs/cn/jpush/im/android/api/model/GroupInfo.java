/** Stand-in for the JMessage IM SDK (not served by any registry): a group, its name, description and member user names. */
package cn.jpush.im.android.api.model;

import java.util.ArrayList;
import java.util.List;

public class GroupInfo {

    final long groupId;
    final String groupName;
    final String groupDescription;
    final String owner;
    final List<String> members = new ArrayList<>();

    GroupInfo(long groupId, String groupName, String groupDescription, String owner) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupDescription = groupDescription;
        this.owner = owner;
        members.add(owner);
    }

    public String getGroupName() {
        return groupName;
    }

    @Override
    public String toString() {
        return "GroupInfo{groupId=" + groupId + ", groupName='" + groupName + "'}";
    }
}
