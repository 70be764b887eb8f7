/*
 * Plain mutable holder for integer picture values, a float current score, an integer full score,
 * an edit flag and a left margin. Each field is read and written only through its getter and
 * setter pair, and no method checks, converts or derives anything.
 */
package com.melnoza.bean;

public class RatingViewInfo {
	int allPicture;
	int halfPicture;
	int defaultPicture;
	int badPicture;
    boolean isEdit;
    /**
     * Float while fullScore is int, and no setter compares the two, so nothing stops nowScore from
     * exceeding fullScore or going negative.
     */
    float nowScore;
    int fullScore;
	int marginLeft;

    public int getMarginLeft() {
        return marginLeft;
    }

    public void setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
    }

    public int getBadPicture() {
        return badPicture;
    }

    public void setBadPicture(int badPicture) {
        this.badPicture = badPicture;
    }

    public float getNowScore() {
        return nowScore;
    }

    public void setNowScore(float nowScore) {
        this.nowScore = nowScore;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    public int getDefaultPicture() {
        return defaultPicture;
    }

    public void setDefaultPicture(int defaultPicture) {
        this.defaultPicture = defaultPicture;
    }

    public int getHalfPicture() {
        return halfPicture;
    }

    public void setHalfPicture(int halfPicture) {
        this.halfPicture = halfPicture;
    }

    public int getAllPicture() {
        return allPicture;
    }

    public void setAllPicture(int allPicture) {
        this.allPicture = allPicture;
    }

    public int getFullScore() {
        return fullScore;
    }

    public void setFullScore(int fullScore) {
        this.fullScore = fullScore;
    }
}
