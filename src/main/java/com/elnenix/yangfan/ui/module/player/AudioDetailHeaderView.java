/*
 * Builds the header of an audio detail page. It has share and tip buttons that pass clicks to an
 * OnUserOperateCallBack, and up to three rows of avatars of users who tipped. onBindData sends one
 * HTTP request for up to 36 tippers (PAGECOUNT * 3), but only when the audio's reward flag is 1.
 * On success, the listener fills the total-count label and splits the list into rows of 12 through
 * addUserIcon. If more than 36 users tipped and the third row is full, its last avatar becomes a
 * "more" icon.
 */
package com.elnenix.yangfan.ui.module.player;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.BaseOnResponseListener;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.AudioBean;
import com.elnenix.yangfan.http.bean.ContentOperateInfoBean;
import com.elnenix.yangfan.http.bean.GratuityBean;
import com.elnenix.yangfan.http.bean.GratuityUserBean;

import java.util.ArrayList;
import java.util.List;

public class AudioDetailHeaderView extends BaseItemModuleView {

  @BindView(R.id.shareWXBtn)
  TextView shareWXBtn;
  @BindView(R.id.shareWX_LL)
  LinearLayout shareWXLL;
  @BindView(R.id.shareFriendBtn)
  TextView shareFriendBtn;
  @BindView(R.id.shareFriend_LL)
  LinearLayout shareFriendLL;
  @BindView(R.id.shareWeiBoBtn)
  TextView shareWeiBoBtn;
  @BindView(R.id.shareWeiBo_LL)
  LinearLayout shareWeiBoLL;

  @BindView(R.id.giftBtn)
  TextView giftBtn;
  @BindView(R.id.gift_LL)
  LinearLayout giftLL;
  @BindView(R.id.giftCountTv)
  TextView giftCountTv;
  @BindView(R.id.img_line1)
  LinearLayout imgLine1;
  @BindView(R.id.img_line2)
  LinearLayout imgLine2;
  @BindView(R.id.img_line3)
  LinearLayout imgLine3;
  @BindView(R.id.giftIcon_LL)
  LinearLayout giftIconLL;

  private AudioBean mData;
  private ContentOperateInfoBean mOperateInfo;

  private OnUserOperateCallBack mCallback;


  /**
   * Total tipper count from the last reply. It stays 0 unless the server reports a positive total,
   * and replaceLastIconIfNeed compares it against 36.
   */
  private int curTotalUser = 0;
  private List<GratuityUserBean> curUserList = null;
  /**
   * Number of avatars per row. The request asks for three rows' worth (36), and addUserIcon caps
   * each row at this size.
   */
  private final int PAGECOUNT = 12;


  /**
   * Only stores the data. The bound views are not available until createView has inflated and
   * bound the layout, so onBindData must come after that.
   */
  public AudioDetailHeaderView(Context context, AudioBean data,
      ContentOperateInfoBean operateInfo) {
    super(context);
    mData = data;
    mOperateInfo = operateInfo;
  }

  /**
   * data 参数暂时不用
   */
  @Override
  public void onBindData(Object data) {
    // 获取打赏人员列表；
    getGiftUserList();
  }

  /**
   * Each click branch checks for null, so share and tip clicks do nothing until a callback is set
   * here.
   */
  public void setOnOperateCallBack(OnUserOperateCallBack callBack) {
    mCallback = callBack;
  }

  // 获取用户列表；
  private void getGiftUserList() {
    // Without audio data there is no channel or content id to query, so the avatar rows stay
    // untouched.
    if (mData == null) {
      return;
    }

    // Only content whose reward flag equals 1 loads tippers. Any other value skips the request
    // entirely.
    if (mData != null && mData.getRewardFlag() != 1) {
      // 不支持打赏的点播直接返回；
      return;
    }

    Request<BaseRespBean> req = HttpRequestManager.getInstance()
        .createGetGratuityRealtimeListRequest();
    List<NameValuePair> params = new ArrayList<>();
    params.add(new NameValuePair("channelId", mData.getChannelId()));
    params.add(new NameValuePair("contentId", mData.getId()));
    // Asks for exactly as many users as three full rows can show: 12 * 3 = 36.
    params.add(new NameValuePair("count", PAGECOUNT * 3));
    params.add(new NameValuePair("contentType", "vod"));
    HttpRequestManager.addRequestParams(req, params);
    // This listener only overrides onSuccess. It acts only when a body is present and parses into
    // a GratuityBean, so other replies leave the header without avatars.
    HttpRequestManager.getInstance()
        .addToRequestQueue(1002, req, new BaseOnResponseListener(){
          @Override
          protected void onSuccess(int what, BaseRespBean response) {
            super.onSuccess(what, response);
            if (response != null) {
              GratuityBean bean = response.parseData(GratuityBean.class);
              if (bean != null) {
                addGratuityUserView(bean.getTotalUser(), bean.getRows());
              }
            }
          }
        });
  }

  /**
   * Shows the count label only for a positive total, then splits the list by size. For example, 30
   * users gives rows of items 0–11, 12–23 and 24–29, while 10 users fills only the first row.
   * Views are appended and never cleared, so this expects to run once per header.
   */
  private void addGratuityUserView(int totalUser, List<GratuityUserBean> list) {
    if (totalUser > 0) {
      giftIconLL.setVisibility(View.VISIBLE);
      giftCountTv.setVisibility(View.VISIBLE);
      giftCountTv.setText(totalUser + "人已打赏");
      curTotalUser = totalUser;
    }
    if (list != null && list.size() > 0) {
      curUserList = list;
      int size = list.size();
      if (size <= PAGECOUNT) {
        addUserIcon(list, imgLine1);
      } else if (size > PAGECOUNT && size <= PAGECOUNT * 2) {
        addUserIcon(list.subList(0, PAGECOUNT), imgLine1);
        addUserIcon(list.subList(PAGECOUNT, size), imgLine2);
      } else if (size > PAGECOUNT * 2) {
        addUserIcon(list.subList(0, PAGECOUNT), imgLine1);
        addUserIcon(list.subList(PAGECOUNT, PAGECOUNT * 2), imgLine2);
        addUserIcon(list.subList(PAGECOUNT * 2, size), imgLine3);
        replaceLastIconIfNeed();
      }
    }
  }

