/*
 * Builds one JSON record per user action (login, startup, view, click, like, consume, play time,
 * comment, share, search and others) and passes its string form to CollectBehaviorTask for upload.
 * Each public method posts a Runnable to BackgroudTaskManager. Inside it,
 * getDataJSONObjectWithExtInfo fills the fields common to every record: device code, cached device
 * ID, timestamp, IP, data version, user ID and stored coordinates. The method then adds bhv_type
 * plus its own fields, and notifyCollectBehaviors hands the string on. The single instance keeps
 * the application context and the cached device ID. Methods without a content ID argument read one
 * from ContentConfig when the Runnable runs, and skip the record when it is empty.
 */
package com.elnenix.yangfan.userbehavior;

import android.content.Context;
import android.text.TextUtils;

import com.galnefen.android.log.KLog;
import com.galnefen.android.task.BackgroudTaskManager;
import com.galnefen.android.util.DateUtil;
import com.galnefen.android.util.SPUtil;
import com.elnenix.library.tools.ToolPhoneInfo;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.data.UserData;

import org.json.JSONException;
import org.json.JSONObject;

import static com.elnenix.yangfan.userbehavior.BehaviorConstant.DATA_VERSION;
import static com.elnenix.yangfan.userbehavior.BehaviorConstant.TYPE_CANCEL_LIKE;
import static com.elnenix.yangfan.userbehavior.BehaviorConstant.TYPE_CLICK_HT;
import static com.elnenix.yangfan.userbehavior.BehaviorConstant.TYPE_COLLECT;
import static com.elnenix.yangfan.userbehavior.BehaviorConstant.TYPE_COMMENT;
import static com.elnenix.yangfan.userbehavior.BehaviorConstant.TYPE_CONSUME;
import static com.elnenix.yangfan.userbehavior.BehaviorConstant.TYPE_DETAIL_CLICK;
import static com.elnenix.yangfan.userbehavior.BehaviorConstant.TYPE_DETAIL_VIEW;
import static com.elnenix.yangfan.userbehavior.BehaviorConstant.TYPE_DISLIKE;
import static com.elnenix.yangfan.userbehavior.BehaviorConstant.TYPE_GRADE;
import static com.elnenix.yangfan.userbehavior.BehaviorConstant.TYPE_LIKE;
import static com.elnenix.yangfan.userbehavior.BehaviorConstant.TYPE_LOGIN;
import static com.elnenix.yangfan.userbehavior.BehaviorConstant.TYPE_REG;
import static com.elnenix.yangfan.userbehavior.BehaviorConstant.TYPE_SEARCH;
import static com.elnenix.yangfan.userbehavior.BehaviorConstant.TYPE_SEARCH_CLICK;
import static com.elnenix.yangfan.userbehavior.BehaviorConstant.TYPE_SHARE_HT;
import static com.elnenix.yangfan.userbehavior.BehaviorConstant.TYPE_STARTUP;
import static com.elnenix.yangfan.userbehavior.BehaviorConstant.TYPE_UNCOLLECT;
import static com.elnenix.yangfan.userbehavior.BehaviorConstant.TYPE_USED;
import static com.elnenix.yangfan.userbehavior.BehaviorConstant.TYPE_VIEW;

/**
 * 收集用户行为入口管理类
 */

public class CollectBehaviorManager {

    /**
     * Shared instance, created by the first getInstance call and never cleared in this class.
     */
    private static CollectBehaviorManager manager;

    /**
     * Holds the application context rather than an activity context, so keeping it in a static
     * singleton does not hold on to a screen.
     */
    private Context mContext;

    /**
     * Cache for the device ID; an empty value means it has not been fetched yet.
     */
    private String deviceId = "";

    private CollectBehaviorManager() {
        // Reads AppApplication.getApp(), so the application object must already exist when
        // getInstance is first called.
        mContext = AppApplication.getApp().getApplicationContext();
    }

    public static CollectBehaviorManager getInstance() {
        // The instance is created on the first call; later calls return the same object.
        if (manager == null) {
            manager = new CollectBehaviorManager();
        }
        return manager;
    }

