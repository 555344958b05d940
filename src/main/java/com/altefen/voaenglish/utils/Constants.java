/*
 * Holds shared settings: two site base addresses, three CSS-style selector strings for picking
 * audio links out of page markup, a save folder path, and six integer codes.
 */
package com.altefen.voaenglish.utils;

public class Constants {

	public static String url = "http://learningenglish.voanews.com/api/";

	public static String tagWeb = "http://learningenglish.voanews.com/";

	/**
	 * Each selector narrows by element id and class, a space steps into descendants, and [href] or
	 * [src] keeps only elements that carry that attribute.
	 */
	public static String tagToGetUrl = "ul#ctl00_ctl00_cpAB_cp1_rptAudio_ctl01_ctl00 li.listenlink a[href]";

	public static String TAG_TO_GET_MP3 = "audio#ctl00_cplPopupContent_upPlayer_h5t_h5pHtml5 source[src]";

	public static String NEW_TAG = "div#ctl00_ctl00_cpAB_cp1_cbcContentBreak source[src]";
	
	public static String SAVE_PATH = "/VoaEnglish";
	
	/**
	 * The six codes run from 9 to 14 with no repeats, so each can be told apart.
	 */
	public static final int PLAYING_MP3_LINK = 9;
	
	public static final int TIMEOUT_PARSE_LINK = 10;
	
	public static final int TIMEOUT_PLAYING_MP3_LINK = 11;
	
	public static final int MP3_LINK_NOT_EXIST = 12;
	
	public static final int GET_MP3_LINK_TO_PLAY = 13;
	
	public static final int GET_MP3_LINK_TO_DOWNLOAD = 14;
}
