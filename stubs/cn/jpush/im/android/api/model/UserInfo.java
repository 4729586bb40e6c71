/** Stand-in for the JMessage IM SDK (not served by any registry): a user's name, nickname and extra fields. */
package cn.jpush.im.android.api.model;

import java.util.HashMap;
import java.util.Map;

public class UserInfo {

    /** updateMyInfo 要更新的字段 */
    public enum Field {
        /**
         * Only three fields here; the SDK's UserInfo.Field also names birthday, signature, gender,
         * region and address, among others.
         */
        nickname,
        extras,
        all
    }

    private final String userName;
    private String nickname = "";
    private final Map<String, String> extras = new HashMap<>();

    UserInfo(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getExtra(String key) {
        return extras.get(key);
    }

    public void setUserExtras(String key, String value) {
        extras.put(key, value);
    }

    UserInfo copy() {
        UserInfo copy = new UserInfo(userName);
        copy.update(Field.all, this);
        return copy;
    }

    void update(Field field, UserInfo from) {
        if (field == Field.nickname || field == Field.all) {
            nickname = from.nickname;
        }
        if (field == Field.extras || field == Field.all) {
            extras.clear();
            extras.putAll(from.extras);
        }
    }

    @Override
    public String toString() {
        return "UserInfo{userName='" + userName + "', nickname='" + nickname + "'}";
    }
}
