/*
 * Builds a row of live-player action controls (send comment, pay, love, praise) from one inflated
 * layout and forwards their clicks to a single OnLiveActionPlayListener. The constructor inflates
 * and wires every view at once, so the update and show methods can be called right after
 * construction. getActionView hands the root to a caller that places it in a LinearLayout. Clicks
 * that arrive before setOnActionPlayListener is called are dropped.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnefen.android.helper.StringHelper;
import com.elnenix.yangfan.R;

public class LiveAcionView implements View.OnClickListener
{
    private Context mContext;
    private View mLiveActionView;
    private ImageView mPraiseIv;
    private TextView mPraiseCount;
    private TextView mLoveCount;
    private RelativeLayout mPraise;
    private RelativeLayout mLove;
    private ImageView mSbPlayerPay;
    private ImageView mSbPlayerSendMessage;
    private OnLiveActionPlayListener mActionPlayListener;


    public LiveAcionView(Context context)
    {
        mContext = context;
        createActionView();
    }

    private void createActionView()
    {
        // Inflated with no parent, so the root has no layout params until getActionView supplies
        // them.
        mLiveActionView = View.inflate(mContext, R.layout.live_aciton_layout, null);
        mSbPlayerSendMessage = (ImageView) mLiveActionView.findViewById(R.id.sb_player_send_message);
        mSbPlayerSendMessage.setOnClickListener(this);
        mSbPlayerPay = (ImageView) mLiveActionView.findViewById(R.id.sb_player_pay);
        // The pay button starts hidden, and nothing in this class makes it visible again. It still
        // routes clicks to pay().
        mSbPlayerPay.setVisibility(View.GONE);
        mSbPlayerPay.setOnClickListener(this);
        mLove = (RelativeLayout) mLiveActionView.findViewById(R.id.rl_player_love);
        mLove.setOnClickListener(this);
        mLoveCount = (TextView) mLiveActionView.findViewById(R.id.tv_player_love_count);
        mPraise = (RelativeLayout) mLiveActionView.findViewById(R.id.rl_player_praise);
        mPraise.setOnClickListener(this);
        mPraiseIv = (ImageView)mLiveActionView.findViewById(R.id.tv_player_praise_Iv);
        mPraiseCount = (TextView) mLiveActionView.findViewById(R.id.tv_player_praise_count);
    }

    public View getActionView()
    {
        if (mLiveActionView != null)
        {
            // Width wraps content and height fills the parent. These are LinearLayout params, so
            // the returned view is sized for a LinearLayout parent. They are rebuilt on every
            // call.
            LinearLayout.LayoutParams liveActionLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mLiveActionView.setLayoutParams(liveActionLp);
        }
        return mLiveActionView;
    }

    @Override
    public void onClick(View v)
    {
        // Without a listener, every click is ignored rather than queued.
        if (mActionPlayListener == null)
        {
            return;
        }
        // Dispatch is by view id. Any id other than the four wired ones falls through and does
        // nothing.
        int id = v.getId();
        if (id == R.id.sb_player_send_message)
        {
            mActionPlayListener.sendComments();
        }
        else if (id == R.id.sb_player_pay)
        {
            mActionPlayListener.pay();
        }
        else if (id == R.id.rl_player_love)
        {
            mActionPlayListener.love();
        }
        else if (id == R.id.rl_player_praise)
        {
            mActionPlayListener.praise();
        }
    }

    public void setOnActionPlayListener(OnLiveActionPlayListener listener)
    {
        mActionPlayListener = listener;
    }


    public void updateLoveCount(int count)
    {
        // A zero or negative count hides the label. The text is still updated, so it is current if
        // the count later turns positive.
        mLoveCount.setVisibility(count <= 0 ? View.GONE : View.VISIBLE);
        mLoveCount.setText(StringHelper.getUIFormatCount(count));
    }

    public void updatePraiseView(boolean praise, long count)
    {
        // The praise flag alone picks the pressed or the normal drawable, regardless of the count.
        mPraiseIv.setImageResource(praise ? R.drawable.dk_action_praise_press : R.drawable.dk_action_praise_normal);
        mPraiseCount.setVisibility(count <= 0 ? View.GONE : View.VISIBLE);
        mPraiseCount.setText(StringHelper.getUIFormatCount(count));
    }

    public void showPraiseView(boolean show)
    {
        // Hides the whole praise container, icon and count together.
        mPraise.setVisibility(show ? View.VISIBLE : View.GONE);
    }
    public void showCommentsView(boolean show)
    {
        mSbPlayerSendMessage.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Callbacks for the four action controls, each fired from onClick by view id.
     */
    public interface OnLiveActionPlayListener
    {
        void sendComments();

        void pay();

        void love();

        void praise();
    }
}
