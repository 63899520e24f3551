/*
 * Holds one study-time record whose seven fields line up in order with the LearnTime columns: id
 * with ID, startTime with LoginTime, endTime with ExitTime, the two durations with ExerciseTime
 * and ListenTime, and the two id strings with ExerciseID and ListenID.
 */
package com.tellenix.data;

public class StudyTimeInfo {
    /**
     * Every field is package-private. The id and the long values default to 0, and the two id
     * strings default to null until set.
     */
    int id;
    long startTime;
    long endTime;
    long exerciseTime;

    long listenTime;
    String exerciseId;
    String listenId;

    public String getExerciseId() {
        return exerciseId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setExerciseId(String exerciseId) {
        this.exerciseId = exerciseId;
    }

    public String getListenId() {
        return listenId;
    }

    public void setListenId(String listenId) {
        this.listenId = listenId;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getId() {
        return id;
    }

    public void setExerciseTime(long exerciseTime) {
        this.exerciseTime = exerciseTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setListenTime(long listenTime) {
        this.listenTime = listenTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getExerciseTime() {
        return exerciseTime;
    }

    public long getListenTime() {
        return listenTime;
    }

}
