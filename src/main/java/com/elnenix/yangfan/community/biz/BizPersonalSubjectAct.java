/*
 * Deletes a topic or a comment for an activity through BizPort, showing a wait dialog while the
 * request runs. Success posts an event carrying the deleted id, and a failure with a message shows
 * it as a toast.
 */
package com.elnenix.yangfan.community.biz;

import android.app.Activity;
import android.text.TextUtils;

import com.galnefen.android.http.BaseRespBean;
import com.elnenix.library.tools.DialogHelper;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.event.CommentDeleteResultEvent;
import com.elnenix.yangfan.event.DeleteResultEvent;
import com.elnenix.yangfan.event.EventBusHelper;
import com.elnenix.yangfan.ui.biz.BizPort;

import java.util.ArrayList;
import java.util.List;

public class BizPersonalSubjectAct {

    public BizPersonalSubjectAct()
    {

    }

    /**
     * 删除主题
     * @param act
     * @param subjectId
     */
    public void doSubjectDelete(final Activity act,final String subjectId){
        // The same activity supplies the dialog and the finishing check. If it is finishing, the
        // result event is skipped, but onFinish still cancels the dialog.
        BizPort.doDeleteSubject(act,subjectId, new BizPort.PortCallBack(){
            @Override
            public void onStart(int requestCode) {
                DialogHelper.getInstance(act).showWaitDialog("");
            }

            @Override
            public void onFail(int requestCode, String message) {
                // A null or empty message shows no toast.
                if(!TextUtils.isEmpty(message)){
                    CommonUtil.showToast(message);
                }
            }

            @Override
            public void onSuccess(BaseRespBean respBean) {
                if(act.isFinishing()){
                    return;
                }
                EventBusHelper.postEvent(new DeleteResultEvent(subjectId));
            }

            @Override
            public void onFinish(int requestCode) {
                DialogHelper.getInstance(act).cancleWaitDialog();
            }
        });
    }

    /**
     * 删除评论
     * @param act
     * @param commentId
     */
    public void doCommentDelete(final Activity act,final String commentId){
        // The delete call takes a list of ids, so the single comment id is wrapped in a
        // one-element list; the result event still carries only that id.
        List<String> list = new ArrayList<>();
        list.add(commentId);
        BizPort.doDeleteComment(act,list, new BizPort.PortCallBack() {
            @Override
            public void onStart(int requestCode) {
                DialogHelper.getInstance(act).showWaitDialog("");
            }

            @Override
            public void onFail(int requestCode, String message) {
                if(!TextUtils.isEmpty(message)){
                    CommonUtil.showToast(message);
                }
            }

            @Override
            public void onSuccess(BaseRespBean respBean) {
                if(act.isFinishing()){
                    return;
                }
                EventBusHelper.postEvent(new CommentDeleteResultEvent(commentId));
            }

            @Override
            public void onFinish(int requestCode) {
                DialogHelper.getInstance(act).cancleWaitDialog();
            }
        });
    }

}
