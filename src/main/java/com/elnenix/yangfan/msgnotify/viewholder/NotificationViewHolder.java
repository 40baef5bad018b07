/*
 * Binds one push notification into a list row built from the notification item layout. It fills
 * the title, the formatted push time and the sender name, and picks a read or unread icon from the
 * click history recorded for the message's action type and id.
 */
package com.elnenix.yangfan.msgnotify.viewholder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnefen.android.util.DateUtil;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.ClickHistoryHelper;
import com.elnenix.yangfan.http.bean.PushMsgBean;

public class NotificationViewHolder extends BaseViewHolder<PushMsgBean> {

    public NotificationViewHolder(ViewGroup container) {
        super(container, R.layout.item_notification_layout);
    }

    @Override
    public void setData(PushMsgBean data) {
        ((TextView)$(R.id.title)).setText(data.getTitle());
        ((TextView)$(R.id.date)).setText(DateUtil.getComDateTimeStr(data.getPushTime()));
        ((TextView)$(R.id.create_by)).setText(data.getPushUserName());
        if (hasRead(data)) {
            ((ImageView)$(R.id.msg_icon)).setImageResource(R.drawable.my_notice_read);
        }else {
            ((ImageView)$(R.id.msg_icon)).setImageResource(R.drawable.my_notice_unread);
        }
    }

    private boolean hasRead(PushMsgBean bean) {
        // The bean's action info must be non-null, because its action type is read before the
        // history lookup.
        if (ClickHistoryHelper.checkReadStatus(bean.getActionInfo().getActionType(), bean.getId())) {
            return true;
        }
        return false;
    }
}
