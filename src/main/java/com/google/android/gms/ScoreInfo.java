/*
 * Holds a user ID, display name, score and rank, set only by the constructor and read by getters;
 * the no-argument form keeps empty strings and zeros.
 */
package com.google.android.gms;

public class ScoreInfo {

    private String userID = "";
    private String userName = "";
    private int rank = 0;
    private int score = 0;

    public ScoreInfo() {
    }

    /**
     * Takes the score before the rank.
     */
    public ScoreInfo(String id, String uName, int sc, int rank) 
    {
        userID = id;
        userName = uName;
        score = sc;
        this.rank = rank;
    }

    public String getUserID() { return userID; }
    public String getUserName() { return userName; }
    public int getScore() { return score; }
    public int getRank() { return rank; }
    
    
}
