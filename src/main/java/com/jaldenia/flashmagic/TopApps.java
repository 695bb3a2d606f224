/*
 * Inflates top_apps and wires its single entry: a tap gives a 50 ms vibration and then hands the
 * activity to AppActions.openBatterySaverPro. A failure during lookup or wiring is logged under
 * "exception", and the inflated view is still returned, so the page shows even without a working
 * listener.
 */
package com.jaldenia.flashmagic;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The "More Apps" page: shows the maker's other app and opens its store page when tapped.
 */
public class TopApps extends Fragment
{
	private TextView batterySaverProView;
	/**
	 * Package-visible and set in onCreateView; the click listener reads it when the tap happens,
	 * not when the listener is made.
	 */
	Vibrator vibrator;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.top_apps, container, false);
		try
		{
			vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);

			batterySaverProView = (TextView) rootView.findViewById(R.id.batterySaverPro);
			batterySaverProView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					vibrator.vibrate(50);
					AppActions.openBatterySaverPro(getActivity());
				}
			});
		} catch (Exception e) {
			Log.e("exception", e+"");
		}

		return rootView;
	}
}
