package com.galnefen.android.upload.storage;

public interface UpCompletionHandler {

	/**
	 *
	 * @param key the key of file
	 * @param respCode the http state code
	 * @param respBody the http return body
     */
	void complete(String key,int respCode,String respBody);

}
