package com.jaldenia.flashmagic;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

/**
 * InfoActivity shows the info pages in a ViewPager with action bar tabs.
 *
 */
public class InfoActivity extends FragmentActivity implements ActionBar.TabListener{
	private ViewPager pager;  // pager with the info pages
	private AppPagerAdapter adapter; //AppPagerAdapter that supplies the pages to the ViewPager
	/**
	 * Tab order sets tab index. Tabs and pager select each other by position, so each title must
	 * match the page at the same index in AppPagerAdapter.
	 */
	private String[] tabTitles={"FeedBack","More Apps (9)","About App"}; //Tab titles
	Vibrator vibrator;
	
	/**
	 * Inflates the layout, pager and sets App pager adapter. Sets the titles
	 * of the tabs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any failure here is only logged. A failure part way through leaves the pager or tabs
		// partly set up.
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_info);
			vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			pager=(ViewPager)findViewById(R.id.pager);
			// Final so the page change listener can use it. If there is no action bar, the
			// resulting NullPointerException is caught below and no tabs are added.
			final ActionBar actionBar = getActionBar();
			adapter = new AppPagerAdapter(getSupportFragmentManager());
			// Attach the adapter to the Pager object
			pager.setAdapter(adapter);

			actionBar.setHomeButtonEnabled(false);
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

			// Add titles to the tabs
			for (String tabTitle : tabTitles) {
				actionBar.addTab(actionBar.newTab().setText(tabTitle)
						.setTabListener(this));
			}

			// When the user swipes a fragment, it will make a call to onPageSelected.
			//Here we will select the corresponding tab to that fragment and set the selected item.

			pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {

					try {
						// Selecting the tab calls onTabSelected, which sets the pager to this same
						// position. Any exception is ignored.
						actionBar.setSelectedNavigationItem(position);

					} catch (Exception e) {

					}

				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}

				@Override
				public void onPageScrollStateChanged(int arg0) {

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
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.menu_info,menu);

		MenuItem like_item=menu.findItem(R.id.action_fb);
		// Each of these ids must exist in menu_info. Otherwise findItem returns null and setIcon
		// throws, with no catch in this method.
		like_item.setIcon(R.drawable.fo_logo);

		MenuItem share_item=menu.findItem(R.id.action_whatsapp);
		share_item.setIcon(R.drawable.ws);

		MenuItem rate_item=menu.findItem(R.id.action_rateapp);
		rate_item.setIcon(R.drawable.star_3);

		return true;
	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case R.id.action_rateapp:
			// vibrator is set in onCreate. It is null if onCreate failed before that line.
			vibrator.vibrate(50);
			AppActions.rateApp(this);

			break;
		case R.id.action_whatsapp:
			vibrator.vibrate(50);
			AppActions.shareWithWhatsApp(this);
			break;

		case R.id.menu_about:
			vibrator.vibrate(50);
			AppActions.showAboutDialog(this);

			break;
		case R.id.action_fb:
			vibrator.vibrate(50);
			AppActions.openFacebookPage(this);

			break;
		// Unlisted ids go to the base class. Handled ids fall through to return true.
		default:
			return super.onOptionsItemSelected(item);
		}

		return true;
	}

	
	@Override
	public void onTabReselected(ActionBar.Tab arg0, FragmentTransaction arg1) {

	}

	
	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		try {
			// The tab position is used directly as the pager index. Any exception is ignored.
			pager.setCurrentItem(tab.getPosition());
		} catch (Exception e) {
		}


	}

	
	@Override
	public void onTabUnselected(ActionBar.Tab arg0, FragmentTransaction arg1) {


	}
}
