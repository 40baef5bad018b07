// Stands in for com.tencent.imsdk.TIMMessageListener (Tencent IM SDK): receives new messages on the main thread.
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    /**
     * @return true to stop handing the messages to listeners added after this one
     */
    boolean onNewMessages(List<TIMMessage> msgs);
}
