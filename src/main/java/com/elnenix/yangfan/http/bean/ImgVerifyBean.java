/*
 * Holds an image verification challenge: a uuid and the image as a data URI string. getbitmapArray
 * and getImgBitMap both split imageStr at commas, Base64-decode the second piece, and return null
 * when the string is empty or any step throws. getImgBitMap then turns those bytes into a Bitmap.
 */
package com.elnenix.yangfan.http.bean;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.annotation.JSONField;
import com.galnefen.android.log.KLog;

public class ImgVerifyBean {


    /**
     * uuid : d42042426b8a4c28b0e8bbfea5cd670b
     * imageStr : data:image/png;base64,[Base64编码的图片]
     */

    @JSONField(name = "uuid")
    private String uuid;

    @JSONField(name = "imageStr")
    private String imageStr;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getImageStr() {
        return imageStr;
    }

    public void setImageStr(String imageStr) {
        this.imageStr = imageStr;
    }

    /**
     * 得到图片的字节码
     */
    public byte[] getbitmapArray() {
        if (!TextUtils.isEmpty(imageStr)) {
            try {
                // For "data:image/png;base64,XYZ" the split gives the header and "XYZ", and only
                // index 1 is decoded; a string with no comma makes imgStr[1] throw, which the
                // catch logs before null is returned.
                String[] imgStr = imageStr.split(",");
                byte[] data = Base64.decode(imgStr[1], Base64.DEFAULT);
                return data;
            } catch (Exception e) {
                KLog.e(e);
            }
        }
        return null;
    }

    public Bitmap getImgBitMap() {
        if (!TextUtils.isEmpty(imageStr)) {
            try {
                String[] imgStr = imageStr.split(",");
                byte[] data = Base64.decode(imgStr[1], Base64.DEFAULT);
                // BitmapFactory returns null for bytes it cannot read, so a null here can also
                // come from valid Base64 that is not an image.
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                return bitmap;
            } catch (Exception e) {
                KLog.e(e);
            }
        }
        return null;
    }

}
