package com.tellenix.data;

public class ProgressInfo {
    int total;
    String label;
    private String code;
    long score;
    int rank;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setScore(long score) {
        this.score = score;
    }

    public int getRank() {
        return rank;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotal() {
        return total;
    }

    public String getLabel() {
        return label;
    }

    public long getScore() {
        return score;
    }
}
