/*
 * Home screen settings from a layout response: app params, logo URL, colours given as RGB strings,
 * a login layout id and a migration flag. The colour getters turn those strings into Android
 * colour ints.
 */
package com.dorvavo.magclonerreader.datamodel;

import android.graphics.Color;

import com.dorvavo.magclonerreader.datamodel.v5.AppParams;

import java.util.ArrayList;

public class HomeLayout {

	public AppParams AppParams;
	public String AppLogoURL;
	ArrayList<AppPromotion> ListAppPromotionAppData;
	String TopBarColor;
	String ButtonColor;
	int LoginLayoutId;
	boolean AmazonNewsstandMigration;

	public int getTitleColour() {
		return rgbStringToInt(TopBarColor);
	}

	public int getButtonColour() {
		return rgbStringToInt(ButtonColor);
	}

	/**
	 * Expects three comma-separated decimal channels, so "255,128,0" gives Color.rgb(255, 128, 0).
	 * A null string throws NullPointerException, fewer than three parts throw
	 * ArrayIndexOutOfBoundsException, and spaces around a number throw NumberFormatException.
	 */
	private int rgbStringToInt(String rgb) {
		String[] rgbArr = rgb.split(",");
		return Color.rgb(Integer.valueOf(rgbArr[0]),Integer.valueOf(rgbArr[1]),Integer.valueOf(rgbArr[2]));
	}

	public boolean displayAlternativeClientLayout(){
		return LoginLayoutId == 2;
	}

	public com.dorvavo.magclonerreader.datamodel.v5.AppParams getAppParams(){
		return AppParams;
	}

	/**
	 * @return The login layout id
	 */
	public int getLoginLayoutId(){
		return LoginLayoutId;
	}

	/**
	 * @return True if Amazon Newsstand migration is enabled
	 */
	public boolean isAmazonNewsstandMigration() {
		return AmazonNewsstandMigration;
	}
}
