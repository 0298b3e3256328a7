/*
 * Connects a native game layer to Scoreloop leaderboards and achievements. Init stores a shared
 * activity and registers this object for score-submit callbacks, and every other method uses that
 * activity, so Init must run first. Scores are kept as a local best per leaderboard in shared
 * preferences and are also sent to Scoreloop. Leaderboard queries run on the UI thread and return
 * their results to the two native methods as newline-separated text. An achievement is unlocked
 * only after the achievement list has loaded.
 */
package com.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.controller.ScoresController;
import com.scoreloop.client.android.core.model.Achievement;
import com.scoreloop.client.android.core.model.Continuation;
import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.SearchList;
import com.scoreloop.client.android.ui.AchievementsScreenActivity;
import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;
import com.scoreloop.client.android.ui.OnScoreSubmitObserver;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;

import java.util.List;

public class ScoreloopInterface implements OnScoreSubmitObserver{
	
	private static ScoreloopInterface instance = null;
	
	public static ScoreloopInterface getInstance()
	{
		if ( instance == null )
			instance = new ScoreloopInterface();
		return instance;
	}
	
	/**
	 * Static so the posted runnables and callbacks can reach it.
	 */
	public static Activity activity = null;
	
	public void Init( final Activity a ) 
	{
		activity = a;
		ScoreloopManagerSingleton.get().setOnScoreSubmitObserver(this);
		ScoreloopManagerSingleton.get().showWelcomeBackToast(200L);
	}
	
	public void LaunchDashboard( final int page ) 
	{
		Log.i("game","Java LaunchDashboard()");
		activity.runOnUiThread(new Runnable() {
            public void run() {
            	// The dashboard opens only when the terms prompt returns true; null or false opens
            	// nothing.
            	ScoreloopManagerSingleton.get().askUserToAcceptTermsOfService(activity, new Continuation<Boolean>() {  
            		@Override  
            		public void withValue(Boolean value, Exception error)
            		{    
            			//Proceed to scoreloop UI only if user has accepted the Terms of Service
            			if (value != null && value == true ) 
            			{    
            				// Page 0 opens leaderboards; any other value opens achievements.
            				if ( page == 0)
            					activity.startActivity(new Intent(activity, LeaderboardsScreenActivity.class));
            				else
            					activity.startActivity(new Intent(activity, AchievementsScreenActivity.class));
            			}
            		} 
            		});
        	}
        });
	}
	
	public void SetHighScore(int score, int leaderboard, boolean silently)
	{
		Log.i("game","Java SetHighScore score:" + score + " leaderboard" + leaderboard);
		
		// The local best is stored under "highscore" plus the leaderboard number, so leaderboard 3
		// uses key "highscore3", and the default is 0.
		SharedPreferences settings = activity.getSharedPreferences("Scoreloop", Activity.MODE_PRIVATE);
		int highscore = settings.getInt("highscore"+leaderboard, 0);
		// Only a strictly higher score replaces the stored best, so a score of 0 or below is never
		// saved; the score is sent to Scoreloop either way.
		if ( score > highscore)
		{
			Log.i("game","Java New Local HighScore score");
			
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("highscore"+leaderboard, score);
			// commit writes to storage synchronously on the calling thread.
			editor.commit();
		}
		
		final int fLeaderboard = leaderboard;
		final int fScore = score;
		activity.runOnUiThread(new Runnable() {
            public void run() 
            {
            	try {
            		// A negative leaderboard submits the score with no mode.
            		if ( fLeaderboard >= 0 )
            			ScoreloopManagerSingleton.get().onGamePlayEnded(new Double(fScore), new Integer(fLeaderboard) );
            		else
            			ScoreloopManagerSingleton.get().onGamePlayEnded(new Double(fScore), null );
            		}
        	    catch (Exception e)
     			 {
        		   Log.i("game","Scoreloop::hiscore ex: " + e);
     			 }
            	}
            });		
	}
	
	/**
	 * Only logs the submit result and does not change the local best.
	 */
	public void onScoreSubmit(int status, Exception error) 
	{
		Log.i("game","Java onScoreSubmit status:" + status + " exc " + error);
	}
	
	
	/**
	 * Returns the locally stored best, not a server value; 0 when nothing has been stored for that
	 * leaderboard.
	 */
	public int GetHighScore(int leaderboard)
	{
		SharedPreferences settings = activity.getSharedPreferences("Scoreloop", Activity.MODE_PRIVATE);
		int score = settings.getInt("highscore"+leaderboard, 0);
		Log.i("game","Java GetHighScore leaderboard:" + leaderboard + " score: " + score);
		return score;
	}
	
