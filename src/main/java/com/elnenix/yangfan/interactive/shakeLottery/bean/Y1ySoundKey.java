/*
 * String keys for registering and playing sounds; the shake page registers and plays only SHARK.
 */
package com.elnenix.yangfan.interactive.shakeLottery.bean;

public interface Y1ySoundKey {
    String SOUND_KEY_LOSE = "LOSE";
    String SOUND_KEY_WIN = "WIN";
    String SOUND_KEY_SHARK = "SHARK";
}
