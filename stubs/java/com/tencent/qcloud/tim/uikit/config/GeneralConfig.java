// Stands in for com.tencent.qcloud.tim.uikit.config.GeneralConfig (Tencent TUIKit): general options; the
// project keeps the defaults.
package com.tencent.qcloud.tim.uikit.config;

public class GeneralConfig {
}
