/*
 * Removes collected contents in one call. The content ids of the map values are joined into a
 * comma-separated string and passed to ContentUserOprateHelper.collect with operation 2. Whatever
 * result comes back, MSG_DELETE_COLLECT_SUCCESS is then sent.
 */
package com.elnenix.yangfan.ui.biz;

import android.content.Context;

import com.galnefen.android.base.BaseHandler;
import com.elnenix.library.base.BaseFragmentBiz;
import com.elnenix.yangfan.helper.ContentUserOprateHelper;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.ContentOperateInfoBean;

import java.util.List;
import java.util.Map;

public class BizMyCollectionFragment extends BaseFragmentBiz {
	
	public static final int MSG_DELETE_COLLECT_SUCCESS = 0;

	public BizMyCollectionFragment(BaseHandler handler, Context context) {
		super(handler);
		mContext = context;
	}

	public void deleteCollection(Map<String,ColumnContentBean> info) {
		String contentIds = "";
		// Each id is prefixed with a comma and substring(1) drops the first one. For example, ids
		// a and b give ",a,b" and then "a,b". An empty map leaves the builder empty, so
		// substring(1) throws.
		StringBuilder builder = new StringBuilder();
		for(ColumnContentBean bean : info.values()) {
			builder.append(",");
			builder.append(bean.getContentId());
		}
		contentIds = builder.substring(1);
		// 2: 取消收藏
		ContentUserOprateHelper.collect(2, contentIds, new ContentUserOprateHelper.ReqContentUserOprInfoCallback() {
			@Override
			public void onContentUserOprInfoResp(int result, List<ContentOperateInfoBean> infoList) {
				// The result code and info list are not checked, so this message is sent on any
				// reply.
				sendMessage(MSG_DELETE_COLLECT_SUCCESS);
			}
		});
	}
}
