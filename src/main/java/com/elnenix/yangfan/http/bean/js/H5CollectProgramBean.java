/*
 * Carries a web page's request to like or unlike a program, bound by fastjson to the keys in each
 * @JSONField annotation.
 */
package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;

public class H5CollectProgramBean {
    @JSONField(name = "operate")
    private int operate;//0取消点赞，1点赞
    /**
     * The program the operate flag applies to.
     */
    @JSONField(name = "programId")
    private String programId;

    public int getOperate() {
        return operate;
    }

    public void setOperate(int operate) {
        this.operate = operate;
    }

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }
}
