/*
 * Handles the install-referrer broadcast by splitting its referrer extra into ampersand-separated
 * key=value pairs and saving two recognised values through ReferrerPrefs. The cpid key is saved
 * under cpid, and the player key is saved under inviter. Every exception is printed and then
 * swallowed.
 */
package vn.valralio.obj;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import vn.valralio.prefs.ReferrerPrefs;

public class IReferrer extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// If getAction() returns null, the call throws a NullPointerException, which the outer
			// catch absorbs.
			if (intent.getAction().equals("com.android.vending.INSTALL_REFERRER")) {
				
				ReferrerPrefs referrerPrefs = new ReferrerPrefs(context);
				System.out.println("ReferrerReceiver: YES");
				Bundle extras = intent.getExtras();
				if (extras != null) {
					String referral = extras.getString("referrer");
					if(referral != null && referral.length() > 0) {
						System.out.println("ReferrerReceiver: " + referral);
						try{
							// Example: "cpid=42&player=abc&x" saves 42 as cpid and abc as inviter,
							// and skips x because it has no value; in "a=b=c" only b is read.
							String[] split = referral.split("&");
		    				if(split != null && split.length > 0) {
		    					for(int i = 0; i < split.length; i++) {
		    						String[] s = split[i].split("=");
		    						if(s.length >= 2) {
		    							if(s[0] != null && s[1] != null) {
		    								// The key match ignores case, so "CPID=5" is saved as
		    								// well.
		    								if(s[0].equalsIgnoreCase("cpid")) {
		    									if(s[1].length() > 0) {
		    										referrerPrefs.put("cpid", s[1]);
		    									}
		    								}
		    								else if(s[0].equalsIgnoreCase("player")) {
		    									if(s[1].length() > 0) {
		    										referrerPrefs.put("inviter", s[1]);
		    									}
		    								}
		    							}
		    						}
		    					}
		    				}
		    			}
		    			catch(Exception e1) {
		    				e1.printStackTrace();
		    			}
					}
					else {
						System.out.println("ReferrerReceiver: REFERRER NULL");
					}
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

}
