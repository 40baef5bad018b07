/*
 * Shows one notice at a time in a banner. A notice can be a structured notice bean, plain text, or
 * "shake" text tied to a message id. showNotice drops beans that are inactive or that the user
 * already closed (a NoticeDao lookup). It then picks the title from the inline, external or
 * program link that matches the operatetype, and stores the bean. A tap on the banner switches on
 * the same operatetype to open a screen. The close button hides the banner and saves a closed
 * record, so that notice id is rejected later. The shared noticeBean and msgid decide what a tap,
 * a close and a dismiss do; visibility changes reach the Callback only on real transitions.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.NoticeDao;
import com.elnenix.yangfan.db.entity.NoticeEntity;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.js.H5NoticeMsgBean;
import com.elnenix.yangfan.interactive.InteractiveUrlManager;

public class ChannelNoticeBanner extends LinearLayout implements View.OnClickListener {
    private ImageView closeBtn;
    private ImageView noticeIconIv;
    private TextView noticeTv;
    /**
     * The structured notice now shown. It is null while the banner shows plain or shake text, so a
     * tap does nothing and a close records nothing.
     */
    private H5NoticeMsgBean noticeBean;
    private Callback callback;
    /**
     * Id of the shake notice now shown. Only dissmissShakeNotice compares against it, and every
     * other show method clears it.
     */
    private String msgid;
    private String channelId;
    private String channelName;

    public ChannelNoticeBanner(Context context) {
        super(context);
        initView(context);
    }

    public ChannelNoticeBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ChannelNoticeBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    /**
     * Every constructor calls this, so the child views and click listeners exist before any show
     * or close call.
     */
    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.channel_notice_banner, this);
        noticeIconIv = (ImageView) findViewById(R.id.icon_iv);
        noticeTv = (TextView) findViewById(R.id.notice_tv);
        closeBtn = (ImageView) findViewById(R.id.close_btn);

        // The banner body and the close button share onClick and are told apart by view id.
        findViewById(R.id.banner_rl).setOnClickListener(this);
        closeBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.banner_rl) {
            // banner点击事件
            if (noticeBean != null) {
                // noticeBean is only stored by showNotice, and only after the link bean for its
                // operatetype was non-null. For example, with code 1 the inline link bean read
                // below was present when the notice was stored.
                switch (noticeBean.getOperatetype()) {
                    case 1:
                        GotoActivityHelper.gotoChannelDetailAcitivity(getContext(), noticeBean.getInlineLinkBean().getId());
                        break;
                    case 2:
                        GotoActivityHelper.gotoProgramDetailAcitivity(getContext(), noticeBean.getInlineLinkBean().getId());
                        break;
                    case 3:
                        GotoActivityHelper.gotoShowFullScreenActivity(getContext(), noticeBean.getInlineLinkBean().getId());
                        break;
                    case 9:
                        break;
                    // Codes 4 and 7 open the external URL together with its share data; codes 22
                    // to 24 below open the URL without share data.
                    case 4:
                    case 7:
                        if (noticeBean.getExterLinkBean() != null) {
                            GotoActivityHelper.gotoOutLinkWebAcitivity(getContext(), noticeBean.getExterLinkBean().getUrl(), noticeBean.getExterLinkBean().getShareDataBean());
                        }
                        break;
                    case 26:
                        GotoActivityHelper.gotoScoopDetailActivity(getContext(), noticeBean.getInlineLinkBean().getId());
                        break;
                    case 6:
                        GotoActivityHelper.gotoPlayVideoActivity(getContext(), noticeBean.getInlineLinkBean().getId());
                        break;
                    case 14:
                        GotoActivityHelper.gotoSubjectDetailActivity(getContext(), noticeBean.getInlineLinkBean().getId());
                        break;

                    case 22:
                    case 23:
                    case 24:
                        if (noticeBean.getExterLinkBean() != null) {
                            GotoActivityHelper.gotoInforHtmlActivity(getContext(), noticeBean.getExterLinkBean().getUrl());
                        }
                        break;
                    case 25:
                        InteractiveUrlManager.openActivityInfoPage(getContext(), noticeBean.getInlineLinkBean().getId());
                        break;
                    // Codes 10 and 8 both use the program info's programId: 10 opens full screen
                    // and 8 opens the detail page.
                    case 10:
                        if (noticeBean.getProgramInfoBean() != null) {
                            GotoActivityHelper.gotoShowFullScreenActivity(getContext(), noticeBean.getProgramInfoBean().getProgramId());
                        }
                        break;
                    case 8:
                        if (noticeBean.getProgramInfoBean() != null) {
                            GotoActivityHelper.gotoProgramDetailAcitivity(getContext(), noticeBean.getProgramInfoBean().getProgramId());
                        }
                        break;
                    case 15:
                        GotoActivityHelper.doLinkDataRedirect(getContext(), noticeBean.getInlineLinkBean().getId());
                        break;
                    default:
                        Toast.makeText(getContext(), R.string.unknown_type_tip, Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        } else if (id == R.id.close_btn) {
            // Hide first, then persist the closed flag. onNoticeManualClosed does nothing for text
            // or shake notices because noticeBean is null for them.
            closeBanner();
            onNoticeManualClosed();
        }
    }

    /**
     * The text is always replaced, but the callback fires only when the banner goes from not
     * visible to visible. A second notice that replaces the first does not report again.
     */
    private void showBanner(String notice) {
        synchronized (this) {
            noticeTv.setText(notice);
            if (getVisibility() != VISIBLE) {
                if (callback != null) {
                    callback.onShowStateChanged(true);
                }
            }
            setVisibility(VISIBLE);
        }
    }

    /**
     * Reports false only on a VISIBLE to GONE change. It does not clear noticeBean or msgid;
     * callers that need that clear the fields themselves.
     */
    public void closeBanner() {
        synchronized (this) {
            if (getVisibility() == VISIBLE) {
                if (callback != null) {
                    callback.onShowStateChanged(false);
                }
            }
            setVisibility(GONE);
        }

    }

    /* ==================================数据处理======================================= */
    public void showNotice(H5NoticeMsgBean h5NoticeMsgBean) {
        KLog.d(JSON.toJSONString(h5NoticeMsgBean));
        synchronized (this) {
            String title;
            KLog.d("noticeBean:" + (h5NoticeMsgBean == null ? "null" : h5NoticeMsgBean.getId()));
            // Besides rejecting the bean, validateNotice may close the banner when the bean marks
            // the notice on screen as inactive.
            if (!validateNotice(h5NoticeMsgBean)) {
                return;
            }
            // Choose the title source by operatetype. For example, type 24 with a null external
            // link bean returns here: the banner and the previous noticeBean stay as they were.
            switch (h5NoticeMsgBean.getOperatetype()) {
                case 1:
                case 2:
                case 3:
                case 26:
                case 6:
                case 14:
                case 25:
                case 15: {
                    if (h5NoticeMsgBean.getInlineLinkBean() != null) {
                        title = h5NoticeMsgBean.getInlineLinkBean().getMsgtitle();
                    } else {
                        return;
                    }
                    break;
                }
                case 22:
                case 23:
                case 24:
                case 4:
                case 7: {

                    if (h5NoticeMsgBean.getExterLinkBean() != null) {
                        title = h5NoticeMsgBean.getExterLinkBean().getMsgTitle();
                    } else {
                        return;
                    }
                    break;
                }
                case 8:
                case 10: {
                    if (h5NoticeMsgBean.getProgramInfoBean() != null) {
                        title = h5NoticeMsgBean.getProgramInfoBean().getMsgTitle();
                    } else {
                        return;
                    }
                    break;
                }
                default:
                    return;
            }
            // Clearing msgid means a later dismiss for an older shake id can no longer close this
            // notice.
            msgid = null;
            noticeBean = h5NoticeMsgBean;
            showBanner(title);
        }
    }

    public void showTextNotice(String text) {
        synchronized (this) {
            // Clearing both fields makes taps do nothing and stops a close from writing a record.
            noticeBean = null;
            msgid = null;
            KLog.d(text);
            showBanner(text);
        }

    }

    /**
     * Clears the text only when it matches, but closes the banner either way, so any notice on
     * screen is hidden.
     */
    public void closeTextNotice(String text) {
        synchronized (this) {
            KLog.d(text);
            if (noticeTv.getText().toString().equals(text)) {
                noticeTv.setText("");
            }
            closeBanner();
        }
    }

    public void showShakeNotice(String text, String id) {
        synchronized (this) {
            noticeBean = null;
            // Store the id so that only a dissmissShakeNotice call with the same id closes this
            // banner.
            msgid = id;
            KLog.d(text);
            showBanner(text);
        }
    }

    public void dissmissShakeNotice(String fromMsgId) {
        synchronized (this) {
            // A null or empty msgid never matches. Clearing it after closing turns a repeated
            // dismiss into a no-op.
            if (!TextUtils.isEmpty(msgid) && msgid.equals(fromMsgId)) {
                closeBanner();
                msgid = null;
            }
        }
    }

    /**
     * 是否已过期 是否已被当前用户手动关闭
     */
    private boolean validateNotice(H5NoticeMsgBean noticeBean) {
        if (noticeBean == null) {
            return false;
        }
        // An isactive of "0" is never shown. If it has the same id as the notice on screen, that
        // notice is closed and forgotten.
        if ("0".equals(noticeBean.getIsactive())) {
            if (this.noticeBean != null && this.noticeBean.getId().equals(noticeBean.getId())) {
                //当前正显示的通知更新为失效状态，则关闭
                closeBanner();
                this.noticeBean = null;
            }
            return false;
        }
        // A stored record with closed == 1 means the user dismissed this id earlier. With no
        // record, or any other value, the notice is shown.
        NoticeEntity noticeEntity = NoticeDao.getDao().getNoticeById(noticeBean.getId());
        if (noticeEntity != null) {
            if (noticeEntity.getClosed() == 1) {
                //已经被用户手动关闭，不显示
                KLog.d("已被用户手动关闭过，不显示:" + noticeBean.getId());
                return false;
            }
        }
        return true;
    }

    private void onNoticeManualClosed() {
        if (noticeBean != null) {
            KLog.d("公告类消息 用户手动关闭:" + noticeBean.getId());
            // Delete before insert, so the earlier record for this id is replaced by one flagged
            // 1, which validateNotice checks.
            NoticeDao.getDao().deleteById(noticeBean.getId());
            NoticeDao.getDao().insertNoticeEntity(new NoticeEntity(noticeBean, 1));
            noticeBean = null;
        }
    }

    /**
     * Receives true when the banner becomes visible and false when it goes from visible to gone.
     */
    public interface Callback {
        void onShowStateChanged(boolean isShow);
    }
}
