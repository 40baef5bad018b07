// Stands in for com.tencent.imsdk.ext.group.TIMGroupPendencyItem (Tencent IM SDK): a pending group join request.
// Only named as a type by the project (GroupManageMessageView); no member is read.
package com.tencent.imsdk.ext.group;

public class TIMGroupPendencyItem {
}
