/*
 * Callback a view implements to receive a list of group detail records.
 */
package com.galnefen.topic.tencentIM.viewfeatures;

import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;

import java.util.List;

public interface GroupInfoView {
    void showGroupInfo(List<TIMGroupDetailInfo> info);
}
