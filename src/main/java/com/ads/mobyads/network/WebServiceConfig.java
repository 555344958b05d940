/*
 * Builds every request URL from the base address that selectSever chooses, and holds the timeout
 * and API version constants.
 */
package com.ads.mobyads.network;

import android.annotation.SuppressLint;

@SuppressLint("DefaultLocale")
public class WebServiceConfig {
	
	public static int selectSever = 0;
	

	public static int NETWORK_TIME_OUT = 50*1000;
	
	public static final String APP_API_VERSION = "1.0.0";

	
    /**
     * Only selectSever 0 maps to a server. Any other value yields an empty string, so every
     * endpoint below becomes a bare relative path such as register_alate.php.
     */
    public static String getServer(){
        switch(selectSever){
            case 0:
                return  "https://offers-server.example/";
          
        }
        return "";
    }
	
    /**
     * Evaluated once when the class loads, so changing selectSever afterwards does not update this
     * URL.
     */
    public static String urlImageDefault = getServer() + "files/uploads/images/no_image.png";
    
    public static String getUrlRegiter(){
		StringBuilder strBuilder= new StringBuilder(getServer());
		strBuilder.append("register_alate.php");		
		return strBuilder.toString();
	}
    
    public static String updatePayout(){
		StringBuilder strBuilder= new StringBuilder(getServer());
		strBuilder.append("payout_alate.php");		
		return strBuilder.toString();
	}
    
    /**
     * For limit 20 and countryCode US, this gives the server address followed by
     * list_offers_alate.php?type=android&limit=20&countryCode=US.
     */
    public static String getListOffers(int limit, String countryCode){
		StringBuilder strBuilder= new StringBuilder(getServer());
		strBuilder.append("list_offers_alate.php?");
		strBuilder.append("type=android");
		strBuilder.append("&limit=" + limit);	
		strBuilder.append("&countryCode=" + countryCode);
		
		return strBuilder.toString();
	}
    
   
    public static String checkVersion(int version){
		StringBuilder strBuilder= new StringBuilder(getServer());
		strBuilder.append("check_version.php?");
		strBuilder.append("version=" + version);	
		return strBuilder.toString();
	}
    
    public static String submitRewards(){
		StringBuilder strBuilder= new StringBuilder(getServer());
		strBuilder.append("submit_rewards.php");		
		return strBuilder.toString();
	}
    
    public static String shareFriendsFb(){
		StringBuilder strBuilder= new StringBuilder(getServer());
		strBuilder.append("share_friends.php");		
		return strBuilder.toString();
	}
    
    /**
     * Does not call getServer, so selectSever has no effect on this address.
     */
    public static String apiJsonGetCountry(){
		StringBuilder strBuilder= new StringBuilder();
		strBuilder.append("http://www.ip-api.com/json");		
		return strBuilder.toString();
	}
    
    
    
}
