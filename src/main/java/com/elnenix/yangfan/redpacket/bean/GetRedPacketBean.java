/*
 * Holds the result of opening a red packet in three parts, which fastjson fills from "all",
 * "fatcat" and "mine"; any part is null when its key is missing.
 */
package com.elnenix.yangfan.redpacket.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;
import java.util.List;

/** Result of opening a red packet: every grab (all), the packet state (fatcat) and the user's own share (mine). Amounts are in fen. */
public class GetRedPacketBean implements Serializable {
    /**
     * The list keeps the order of the JSON array, and it is null rather than empty when the key is
     * missing.
     */
    @JSONField(name = "all")
    private List<All> all;
    @JSONField(name = "fatcat")
    private Fatcat fatcat;
    @JSONField(name = "mine")
    private Mine mine;

    public List<All> getAll() {
        return all;
    }

    public void setAll(List<All> all) {
        this.all = all;
    }

    public Fatcat getFatcat() {
        return fatcat;
    }

    public void setFatcat(Fatcat fatcat) {
        this.fatcat = fatcat;
    }

    public Mine getMine() {
        return mine;
    }

    public void setMine(Mine mine) {
        this.mine = mine;
    }

    /**
     * All, Fatcat and Mine implement Serializable because serializing the outer bean writes them
     * too; a nested type without it would make writeObject throw NotSerializableException. No
     * serialVersionUID is declared, so the JVM derives one from the class shape, and adding or
     * removing a field changes it.
     */
    public static class All implements Serializable {
        @JSONField(name = "userid")
        private String userid;
        @JSONField(name = "user_nickname")
        private String user_nickname;
        @JSONField(name = "avatar_auto")
        private String avatar_auto;
        /**
         * This is one grab's amount; for example, a total of 150 shows as 1.50 yuan, since 100 fen
         * make one yuan.
         */
        @JSONField(name = "total")
        private int total;
        /**
         * time is kept as the raw string sent and is never parsed here.
         */
        @JSONField(name = "time")
        private String time;
        /** best luck of the packet, worked out on the client */
        private boolean most;

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public void setUser_nickname(String user_nickname) {
            this.user_nickname = user_nickname;
        }

        public String getAvatar_auto() {
            return avatar_auto;
        }

        public void setAvatar_auto(String avatar_auto) {
            this.avatar_auto = avatar_auto;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public boolean isMost() {
            return most;
        }

        /**
         * Nothing in this class calls setMost, so most stays false for every entry until other
         * code marks one.
         */
        public void setMost(boolean most) {
            this.most = most;
        }
    }

    /**
     * No check in this class relates remainCount to count or usedMoney to total; each value is
     * kept as sent.
     */
    public static class Fatcat implements Serializable {
        @JSONField(name = "user_nickname")
        private String user_nickname;
        @JSONField(name = "avatar_auto")
        private String avatar_auto;
        @JSONField(name = "desc")
        private String desc;
        @JSONField(name = "total")
        private int total;
        @JSONField(name = "count")
        private int count;
        @JSONField(name = "remainCount")
        private int remainCount;
        /**
         * Like total, usedMoney is in fen, so an int holds at most 2147483647 fen.
         */
        @JSONField(name = "usedMoney")
        private int usedMoney;

        public String getUser_nickname() {
            return user_nickname;
        }

        public void setUser_nickname(String user_nickname) {
            this.user_nickname = user_nickname;
        }

        public String getAvatar_auto() {
            return avatar_auto;
        }

        public void setAvatar_auto(String avatar_auto) {
            this.avatar_auto = avatar_auto;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getRemainCount() {
            return remainCount;
        }

        public void setRemainCount(int remainCount) {
            this.remainCount = remainCount;
        }

        public int getUsedMoney() {
            return usedMoney;
        }

        public void setUsedMoney(int usedMoney) {
            this.usedMoney = usedMoney;
        }
    }

    /**
     * Only the user's own total is kept; when the key "mine" is missing, getMine returns null, so
     * callers check it before calling getTotal.
     */
    public static class Mine implements Serializable {
        @JSONField(name = "total")
        private int total;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
