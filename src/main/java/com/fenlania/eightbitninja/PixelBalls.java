/*
 * Hosts the game as a full-screen, landscape Cocos2d-x activity and connects it to audio, ads, app
 * rating, billing and Google Play services. onCreate builds a FrameLayout holding the GL surface,
 * hides the system bars, then initializes each singleton helper. The lifecycle callbacks pass
 * pause, resume, start, stop, destroy, back and activity-result events on to those helpers.
 * Immersive mode is applied again whenever the window regains focus or the bars reappear.
 */
package com.fenlania.eightbitninja;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.android.gms.GPlayService;
import com.nvidia.devtech.AudioHelper;
import com.nvidia.devtech.NvAPKFileHelper;
import com.utils.AdmobInterface;
import com.utils.AppRater;
import com.utils.ChartboostInterface;
import com.utils.IAPBillingInterface;
import com.utils.MiscInterface;
import com.utils.TapjoyInterface;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class PixelBalls extends Cocos2dxActivity
{
	/**
	 * Root container created in onCreate; it holds the GL view and is also handed to
	 * AdmobInterface, so both share one layout.
	 */
	private ViewGroup mainViewGroup = null;
	/**
	 * Created once in onCreate and used by the accelerometer, billing and GPlayService; onPause
	 * and onResume forward to it.
	 */
	private Cocos2dxGLSurfaceView mGLView;

	final private String CHART_BOOST_APP_ID        = "YOUR_CHARTBOOST_APP_ID";
	final private String CHART_BOOST_APP_SIGNATURE = "YOUR_CHARTBOOST_APP_SIGNATURE";
	final private String APP_NAME                  = "8bitninja";
	final private String APP_PACKAGE_NAME          = "com.fenlania.eightbitninja";
	private final String CODE_PART_1               = "YOUR_LICENSE_KEY_PART_1";
	private final String CODE_PART_3               = "YOUR_LICENSE_KEY_PART_3";
	private final String CODE_PART_2               = "YOUR_LICENSE_KEY_PART_2";
	private final String CODE_PART_4               = "YOUR_LICENSE_KEY_PART_4";
	private final String ADMOB_BANNER_ID          = "YOUR_ADMOB_BANNER_ID";  



    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        // FLAG_FULLSCREEN hides the status bar on every API level, while the immersive flags below
        // only apply from KitKat.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Sensor landscape is requested only on Gingerbread and newer; older devices keep the
        // manifest's orientation.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);            
        }
    	
        mainViewGroup = new FrameLayout(this);
        mGLView = new Cocos2dxGLSurfaceView(this , false); 
        // MATCH_PARENT on both axes makes the GL surface fill the FrameLayout.
        mainViewGroup.addView(mGLView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));	
        setContentView(mainViewGroup);

        super.onCreate(savedInstanceState);

		setImmersiveMode();
		setSystemUiVisibilityChangeListener();		
		// accelerometer is not declared in this class and is checked for null before the GL view
		// is attached to it.
		if (accelerometer!=null)
        	accelerometer.setGLSurfaceView(mGLView);

        NvAPKFileHelper.getInstance().setContext(this);
        AudioHelper.getInstance().setContext(this);    	
		MiscInterface.getInstance().Init(this);
		AppRater.getInstance().init(APP_NAME,this);
		AppRater.getInstance().appLaunched(APP_PACKAGE_NAME);
		ChartboostInterface.getInstance().init(this,CHART_BOOST_APP_ID,CHART_BOOST_APP_SIGNATURE);
		AdmobInterface.getInstance().Init(this,mainViewGroup,ADMOB_BANNER_ID);
		TapjoyInterface.getInstance().init(this);		
		// Billing needs mGLView, so this call must stay after the view is created above.
		initIAPBillingInterface();
		GPlayService.getInstance().init(this, mGLView);			   
    }
    
    static {
        // Loads the native "game" library when the class is first initialized, so it is loaded
        // before onCreate runs.
        System.loadLibrary("game");       
    }

    @Override
    protected void onPause() 
    {
        super.onPause();
        mGLView.onPause();
        AudioHelper.getInstance().onPause();
        AdmobInterface.getInstance().onPause();       
    }

    @Override
    protected void onResume() 
    {
        super.onResume();
        mGLView.onResume();     
        // Billing's onConnect is called on every resume, not only the first.
        IAPBillingInterface.getInstance().onConnect();
        AdmobInterface.getInstance().onResume();
        AudioHelper.getInstance().onResume();
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
			setImmersiveMode();
        }
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        MiscInterface.getInstance().onStop();
        GPlayService.getInstance().onStop();
        ChartboostInterface.getInstance().onStop();
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        MiscInterface.getInstance().onStart();
        GPlayService.getInstance().onStart();
        ChartboostInterface.getInstance().onStart();
    }
   
	@Override 
	protected void onDestroy() {
	    super.onDestroy();
	    // Chartboost teardown is outside the try, so an exception from it propagates. An exception
	    // from AdMob's onDestroy is caught and skips the unbind that follows it.
	    ChartboostInterface.getInstance().onDestroy();
	    try{
		    AdmobInterface.getInstance().onDestroy();
	    	// Unbinding happens only when billing holds a service connection, since there is
	    	// nothing to release otherwise.
	    	if (IAPBillingInterface.getInstance().getServiceConnection() != null) {
	    		unbindService(IAPBillingInterface.getInstance().getServiceConnection());
	    	}
	    }
	    catch (Exception e)
	    {
	    	
	    }
	    
	}
	@Override
	public void onBackPressed() {
		// The default back handling runs only when Chartboost's onBackPressed returns false.
		if (!ChartboostInterface.getInstance().onBackPressed()) {
	        super.onBackPressed();
	    }
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1001 goes to billing, but GPlayService sees every result. A result
        // with code 1001 therefore reaches both.
        switch (requestCode) {
            case 1001:
            	IAPBillingInterface.getInstance().onActivityResult(requestCode, resultCode, data);
                break;
        }
        GPlayService.getInstance().onActivityResult(requestCode, resultCode, data);
	}
	
  	private void setSystemUiVisibilityChangeListener() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			try {
		        View decorView = getWindow().getDecorView();

				// Notify us when visibility changes, so we can change to immersive mode if necessary.
				decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
					@Override
					public void onSystemUiVisibilityChange(int visibility) {

				        // The listener reacts when the fullscreen flag is cleared, for example
				        // when the bars are revealed, and hides them again.
				        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {

							setImmersiveMode();
				        }
					
					}
				});
			}
			catch (Exception e)
			{
				
			}
		}
	}
    
  	private void setImmersiveMode() 
  	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) 
		{
			try{
				if (getWindow() != null && getWindow().getDecorView() != null) {
					// Starts from the current flags and ORs the new ones in, so flags already set
					// on the decor view are kept.
					int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
					// The call only runs on API 19 and above, where immersive sticky exists.
					uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
					uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
					uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
					uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
					uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
					uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
					getWindow().getDecorView().setSystemUiVisibility(uiOptions);
			     }
			}
			catch (Exception e)
			{
				
			}
		}	
	}    
  	
	/**
	 * The four key parts are copied into static fields on IAPBillingInterface before its init
	 * call.
	 */
	private void initIAPBillingInterface()
	{
		IAPBillingInterface.CODE_1 = CODE_PART_1;
		IAPBillingInterface.CODE_2 = CODE_PART_3;
		IAPBillingInterface.CODE_3 = CODE_PART_2;
		IAPBillingInterface.CODE_4 = CODE_PART_4;
		IAPBillingInterface.getInstance().init(this,APP_PACKAGE_NAME,mGLView); 
	}
}