    /**
     * Builds the score text and sends it to the global callback when type is 1, or to the friends
     * callback for any other type.
     */
    public class myRequestControllerObserver implements RequestControllerObserver 
    {	
    	// scores received
    	public void requestControllerDidReceiveResponse(final RequestController aRequestController) 
    	{
    		ScoresController scoresController = (ScoresController) aRequestController;
    		List<Score> retrievedScores = scoresController.getScores();
    		// The text has a mode line, a count line, then three lines per score: login, display
    		// name and the integer result. For example, two scores give 2 + 6 = 8 lines.
    		String scoresData = scoresController.getMode() + "\n"+ retrievedScores.size() + "\n";
    		for (Score score : retrievedScores)
    		{
    			scoresData += score.getUser().getLogin() + "\n" + score.getUser().getDisplayName() + "\n" + score.getResult().intValue() + "\n";
    		}

    		if ( type == 1)
    			OnReceivedGlobalHighscore(scoresData);
    		else
    			OnReceivedFriendsHighscore(scoresData);
    		}
    	
    	/**
    	 * A failed request calls neither native method.
    	 */
    	public void requestControllerDidFail(final RequestController aRequestController, final Exception anException) 
    	{
    	}
    	
    	private int type;
    	
    	public myRequestControllerObserver(int _type)
    	{
    		type = _type;
    	}
    }
    
	public void GetGlobalHighScore(int leaderboard, int count)
	{
		final int fLeaderboard = leaderboard;
		final int fCount = count;
		activity.runOnUiThread(new Runnable() {
            public void run() 
            {
            	try {
            		// Requests the first count ranks, starting at rank 1, from the global list for
            		// the given mode.
            		ScoresController myScoresController = new ScoresController(new myRequestControllerObserver(1));
            		myScoresController.setSearchList(SearchList.getGlobalScoreSearchList());
            		myScoresController.setMode(fLeaderboard);
            		myScoresController.setRangeLength(fCount);
            		myScoresController.loadRangeAtRank(1);
            		}
        	    catch (Exception e)
     			 {
        		   Log.i("game","Scoreloop::hiscore ex: " + e);
     			 }
            	}
            });		
	}
	
	public void GetFriendsHighScore(int leaderboard, int count)
	{
		final int fLeaderboard = leaderboard;
		final int fCount = count;
		activity.runOnUiThread(new Runnable() {
            public void run() 
            {
            	try {
            		// Same request as the global one, but uses the buddies list and sends the
            		// result to the friends callback.
            		ScoresController myScoresController = new ScoresController(new myRequestControllerObserver(0));
            		myScoresController.setSearchList(SearchList.getBuddiesScoreSearchList());
            		myScoresController.setMode(fLeaderboard);
            		myScoresController.setRangeLength(fCount);
            		myScoresController.loadRangeAtRank(1);
            		}
        	    catch (Exception e)
     			 {
        		   Log.i("game","Scoreloop::hiscore ex: " + e);
     			 }
            	}
            });		
	}
	
	void UnlockAchievement( String awardId )
	{
		Log.i("game","Java UnlockAchievement awardId:" + awardId);
		final String fAwardId = awardId;
		
		activity.runOnUiThread(new Runnable() {
            public void run() {
            	// The lookup runs in the callback whatever success reports; any exception from the
            	// lookup or the award is logged and dropped.
            	ScoreloopManagerSingleton.get().loadAchievements( new Continuation<Boolean>() {  
            		public void withValue(Boolean success, Exception error) 
            		{    
            			try {
            					_achievement = ScoreloopManagerSingleton.get().getAchievement(fAwardId);
            					ScoreloopManagerSingleton.get().achieveAward(_achievement.getAward().getIdentifier(), true, true); 
            				}
            			catch(Exception e )
            			{
            				Log.i("game","Scoreloop::ach ex: " + e);
            			}
            		} 
            		});
        	}
        });
		
	}
	
 // local user functions
	public String GetLoggedInUserID()
	{
		return "";
	}
    
    /**
     * Holds the achievement found last; only UnlockAchievement writes it.
     */
    private Achievement _achievement;
    
	/**
	 * Implemented in native code; receives the text built by myRequestControllerObserver.
	 */
	public native void OnReceivedGlobalHighscore(String scoresData );
    public native void OnReceivedFriendsHighscore(String scoresData );
}
