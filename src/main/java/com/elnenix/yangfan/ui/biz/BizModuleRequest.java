/*
 * Fetches column lists for two levels, a section and a column, using the same column-list request
 * keyed by parentId. Each result is split into the requested column itself and its direct
 * children, which are handed to a registered callback. Each level keeps its own current id,
 * in-flight request and callback. A new request for a level cancels the previous one of that
 * level. Both levels share one listener, which routes responses by the what key. Every successful
 * response is also written to CategoryDao, even when no callback is set.
 */
package com.elnenix.yangfan.ui.biz;

import android.text.TextUtils;

import com.galnefen.android.http.BaseHttpResponseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.CategoryDao;
import com.elnenix.yangfan.http.BaseOnResponseListener;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.ColumnBean;
import com.elnenix.yangfan.http.bean.PageColumnListBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 模块内容请求
 */
public class BizModuleRequest {
    /**
     * The what keys passed to the queue. The listener treats any key other than SECTION as a
     * column response.
     */
    private static final int REQUEST_HTTP_KEY_SECTION = 0;
    private static final int REQUEST_HTTP_KEY_COLUMN = 1;
    // 当前正在请求的section id
    private String mSectionId;
    private String mColumnId;
    private Request<BaseRespBean> mSectionRequest;
    private Request<BaseRespBean> mColumnRequest;
    // 请求回调
    private SectionRequestCallBack mSectionCallBack;
    private ColumnRequestCallBack mColumnCallBack;
    /**
     * Http请求监听
     */
    private OnResponseListener<BaseRespBean> mResponseListener = new BaseOnResponseListener() {
        @Override
        protected void onSuccess(int what, BaseRespBean resp) {
            super.onSuccess(what, resp);
            // Both levels parse the same PageColumnListBean type. Only the id and the callback
            // used afterwards differ.
            if(what == REQUEST_HTTP_KEY_SECTION) {
            	requestSectionSuccessOp(resp.parseData(PageColumnListBean.class));
            }else{
            	requestColumnSuccessOp(resp.parseData(PageColumnListBean.class));
            }
        }

        @Override
        protected void onRespError(int what, int errorStatus, String originMsg) {
            super.onRespError(what, errorStatus, originMsg);
            // Server-side error states get the status code appended to both texts. For example,
            // status 500 gives "<unknown error text>(500)".
            String showMsg = getErrorStatusSting(R.string.show_http_unknown_error, errorStatus);
            String errorMsg = getErrorStatusSting(R.string.http_unknown_error, errorStatus);
            if(what == REQUEST_HTTP_KEY_SECTION) {
            	sectionRequestFailedOp(showMsg, errorMsg);
            }else{
            	columnRequestFailedOp(showMsg, errorMsg);
            }
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            KLog.d("OnResponseListener fail " + what);
            // The texts default to "unknown". They are replaced only when getErrorState reports a
            // network or timeout state, so any other failure keeps the defaults.
            int errorState = BaseHttpResponseHandler.getErrorState(response);
            String showMsg = com.elnenix.library.util.CommonUtil.getResourceString(R.string.show_http_unknown_error);
            String errorMsg = com.elnenix.library.util.CommonUtil.getResourceString(R.string.http_unknown_error);
            // 1: 网络错误, 2: 超时
            if (BaseHttpResponseHandler.ERROR_STATE_NETWORK == errorState) {
                showMsg = com.elnenix.library.util.CommonUtil.getResourceString(R.string.show_http_network_error);
                errorMsg = com.elnenix.library.util.CommonUtil.getResourceString(R.string.http_network_error);
            } else if (BaseHttpResponseHandler.ERROR_STATE_TIMEOUT == errorState) {
                showMsg = com.elnenix.library.util.CommonUtil.getResourceString(R.string.show_http_timeout_error);
                errorMsg = com.elnenix.library.util.CommonUtil.getResourceString(R.string.http_timeout_error);
            }
            if(what == REQUEST_HTTP_KEY_SECTION) {
            	sectionRequestFailedOp(showMsg, errorMsg);
            }else{
            	columnRequestFailedOp(showMsg, errorMsg);
            }
        }

    };

    /**
     * 请求模块数据
     * 
     */
    public void requestSectionData(String sectionId) {
    	// The id is stored before the request is queued, so the success handler can match rows
    	// against it.
    	mSectionId = sectionId;
    	
    	// Only the previous request of the same level is cancelled. A pending column request is
    	// untouched by a new section request, and the reverse holds as well.
    	if (null != mSectionRequest) {
    		mSectionRequest.cancel();
    	}
    	
    	mSectionRequest =  HttpRequestManager.getInstance().createGetColumnListRequest();
    	
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        // The section id is sent as parentId. The response rows are then searched both for the row
        // with this id and for rows whose parentId is this id.
        nvps.add(new NameValuePair("parentId", sectionId));

        HttpRequestManager.addRequestParams(mSectionRequest, nvps);
        HttpRequestManager.getInstance().addToRequestQueue(REQUEST_HTTP_KEY_SECTION , mSectionRequest, mResponseListener);
    }
    
    
    public void requestColumnData(String columnId) {
    	mColumnId = columnId;
    	
    	if (null != mColumnRequest) {
    		mColumnRequest.cancel();
    	}
    	
    	mColumnRequest =  HttpRequestManager.getInstance().createGetColumnListRequest();
    	
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new NameValuePair("parentId", columnId));

