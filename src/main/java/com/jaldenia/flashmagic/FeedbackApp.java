/*
 * Builds a page of three tappable images that each give a short vibration and pass the host
 * activity to an AppActions helper for rating, opening a Facebook page or sharing through
 * WhatsApp. It also loads a banner ad into the page. Setup runs inside a try whose catches log any
 * Throwable, so the view is returned even when a step fails. The root view is made focusable so
 * its key listener can turn Back into a return to MainActivity.
 */
package com.jaldenia.flashmagic;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class FeedbackApp extends Fragment
{
	private ImageView likeImage, knowImage,shareImage;
	/**
	 * Assigned in onCreateView after the ad request, and read by every click handler and by the
	 * Back key handler.
	 */
	Vibrator vibrator;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.feedback_app, container, false);
		try
		{
			
					// The ad loads first with a default request, so a throw here skips the
					// vibrator and image listener setup that follows.
					AdView mAdView = (AdView) rootView.findViewById(R.id.adView);
							AdRequest adRequest = new AdRequest.Builder().build();
							mAdView.loadAd(adRequest);
			
			vibrator = (Vibrator) getActivity().getSystemService(
					Context.VIBRATOR_SERVICE);
			
			likeImage = (ImageView) rootView.findViewById(R.id.likeapp);
			knowImage = (ImageView) rootView.findViewById(R.id.knowapp);
			shareImage = (ImageView) rootView.findViewById(R.id.shareapp);
			
			likeImage.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Vibrates for 50 ms, then passes the current host activity to the rating
					// action. The other two handlers follow the same pattern.
					vibrator.vibrate(50);
					AppActions.rateApp(getActivity());
					
				}
			});
			
			
			
			knowImage.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					vibrator.vibrate(50);
					AppActions.openFacebookPage(getActivity());
				}
			});
			
			
			
			shareImage.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					vibrator.vibrate(50);
					AppActions.shareWithWhatsApp(getActivity());
				}
			});

		} catch (OutOfMemoryError e) {
			Log.e("exception", e+"");
		}catch (ActivityNotFoundException e) {
			Log.e("exception", e+"");
		}catch (NullPointerException e) {
			Log.e("exception", e+"");
		}catch (IllegalStateException e) {
			Log.e("exception", e+"");
		}catch (SecurityException e) {
			Log.e("exception", e+"");
		} catch (RuntimeException e) {
			Log.e("exception", e+"");
		} catch (Exception e) {
			Log.e("exception", e+"");
		}catch (Throwable e) {
			Log.e("exception", e+"");
			e.printStackTrace();
			
		}


		
		  // Focusable in touch mode lets the root view hold focus and receive key events, which
		  // the Back listener below depends on.
		  rootView.setFocusableInTouchMode(true);
			rootView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				// Back's key-down starts MainActivity and finishes the host activity instead of the
				// default back behaviour. Returning true consumes it, and every other key event
				// passes through.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
				{
					vibrator.vibrate(50);
					
					Intent gotoNext=new Intent(getActivity(),MainActivity.class);
					startActivity(gotoNext);
					getActivity().finish();
					return true;
				}
				else
					{
						return false;
					}
				
			}
		});
			
		
		
		// This is returned whether or not the try block finished, so a failed setup can leave
		// images without listeners.
		return rootView;
	}

	
}
