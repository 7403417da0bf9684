/*
 * Prints a labelled line with class, method, tag and message to standard output while isDebug is
 * true.
 */
package org.sytavik.wbpalmstar.plugin.uexinfocenter.zdtq.db;

public class Debug {
	public static boolean isDebug = true;
	

	public static void log(String className, String methodName,String tag,String message) {
		if(isDebug){
			System.out.println("ClassName: "  + className + ", MethodName: " + methodName + ",  " + tag + " : " + message);		
		}
	}
}
