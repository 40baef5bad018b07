package com.galnefen.android.upload.storage;

public interface Recorder {
	/**
	 *  record the the location and data of upload
	 * @param key the cache key for record upload result and data
	 * @param data the record data format of json to string
     */
    void set(String key, byte[] data);

	/**
	 *  get the record cache of last upload
	 * @param key the cache key for record upload result and data
	 * @return the record data of last upload
     */
    byte[] get(String key);

	/**
	 * delete the records
	 * @param key the cache key for record upload result and data
     */
	void del(String key);
}
