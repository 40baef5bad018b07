// Stands in for com.tencent.qcloud.tim.uikit.config.CustomFaceConfig (Tencent TUIKit): custom emoji groups;
// the project adds none.
package com.tencent.qcloud.tim.uikit.config;

public class CustomFaceConfig {
}
