/*
 * Loads the native patch library once per process and then exposes applyPatch. applyPatch returns
 * an int from native code.
 */
package com.miui.mihome.versioncheck;

import android.content.Context;

import com.miui.mihome.LibraryLoader;

import java.io.File;

public class Patcher {

	private static boolean sHasLoaded = false;
	static String patchName = "libpatcher_jni.so";
	
	public Patcher(Context context) {
		if(!sHasLoaded) {
			try {  
				// Strips "lib" and ".so", because loadLibrary expects the bare name, here
				// "patcher_jni".
				System.loadLibrary(patchName.substring("lib".length(), patchName.length() - ".so".length()));
				sHasLoaded = true;
	        } catch (UnsatisfiedLinkError e) {  
	        	// Fallback: LibraryLoader extracts the library into the app's private "lib"
	        	// directory, and System.load then loads it by full path.
	        	String path = context.getDir("lib", Context.MODE_PRIVATE).getAbsolutePath();
	        	LibraryLoader.extractLibrary(context, patchName);
	        	System.load(path+File.separator+patchName);
	        	sHasLoaded = true;
	        }  
		}
	}
	
	public native int applyPatch(String oldPath, String patchPath, String newPath);
}
