package com.galnefen.android.upload.storage;

import java.io.File;

public interface KeyGenerator {
	/**
	 * 根据文件key和文件生成一个新的文件key
	 * @param key
	 * @param file
	 * @return 一个新的文件key
     */
    String gen(String key, File file);
}
