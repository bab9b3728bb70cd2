/*
 * Plain holder for a leader's name, description, phone, job and an int photo value, with a getter
 * and setter for each and no validation.
 */
package com.lorsanex.common.model;

public class PersonBean {

    private String leaderName;//姓名
    private String leaderDescription;//简介
    /**
     * An int, not a string, so it is 0 when never set.
     */
    private int identificationPhoto;
    /**
     * Kept as a String, so leading zeros and separators in the number are preserved as given.
     */
    private String leaderPhone;//领导电话
    private String leaderJob;//领导职务
    public String getLeaderName() {
        return leaderName;
    }

    public void setLeaderName(String leaderName) {
        this.leaderName = leaderName;
    }

    public String getLeaderDescription() {
        return leaderDescription;
    }

    public void setLeaderDescription(String leaderDescription) {
        this.leaderDescription = leaderDescription;
    }

    public int getIdentificationPhoto() {
        return identificationPhoto;
    }

    public void setIdentificationPhoto(int identificationPhoto) {
        this.identificationPhoto = identificationPhoto;
    }

    public String getLeaderPhone() {
        return leaderPhone;
    }

    public void setLeaderPhone(String leaderPhone) {
        this.leaderPhone = leaderPhone;
    }

    public String getLeaderJob() {
        return leaderJob;
    }

    public void setLeaderJob(String leaderJob) {
        this.leaderJob = leaderJob;
    }
}
