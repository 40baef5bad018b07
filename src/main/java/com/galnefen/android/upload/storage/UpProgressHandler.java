package com.galnefen.android.upload.storage;

public interface  UpProgressHandler {
	/**
	 * send progress handler for the submit step
	 * @param key to find which file send the progress
	 * @param uploadId the id of the upload
     */
	void submitProgress(String key,String uploadId);
	/**
	 *
	 * @param key to find which file send the chunk
	 * @param percent the total upload progress
     */
	void progress(String key,String uploadId, double percent);

	/**
	 *  the multi progress for write chunk files
	 * @param key to find which file send the chunk
	 * @param uploadId the id of the upload
	 * @param percent the multi progress
	 * @param count the count for current file
     */
	void multiProgress(String key,String uploadId, double percent,int count);
}
