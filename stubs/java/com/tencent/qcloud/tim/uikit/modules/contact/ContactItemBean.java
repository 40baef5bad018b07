// Stands in for com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean (Tencent TUIKit): one row of the
// contact list, passed to the profile screen as the "content" extra.
package com.tencent.qcloud.tim.uikit.modules.contact;

import android.text.TextUtils;

import java.io.Serializable;

public class ContactItemBean implements Serializable {
    private String id;
    private String nickname;

    public ContactItemBean(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /** The nickname, or the id when there is none. */
    public String getDisplayName() {
        return TextUtils.isEmpty(nickname) ? id : nickname;
    }
}
