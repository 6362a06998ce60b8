/*
 * Keeps a fixed version string and update date as private constants behind one eagerly created
 * instance that instance() returns.
 */
package com.belritia.arrow.core.base;

/**IM 版本号
 */
public class ArrowIMVersion {
	private final static String Version = "3.0.0.1";
	private final static String updateTime = "2016-12-09";
	
	private static ArrowIMVersion inst = new ArrowIMVersion();
	private ArrowIMVersion(){
		
	}
	public static ArrowIMVersion instance(){
		return inst;
	}
}
