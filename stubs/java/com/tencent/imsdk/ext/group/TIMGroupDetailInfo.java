// Stands in for com.tencent.imsdk.ext.group.TIMGroupDetailInfo (Tencent IM SDK): details of one group.
// Only named as a type by the project (GroupInfoView); no member is read.
package com.tencent.imsdk.ext.group;

public class TIMGroupDetailInfo {
}
