/*
 * Inflates about_us as a pager page, passing attachToRoot false because the ViewPager adds the
 * returned view to its container itself.
 */
package com.jaldenia.flashmagic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The "About App" page: the same about_us content that the AboutUs screen shows.
 */
public class AboutFragment extends Fragment
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.about_us, container, false);
	}
}
