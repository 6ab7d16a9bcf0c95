/*
 * Carries the user's vitality summary, parsed by fastjson from the getUserVitality response, plus
 * the reward tiers in vitality_info. Every value arrives as a String. The presenter converts
 * current_vitality and each tier's vitality with Double.parseDouble, and compares receive_type to
 * "0" or "1" as text.
 */
package com.lorleren.servicehall.mvp.dailytasks.model;

import java.util.List;

/**
 * 用户活跃信息
 */
public class VitalityInfo {
    /**
     * 奖励类型
     */
    private String award_type;
    /**
     * 当前活跃度
     */
    private String current_vitality;
    /**
     * 更新时间
     */
    private String odate;
    /**
     * 可领取奖励次数
     */
    private String rewards_count;
    /**
     * 登录用户名
     */
    private String username;

    /**
     * 进度信息
     */
    private List<VitalityInfoBean> vitality_info;

    public String getAward_type() {
        return award_type;
    }

    public void setAward_type(String award_type) {
        this.award_type = award_type;
    }

    /**
     * This must hold numeric text, because the presenter parses it with Double.parseDouble and
     * compares it against a tier's vitality, for example "45" against "40".
     */
    public String getCurrent_vitality() {
        return current_vitality;
    }

    public void setCurrent_vitality(String current_vitality) {
        this.current_vitality = current_vitality;
    }

    public String getOdate() {
        return odate;
    }

    public void setOdate(String odate) {
        this.odate = odate;
    }

    public String getRewards_count() {
        return rewards_count;
    }

    public void setRewards_count(String rewards_count) {
        this.rewards_count = rewards_count;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * The presenter indexes this list by the position passed to giveAwardByVitality, so the order
     * the server sends decides which tier a position refers to.
     */
    public List<VitalityInfoBean> getVitality_info() {
        return vitality_info;
    }

    public void setVitality_info(List<VitalityInfoBean> vitality_info) {
        this.vitality_info = vitality_info;
    }

    /**
     * One reward tier: reaching vitality unlocks golds, and receive_type "1" marks the tier as
     * claimed. The presenter chooses its dialog from these two values.
     */
    public static class VitalityInfoBean {
        /**
         * 奖励金币数
         */
        private String golds;
        /**
         * 领取类型 0-未领取;1:已领取
         */
        private String receive_type;
        /**
         * 领取奖励所需活跃度
         */
        private String vitality;

        public String getGolds() {
            return golds;
        }

        public void setGolds(String golds) {
            this.golds = golds;
        }

        public String getReceive_type() {
            return receive_type;
        }

        public void setReceive_type(String receive_type) {
            this.receive_type = receive_type;
        }

        public String getVitality() {
            return vitality;
        }

        public void setVitality(String vitality) {
            this.vitality = vitality;
        }
    }
}