        HttpRequestManager.addRequestParams(mColumnRequest, nvps);
        HttpRequestManager.getInstance().addToRequestQueue(REQUEST_HTTP_KEY_COLUMN , mColumnRequest, mResponseListener);
    }
    
    

    /**
     * 处理模块请求成功
     * 
     * @param pageColumnList
     */
    private void requestSectionSuccessOp(PageColumnListBean pageColumnList) {
        List<ColumnBean> allColumnBeans = pageColumnList.getRows();
        // Null rows become an empty list. The callback then receives a null parent and an empty
        // child list, and the DAO receives an empty list.
        if (allColumnBeans == null) {
        	allColumnBeans = new ArrayList<ColumnBean>();
        }
        ColumnBean columnBean = getMainColumn(mSectionId, allColumnBeans);
        List<ColumnBean> childList = getChildList(mSectionId, allColumnBeans);
        // All rows are stored in response order, not only the children.
        CategoryDao.getDao().insertSortedColumnIds(allColumnBeans);
        if(mSectionCallBack != null) {
        	mSectionCallBack.onSectionRequestSuccess(columnBean, childList);
        }
    }
    
    
    /**
     * 处理模块请求失败
     * 
     * @param showMsg
     * @param originMsg
     */
    private void sectionRequestFailedOp(String showMsg, String originMsg) {
    	if(mSectionCallBack != null) {
    		mSectionCallBack.onSectionRequestFailed(showMsg, originMsg);
        }
    }
    
    /**
     * Same as the section path, but matched against mColumnId and delivered to the column
     * callback.
     */
    private void requestColumnSuccessOp(PageColumnListBean pageColumnList) {
        List<ColumnBean> allColumnBeans = pageColumnList.getRows();
        if (null == allColumnBeans) {
        	allColumnBeans = new ArrayList<ColumnBean>();
        }
        ColumnBean columnBean = getMainColumn(mColumnId, allColumnBeans);
        List<ColumnBean> childList = getChildList(mColumnId, allColumnBeans);
        CategoryDao.getDao().insertSortedColumnIds(allColumnBeans);
        if(mColumnCallBack != null) {
        	mColumnCallBack.onColumnRequestSuccess(columnBean, childList);
        }
    }
    
    
    /**
     * 处理模块请求失败
     * 
     * @param showMsg
     * @param originMsg
     */
    private void columnRequestFailedOp(String showMsg, String originMsg) {
    	if(mColumnCallBack != null) {
    		mColumnCallBack.onColumnRequestFailed(showMsg, originMsg);
        }
    }

    /**
     * 获取主栏目
     * 
     * @param sectionId
     * @param allColumnBeans
     * @return
     */
    private ColumnBean getMainColumn(String sectionId, List<ColumnBean> allColumnBeans) {
        // A null or empty id, or no matching row, gives null. If several rows share the id, the
        // first one in list order wins.
        if (!TextUtils.isEmpty(sectionId)) {
            for (ColumnBean curColumnBean : allColumnBeans) {
                if (sectionId.equals(curColumnBean.getId())) {
                    return curColumnBean;
                }
            }
        }
        return null;
    }

    /**
     * 获取子栏目
     * 
     * @param sectionId
     * @param allColumnBeans
     * @return
     */
    private List<ColumnBean> getChildList(String sectionId, List<ColumnBean> allColumnBeans) {
        // A new list is built in response order. Grandchildren are not included, because only rows
        // whose parentId equals the id are added.
        List<ColumnBean> childList = new ArrayList<ColumnBean>();
        if (!TextUtils.isEmpty(sectionId)) {
            for (ColumnBean curColumnBean : allColumnBeans) {
                if (sectionId.equals(curColumnBean.getParentId())) {
                    childList.add(curColumnBean);
                }
            }
        }
        return childList;
    }

    /**
     * 获取带状态码的错误提示
     * 
     * @param strResId
     * @param errorStatus
     * @return
     */
    private String getErrorStatusSting(int strResId, int errorStatus) {
        return com.elnenix.library.util.CommonUtil.getResourceString(strResId) + "(" + errorStatus + ")";
    }

	/**
	 * A callback set later replaces the earlier one. With a null callback, results are still
	 * stored but not delivered.
	 */
	public void setSectionRequestCallBack(SectionRequestCallBack callBack){
		mSectionCallBack = callBack;
	}
	
	  public void setColumnRequestCallBack(ColumnRequestCallBack callBack){
		  mColumnCallBack = callBack;
	  }

    // 请求回调
    public interface SectionRequestCallBack {
        /**
         * parentCol can be null when no row matched the requested id.
         */
        void onSectionRequestSuccess(ColumnBean parentCol, List<ColumnBean> childCols);

        void onSectionRequestFailed(String showMsg, String originMsg);
    }
    
    
    // 请求回调
    public interface ColumnRequestCallBack {
        void onColumnRequestSuccess(ColumnBean parentCol, List<ColumnBean> childCols);

        void onColumnRequestFailed(String showMsg, String originMsg);
    }
}
