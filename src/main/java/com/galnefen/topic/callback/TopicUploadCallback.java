package com.galnefen.topic.callback;

/**
 * Description:动态图片、音频、视频等文件上传相关接口
 *
 */

public interface TopicUploadCallback extends Callback {

    /**
     * 针对 live 直播添加的上传接口
     *
     * @param filePath 上传的文件路径
     * @param extra    优先使用。
     *                 {@link String#format(String, Object...)}拼接格式（如：extra=%1$sbcdefg...，“life”）。
     *                 若不使用，可为null。详见常量{@link TopicUploadCallback#NAME_EVENTCODE}
     * @return 上传后端返回的recordKey，可标记唯一值，通过广播返回上传结果
     */
    String uploadFile(String filePath, String extra);

    /**
     * 继续上传文件。传入暂停文件的recordKey。
     *
     * @param recordKey
     * @return 1：有正在上传的文件，可继续。2：无正在上传的文件，可继续。0：不可继续。
     */
    int resumeUploadFileByRecordKey(String recordKey);

    /**
     * 取消上传。只取消正在上传的文件。传入上传recordKey
     *
     * @param recordKey 上传文件的recordKey
     */
    void cancelUploadByRecordKey(String recordKey);

    /**
     * 图片压缩
     *
     * @param photoPath 需要压缩的图片路径
     * @return 压缩后的图片路径
     */
    String compressImage(String photoPath);

    /**
     * 上传结果广播的Action。
     */
    String UPLOAD_ACTION = "com.galnefen.topic.uploadresult";

    /**
     * 上传结果广播Extra的key。对应参数eventcode
     */
    String NAME_EVENTCODE = "eventcode";
    /**
     * 上传结果广播Extra的key。上传后文件在后端的url地址
     */
    String NAME_UPLOADURL = "remoteurl";
    /**
     * 上传结果广播Extra的key。默认传入为null
     */
    String NAME_RECORDKEY = "recordkey";
}