    /**
     * 获取设备唯一标识，首次获取后缓存
     *
     * @return
     */
    private String getDeviceId() {
        // Fetches only while the cache is empty. If ToolPhoneInfo returns null or "", the lookup
        // is repeated for the next record instead of caching a blank.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = ToolPhoneInfo.getDeviceUniqueId(mContext);
        }
        return deviceId;
    }

    /**
     * 压入行为数据放入请求队列
     *
     * @param event
     */
    public void notifyCollectBehaviors(String event) {
        // Does not send anything itself. The string goes to the CollectBehaviorTask singleton,
        // which wraps it and queues the HTTP request.
        CollectBehaviorTask.getTask().startTask(event);
    }

    /**
     * 获取当前时间字符串
     *
     * @return
     */
    private String getCurrentTimeFormat() {
        // Second precision, so two events built within the same second get the same bhv_datetime.
        return DateUtil.formatMs2String(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 获取ip字符串
     *
     * @return
     */
    private String getIpString() {
        // Looked up again for every record, so a network change between events shows in the next
        // record.
        return ToolPhoneInfo.getIPAddress(AppApplication.getApp().getApplicationContext());
    }

    /**
     * 获取通用数据
     *
     * @return
     */
    private JSONObject getDataJSONObjectWithExtInfo() {
        // A JSONException skips the remaining puts, but the object is still returned with whatever
        // was added before. Callers therefore always receive a non-null object.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "behavior");
            jsonObject.put("device", "A"); // A 代表 android
            // prod_id is filled with the device ID from getDeviceId.
            jsonObject.put("prod_id", getDeviceId());
            // The timestamp is taken when the background Runnable builds the record, not when the
            // public method was called. A busy task pool therefore shifts it later.
            jsonObject.put("bhv_datetime", getCurrentTimeFormat());
            jsonObject.put("ip", getIpString());
            jsonObject.put("ver", DATA_VERSION);
            jsonObject.put("user_id", UserData.getInstance().getUserId());

            // Coordinates are read from SPUtil storage with "" as the default, so a record made
            // before any position is stored sends empty longitude and latitude. The casts assume
            // the stored values are strings.
            String longitude = (String) SPUtil.get(mContext, "local_position_longitude", "");
            String latitude = (String) SPUtil.get(mContext, "local_position_latitude", "");
            jsonObject.put("longitude", longitude);
            jsonObject.put("latitude", latitude);

        } catch (JSONException e) {
            KLog.e("JSONException", e);
        }
        return jsonObject;
    }

    /**
     * 注册动作
     */
    public void register() {
        // Building and hand-off run off the calling thread, so the device-ID and IP lookups do not
        // block the caller. register returns before the record exists.
        BackgroudTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject extJsonObject = getDataJSONObjectWithExtInfo();
                    if (extJsonObject != null) {
                        // A registration record carries only the common fields plus bhv_type.
                        extJsonObject.put("bhv_type", TYPE_REG);
                        notifyCollectBehaviors(extJsonObject.toString());
                    }
                } catch (JSONException e) {
                    KLog.e("JSONException", e);
                }
            }
        });
    }

    /**
     * 登录
     */
    public void login() {
        // Same shape as register; only the bhv_type value differs.
        BackgroudTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject loginJsonObject = getDataJSONObjectWithExtInfo();
                    if (loginJsonObject != null) {
                        loginJsonObject.put("bhv_type", TYPE_LOGIN);
                        notifyCollectBehaviors(loginJsonObject.toString());
                    }
                } catch (JSONException e) {
                    KLog.e("JSONException", e);
                }
            }
        });
    }

    /**
     * 应用启动
     */
    public void startup() {
        // Same shape as register and login, with the startup code as bhv_type.
        BackgroudTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject startupJsonObject = getDataJSONObjectWithExtInfo();
                    if (startupJsonObject != null) {
                        startupJsonObject.put("bhv_type", TYPE_STARTUP);
                        notifyCollectBehaviors(startupJsonObject.toString());
                    }
                } catch (JSONException e) {
                    KLog.e("JSONException", e);
                }
            }
        });
    }

    /**
     * 内容列表/活动/课程/关键词 展示
     *
     * @param contentId
     * @param objType   触发场景，原样上报
     * @see BehaviorConstant#TYPE_VIEW
     */
    public void view(String contentId, String objType) {
        // Unlike the click-style methods, objType goes into obj_type as given rather than through
        // BehaviorConstant.getObjType. A scene string such as VIEW_SCENE_FOCUS therefore reaches
        // the record.
        BackgroudTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject extJsonObject = getDataJSONObjectWithExtInfo();
                    if (extJsonObject != null) {
                        extJsonObject.put("bhv_type", TYPE_VIEW);
                        // The anonymous Runnable reads contentId and objType, so they must be
                        // effectively final. A null value makes JSONObject.put remove the key
                        // rather than add it, so a null contentId leaves act_obj out.
                        extJsonObject.put("act_obj", contentId);
                        extJsonObject.put("obj_type", objType);
                        notifyCollectBehaviors(extJsonObject.toString());
                    }
                } catch (JSONException e) {
                    KLog.e("JSONException", e);
                }
            }
        });
    }

    /**
     * 页面内广告 内容详情 展示
     *
     * @param contentId
     * @param objType   触发场景，原样上报
     * @see BehaviorConstant#TYPE_DETAIL_VIEW
     */
    public void detailView(String contentId, String objType) {
        // Same fields as view, with the detail-view code as bhv_type and objType again sent
        // unchanged.
        BackgroudTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject extJsonObject = getDataJSONObjectWithExtInfo();
                    if (extJsonObject != null) {
                        extJsonObject.put("bhv_type", TYPE_DETAIL_VIEW);
                        extJsonObject.put("act_obj", contentId);
                        extJsonObject.put("obj_type", objType);
                        notifyCollectBehaviors(extJsonObject.toString());
                    }
                } catch (JSONException e) {
                    KLog.e("JSONException", e);
                }
            }
        });
    }

    /**
     * 单击/点击 广告位，跳转到目标页面
     *
     * @param contentId
     * @param objType   {@link ContentConfig#getContentType()}
     * @see BehaviorConstant#TYPE_CLICK_HT
     */
    public void click(String contentId, String objType) {
        // obj_type goes through BehaviorConstant.getObjType, which returns "" for any input, so
        // the objType argument does not reach the record.
        BackgroudTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject extJsonObject = getDataJSONObjectWithExtInfo();
                    if (extJsonObject != null) {
                        extJsonObject.put("bhv_type", TYPE_CLICK_HT);
                        extJsonObject.put("act_obj", contentId);
                        extJsonObject.put("obj_type", BehaviorConstant.getObjType(objType));
                        notifyCollectBehaviors(extJsonObject.toString());
                    }
                } catch (JSONException e) {
                    KLog.e("JSONException", e);
                }
            }
        });
    }

    /**
     * 点击 广告位，跳主细节页，页面中的详情块内容
     *
     * @param contentId
     * @param objType   {@link ContentConfig#getContentType()}
     * @see BehaviorConstant#TYPE_DETAIL_CLICK
     */
    public void detailClick(String contentId, String objType) {
        // Same as click apart from the detail-click bhv_type.
        BackgroudTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject extJsonObject = getDataJSONObjectWithExtInfo();
                    if (extJsonObject != null) {
                        extJsonObject.put("bhv_type", TYPE_DETAIL_CLICK);
                        extJsonObject.put("act_obj", contentId);
                        extJsonObject.put("obj_type", BehaviorConstant.getObjType(objType));
                        notifyCollectBehaviors(extJsonObject.toString());
                    }
                } catch (JSONException e) {
                    KLog.e("JSONException", e);
                }
            }
        });
    }

    /**
     * 点赞
     *
     * @param contentId
     * @param objType   {@link ContentConfig#getContentType()}
     * @see BehaviorConstant#TYPE_LIKE
     */
    public void like(String contentId, String objType) {
        // Sends act_obj plus obj_type, which getObjType turns into "".
        BackgroudTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject extJsonObject = getDataJSONObjectWithExtInfo();
                    if (extJsonObject != null) {
                        extJsonObject.put("bhv_type", TYPE_LIKE);
                        extJsonObject.put("act_obj", contentId);
                        extJsonObject.put("obj_type", BehaviorConstant.getObjType(objType));
                        notifyCollectBehaviors(extJsonObject.toString());
                    }
                } catch (JSONException e) {
                    KLog.e("JSONException", e);
                }
            }
        });
    }

    /**
     * 取消点赞
     *
     * @param contentId
     * @param objType   {@link ContentConfig#getContentType()}
     * @see BehaviorConstant#TYPE_CANCEL_LIKE
     */
    public void cancelLike(String contentId, String objType) {
        // Pairs with like: it sends the same fields and differs only in bhv_type.
        BackgroudTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject extJsonObject = getDataJSONObjectWithExtInfo();
                    if (extJsonObject != null) {
                        extJsonObject.put("bhv_type", TYPE_CANCEL_LIKE);
                        extJsonObject.put("act_obj", contentId);
                        extJsonObject.put("obj_type", BehaviorConstant.getObjType(objType));
                        notifyCollectBehaviors(extJsonObject.toString());
                    }
                } catch (JSONException e) {
                    KLog.e("JSONException", e);
                }
            }
        });
    }

    /**
     * 点踩
     *
     * @param contentId
     * @param objType   {@link ContentConfig#getContentType()}
     * @see BehaviorConstant#TYPE_DISLIKE
     */
    public void dislike(String contentId, String objType) {
        // Same field set as like, with the dislike code.
        BackgroudTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject extJsonObject = getDataJSONObjectWithExtInfo();
                    if (extJsonObject != null) {
                        extJsonObject.put("bhv_type", TYPE_DISLIKE);
                        extJsonObject.put("act_obj", contentId);
                        extJsonObject.put("obj_type", BehaviorConstant.getObjType(objType));
                        notifyCollectBehaviors(extJsonObject.toString());
                    }
                } catch (JSONException e) {
                    KLog.e("JSONException", e);
                }
            }
        });
    }

    /**
     * 消费，课程/活动/直播 下单，专辑购买，充值
     *
     * @param amt         订单金额
     * @param bhv_cnt     订单项数量
     * @param payChannel  支付渠道
     * @param contentId
     * @param objType     {@link ContentConfig#getContentType()}
     * @see BehaviorConstant#TYPE_CONSUME
     */
    public void consume(float amt, int bhv_cnt, String payChannel, String contentId, String objType) {
        // bhv_amt carries the order amount as a number and bhv_cnt the item count. put widens the
        // float to double, so amt 9.9f appears as 9.899999618530273 and bhv_cnt 2 as 2.
        BackgroudTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject extJsonObject = getDataJSONObjectWithExtInfo();
                    if (extJsonObject != null) {
                        extJsonObject.put("bhv_type", TYPE_CONSUME);
                        extJsonObject.put("act_obj", contentId);
                        extJsonObject.put("obj_type", BehaviorConstant.getObjType(objType));
                        extJsonObject.put("bhv_amt", amt);
                        extJsonObject.put("bhv_cnt", bhv_cnt);
                        // A null payChannel removes pay_channel from the record instead of sending
                        // null.
                        extJsonObject.put("pay_channel", payChannel);
                        notifyCollectBehaviors(extJsonObject.toString());
                    }
                } catch (JSONException e) {
                    KLog.e("JSONException", e);
                }
            }
        });
    }

    /**
     * 创作人打赏，按数量为 1 的消费上报
     *
     * @param amt        打赏金额
     * @param payChannel 支付渠道
     * @param contentId  内容 ID
     * @param objType    类型 {@link ContentConfig#getContentType()}
     * @see BehaviorConstant#TYPE_CONSUME
     */
    public void reward(String amt, String payChannel, String contentId, String objType) {
        // amt is a String here, so bhv_amt goes out as a JSON string such as "9.90", not a number
        // as in consume. bhv_cnt is fixed at 1.
        BackgroudTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject extJsonObject = getDataJSONObjectWithExtInfo();
                    if (extJsonObject != null) {
                        extJsonObject.put("bhv_type", TYPE_CONSUME);
                        extJsonObject.put("act_obj", contentId);
                        extJsonObject.put("obj_type", BehaviorConstant.getObjType(objType));
                        extJsonObject.put("bhv_amt", amt);
                        extJsonObject.put("bhv_cnt", 1);
                        extJsonObject.put("pay_channel", payChannel);
                        notifyCollectBehaviors(extJsonObject.toString());
                    }
                } catch (JSONException e) {
                    KLog.e("JSONException", e);
                }
            }
        });
    }

    /**
     * 使用 （回放，回看，课程点播等时长）
     *
     * @param duration 回放，回看，课程点播等时长
     * @param count    播放次数
     * @param contentId
     * @param objType  {@link ContentConfig#getContentType()}
     * @see BehaviorConstant#TYPE_USED
     */
    public void used(float duration, int count, String contentId, String objType) {
        // The duration is sent in bhv_amt and the count in bhv_cnt, the same fields consume uses
        // for amount and quantity.
        BackgroudTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject extJsonObject = getDataJSONObjectWithExtInfo();
                    if (extJsonObject != null) {
                        extJsonObject.put("bhv_type", TYPE_USED);
                        extJsonObject.put("act_obj", contentId);
                        extJsonObject.put("obj_type", BehaviorConstant.getObjType(objType));
                        extJsonObject.put("bhv_amt", duration);
                        extJsonObject.put("bhv_cnt", count);
                        notifyCollectBehaviors(extJsonObject.toString());
                    }
                } catch (JSONException e) {
                    KLog.e("JSONException", e);
                }
            }
        });
    }

    /**
     * 用于统计点播时长，内容取自 {@link ContentConfig}
     *
     * @param duration 播放时长
     */
    public void playDuration(float duration) {
        // ContentConfig is read inside the Runnable, so the content current when the task runs is
        // used, not the content current at the call.
        BackgroudTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String contentId = ContentConfig.getContentId();
                    String objType = ContentConfig.getContentType();
                    // A null or empty ID drops the record after a log line, so setContentId must
                    // run before this task executes.
                    if (TextUtils.isEmpty(contentId)) {
                        KLog.e("contentId is null");
                        return;
                    }
                    JSONObject extJsonObject = getDataJSONObjectWithExtInfo();
                    if (extJsonObject != null) {
                        extJsonObject.put("bhv_type", TYPE_USED);
                        extJsonObject.put("act_obj", contentId);
                        extJsonObject.put("obj_type", BehaviorConstant.getObjType(objType));
                        extJsonObject.put("bhv_amt", duration); // 播放时长
                        extJsonObject.put("bhv_cnt", 1);        // 播放次数
                        notifyCollectBehaviors(extJsonObject.toString());

                    }
                } catch (JSONException e) {
                    KLog.e("JSONException", e);
                }
            }
        });
    }

    /**
     * 评分
     *
     * @param score     评分
     * @param contentId
     * @param objType   {@link ContentConfig#getContentType()}
     * @see BehaviorConstant#TYPE_GRADE
     */
    public void grade(float score, String contentId, String objType) {
        // The score goes into bhv_amt; no bhv_cnt is sent.
        BackgroudTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = getDataJSONObjectWithExtInfo();
                    if (jsonObject != null) {
                        jsonObject.put("bhv_type", TYPE_GRADE);
                        jsonObject.put("act_obj", contentId);
                        jsonObject.put("obj_type", BehaviorConstant.getObjType(objType));
                        jsonObject.put("bhv_amt", score);
                        notifyCollectBehaviors(jsonObject.toString());
                    }
                } catch (JSONException e) {
                    KLog.e("JSONException", e);
                }
            }
        });
    }

    /**
     * 收藏
     *
     * @param contentId
     * @param objType   {@link ContentConfig#getContentType()}
     * @see BehaviorConstant#TYPE_COLLECT
     */
    public void collect(String contentId, String objType) {
        // Target ID and an obj_type of "" only.
        BackgroudTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = getDataJSONObjectWithExtInfo();
                    if (jsonObject != null) {
                        jsonObject.put("bhv_type", TYPE_COLLECT);
                        jsonObject.put("act_obj", contentId);
                        jsonObject.put("obj_type", BehaviorConstant.getObjType(objType));
                        notifyCollectBehaviors(jsonObject.toString());
                    }
                } catch (JSONException e) {
                    KLog.e("JSONException", e);
                }
            }
        });
    }

    /**
     * 取消收藏
     *
     * @param contentId
     * @param objType   {@link ContentConfig#getContentType()}
     * @see BehaviorConstant#TYPE_UNCOLLECT
     */
    public void uncollect(String contentId, String objType) {
        // Same fields as collect, with the uncollect code as bhv_type.
        BackgroudTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = getDataJSONObjectWithExtInfo();
                    if (jsonObject != null) {
                        jsonObject.put("bhv_type", TYPE_UNCOLLECT);
                        jsonObject.put("act_obj", contentId);
                        jsonObject.put("obj_type", BehaviorConstant.getObjType(objType));
                        notifyCollectBehaviors(jsonObject.toString());
                    }
                } catch (JSONException e) {
                    KLog.e("JSONException", e);
                }
            }
        });
    }

    /**
     * 评论
     *
     * @param content   评论内容
     * @param contentId
     * @param objType   {@link ContentConfig#getContentType()}
     * @see BehaviorConstant#TYPE_COMMENT
     */
    public void comment(String content, String contentId, String objType) {
        // The comment text goes in the content field next to the target ID.
        BackgroudTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject extJsonObject = getDataJSONObjectWithExtInfo();
                    if (extJsonObject != null) {
                        extJsonObject.put("bhv_type", TYPE_COMMENT);
                        extJsonObject.put("content", content);
                        extJsonObject.put("act_obj", contentId);
                        extJsonObject.put("obj_type", BehaviorConstant.getObjType(objType));
                        notifyCollectBehaviors(extJsonObject.toString());

                    }
                } catch (JSONException e) {
                    KLog.e("JSONException", e);
                }
            }
        });
    }

    /**
     * 评论，内容取自 {@link ContentConfig}
     *
     * @param content 评论内容
     */
    public void comment(String content) {
        // The target is taken from ContentConfig when the task runs; an empty ID skips the record,
        // as in playDuration.
        BackgroudTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String contentId = ContentConfig.getContentId();
                    String objType = ContentConfig.getContentType();
                    if (TextUtils.isEmpty(contentId)) {
                        KLog.e("contentId is null");
                        return;
                    }
                    JSONObject extJsonObject = getDataJSONObjectWithExtInfo();
                    if (extJsonObject != null) {
                        extJsonObject.put("bhv_type", TYPE_COMMENT);
                        extJsonObject.put("content", content);
                        extJsonObject.put("act_obj", contentId);
                        extJsonObject.put("obj_type", BehaviorConstant.getObjType(objType));
                        notifyCollectBehaviors(extJsonObject.toString());
                    }
                } catch (JSONException e) {
                    KLog.e("JSONException", e);
                }
            }
        });
    }

    /**
     * 转发分享
     *
     * @param platName 目标平台名称
     * @param contentId
     * @param objType
     * @see BehaviorConstant#TYPE_SHARE_HT
     */
    public void share(String platName, String contentId, String objType) {
        // The target platform name is reported in the content field.
        BackgroudTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject extJsonObject = getDataJSONObjectWithExtInfo();
                    if (extJsonObject != null) {
                        extJsonObject.put("bhv_type", TYPE_SHARE_HT); // 转发分享
                        extJsonObject.put("content", platName);
                        extJsonObject.put("act_obj", contentId);
                        extJsonObject.put("obj_type", BehaviorConstant.getObjType(objType));
                        notifyCollectBehaviors(extJsonObject.toString());
                    }
                } catch (JSONException e) {
                    KLog.e("JSONException", e);
                }
            }
        });
    }

    /**
     * 转发分享，内容取自 {@link ContentConfig}
     *
     * @param platName 目标平台名称
     */
    public void share(String platName) {
        // Reads the target from ContentConfig inside the task and skips the record when its ID is
        // empty.
        BackgroudTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String contentId = ContentConfig.getContentId();
                    String objType = ContentConfig.getContentType();
                    if (TextUtils.isEmpty(contentId)) {
                        KLog.e("contentId is null");
                        return;
                    }
                    JSONObject extJsonObject = getDataJSONObjectWithExtInfo();
                    if (extJsonObject != null) {
                        extJsonObject.put("bhv_type", TYPE_SHARE_HT); // 转发分享
                        extJsonObject.put("content", platName);
                        extJsonObject.put("act_obj", contentId);
                        extJsonObject.put("obj_type", BehaviorConstant.getObjType(objType));
                        notifyCollectBehaviors(extJsonObject.toString());
                    }
                } catch (JSONException e) {
                    KLog.e("JSONException", e);
                }
            }
        });
    }

    /**
     * 搜索
     *
     * @param content 搜索内容
     */
    public void search(String content) {
        // Only the query text is added, so the record has no act_obj or obj_type.
        BackgroudTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject extJsonObject = getDataJSONObjectWithExtInfo();
                    if (extJsonObject != null) {
                        extJsonObject.put("bhv_type", TYPE_SEARCH);
                        extJsonObject.put("content", content);
                        notifyCollectBehaviors(extJsonObject.toString());
                    }
                } catch (JSONException e) {
                    KLog.e("JSONException", e);
                }
            }
        });
    }

    /**
     * 搜索结果点击
     *
     * @param content   搜索内容
     * @param contentId
     * @param objType
     * @see BehaviorConstant#TYPE_SEARCH_CLICK
     */
    public void searchClick(String content, String contentId, String objType) {
        // Sends the query text together with the chosen result's ID.
        BackgroudTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject extJsonObject = getDataJSONObjectWithExtInfo();
                    if (extJsonObject != null) {
                        extJsonObject.put("bhv_type", TYPE_SEARCH_CLICK);
                        extJsonObject.put("content", content);
                        extJsonObject.put("act_obj", contentId);
                        extJsonObject.put("obj_type", BehaviorConstant.getObjType(objType));
                        notifyCollectBehaviors(extJsonObject.toString());
                    }
                } catch (JSONException e) {
                    KLog.e("JSONException", e);
                }
            }
        });
    }

}