  /**
   * Makes the row visible and appends at most PAGECOUNT avatars. The cap matters for the third
   * row, whose sublist runs to the end of the list and can exceed 12 if the server returns more
   * than 36 users. A null or empty list leaves the row as it was.
   */
  private void addUserIcon(List<GratuityUserBean> list, LinearLayout layout) {
    if (layout == null) {
      return;
    }
    if (list == null || list.size() <= 0) {
      return;
    }

    layout.setVisibility(View.VISIBLE);

    int size = list.size();
    if (size > PAGECOUNT) {
      // 如果大于PageCount，只取12个
      size = PAGECOUNT;
    }
    for (int i = 0; i < size; i++) {
      View childView = createSingleUserIcon(list.get(i));
      if (childView != null) {
        layout.addView(childView);
      }
    }
  }

  /**
   * Example: with a total of 50 and a third row holding 12 avatars, the child at index 11 is
   * removed and the more icon is appended, so the row still has 12. With a total of 36 or fewer,
   * or a third row shorter than 12, nothing changes.
   */
  private void replaceLastIconIfNeed() {
    // 显示更多图标；
    if (curTotalUser > PAGECOUNT * 3) {
      if (imgLine3.getVisibility() == View.VISIBLE) {
        if (imgLine3.getChildCount() == PAGECOUNT) {
          View moreView = getMoreView();
          if (moreView != null) {
            imgLine3.removeViewAt(PAGECOUNT - 1);
            imgLine3.addView(moreView);
          }
        }
      }
    }
  }

  /**
   * A null entry yields no view, and addUserIcon skips it, so a row can end up shorter than its
   * sublist.
   */
  private View createSingleUserIcon(GratuityUserBean bean) {
    if (bean != null) {
      return createSingleUserIcon(bean.getUserPhoto());
    }
    return null;
  }

  /**
   * Inflates one avatar cell without attaching it; addUserIcon attaches it afterwards. The image
   * is requested resized to 40dp in pixels, with the default logo shown as placeholder and on
   * error. An empty URL leaves the cell's layout image in place.
   */
  private View createSingleUserIcon(String imgUrl) {
    View itemView = LayoutInflater.from(mContext)
        .inflate(R.layout.video_detail_user_icon, null, false);
    if (itemView != null) {
      RoundCornerImageView view = itemView.findViewById(R.id.user_logo_icon);
      if (view != null && !TextUtils.isEmpty(imgUrl)) {
        int dp40 = CommonUtil.dp2px(mContext, 40);
        RequestOptions requestOptions = new RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.channel_logo_default_no_frame)
            .error(R.drawable.channel_logo_default_no_frame)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // Glide is given the application context, so the load is not tied to an activity's
        // lifecycle.
        Glide.with(AppApplication.getApp().getApplicationContext())
            .load(ImageProcessHelper.getResizedWidthImgUrl(imgUrl, dp40)).apply(requestOptions).into(view);
      }
    }
    return itemView;
  }

  /**
   * Uses the same cell layout as an avatar, so the more icon takes the same space in the row.
   */
  private View getMoreView() {
    View itemView = LayoutInflater.from(mContext)
        .inflate(R.layout.video_detail_user_icon, null, false);
    if (itemView != null) {
      RoundCornerImageView view = itemView.findViewById(R.id.user_logo_icon);
      if (view != null) {
        view.setImageResource(R.drawable.gift_more_icon);
      }
    }
    return itemView;
  }

  @OnClick({R.id.shareWX_LL, R.id.shareFriend_LL, R.id.shareWeiBo_LL, R.id.gift_LL,
      R.id.giftIcon_LL})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.shareWX_LL:
        if (mCallback != null) {
          mCallback.shareToWC(); // 分享到微信
        }
        break;
      case R.id.shareFriend_LL:
        if (mCallback != null) {
          mCallback.shareToPYQ(); // 分享到朋友圈
        }
        break;
      case R.id.shareWeiBo_LL:
        if (mCallback != null) {
          mCallback.shareToWB(); // 分享到微博
        }
        break;

      case R.id.gift_LL: // 我要打赏
        if (mCallback != null) {
          mCallback.doReward();
        }
        break;
      case R.id.giftIcon_LL: // 跳转至打赏页面
        // Nothing happens if no H5 base URL is stored. The path is appended directly to the base,
        // so for base B and audio id 7 the page opened is B followed by "article/reward.html?a=7".
        SettingDao dao = SettingDao.getDao();
        String h5BaseUrl = dao.getKeyValue(ConfigType.KEY_H5_BASE_URL, "");
        if (!TextUtils.isEmpty(h5BaseUrl)) {
          String jumpUrl = "article/reward.html?a=%s";
          jumpUrl = String.format("%s" + jumpUrl, h5BaseUrl, mData.getId());
          GotoActivityHelper.gotoComWebPage(mContext, jumpUrl, false);
        }
        break;
    }
  }

  @Override
  protected int getLayoutRes() {
    return R.layout.audio_detail_header_view_layout;
  }
}
