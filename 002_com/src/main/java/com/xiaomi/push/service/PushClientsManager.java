/*
 * Keeps a process-wide registry of push clients, keyed by package name and then by normalized user
 * id. register, unregister and clearPackageClients notify each ClientsChangeListener after
 * changing the maps. Every method locks the single instance, so the nested maps and the listener
 * list are never changed at the same time. Listeners also run while that lock is held. The two
 * unbind methods push a new status to every client through ClientInfo.changeStatus.
 */
package com.xiaomi.push.service;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.common.utils.check.Assert;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class PushClientsManager {

	public enum ClientStatus {unbind, binding, binded};
	
	private static PushClientsManager instance;
	/**
	 * unregister and clearPackageClients remove a package's inner map once it holds no clients.
	 * getPackageCount therefore counts only packages that still have at least one client.
	 */
	private ConcurrentHashMap<String, HashMap<String, ClientInfo>> clientMap;
	private List<ClientsChangeListener> listeners;
	
	private PushClientsManager() {
		clientMap = new ConcurrentHashMap<String, HashMap<String, ClientInfo>>();
		listeners = new ArrayList<ClientsChangeListener>();
	}
	
	/**
	 * The singleton is created lazily under the class lock, so two first calls made at the same
	 * time share one instance.
	 */
	public static PushClientsManager getInstance() {
		synchronized (PushClientsManager.class) {
			if(instance == null) {
				instance = new PushClientsManager();
			}
			return instance;
		}
	}
	
	// drops the part of the user id from "@" on
	private String normalizeUserId(String user) {
		// A null or empty id maps to null, and null is then used as the inner map key. Only an "@"
		// after the first character is cut: "bob@host" becomes "bob", while "@host" is kept whole.
		if (TextUtils.isEmpty(user)) {
			return null;
		} else {
			int pos = user.indexOf("@");
			if(pos > 0) {
				user = user.substring(0 , pos);
			}
			return user;
		}
	}
	
	public ClientInfo getClient(String pkg, String userId) {
		synchronized (PushClientsManager.this) {
			HashMap<String, ClientInfo> userMap = clientMap.get(pkg);
			return (userMap == null ? null : userMap.get(normalizeUserId(userId)));
		}
	}
	
	public void addListener(ClientsChangeListener listener) {
		synchronized (this) {
			listeners.add(listener);
		}
	}
	
	public void register(ClientInfo ci) {
		synchronized (PushClientsManager.this) {
			HashMap<String, ClientInfo> userMap = clientMap.get(ci.packageName);
			if(userMap == null) {
				userMap = new HashMap<String, ClientInfo>();
				clientMap.put(ci.packageName, userMap);
			}
			// A second client with the same package and normalized user id replaces the first one.
			userMap.put(normalizeUserId(ci.userId), ci);
			for(ClientsChangeListener listener : listeners) {
				listener.onChange();
			}
		}
	}
	
	public void unregister(String pkg, String userId) {
		synchronized (PushClientsManager.this) {
			Assert.assertTrue(!"5".equals(pkg));
			
			HashMap<String, ClientInfo> userMap = clientMap.get(pkg);
			if(userMap != null) {
				userMap.remove(normalizeUserId(userId));
				if(userMap.isEmpty()) {
					clientMap.remove(pkg);
				}
			}
			
			// Listeners are notified even when the package or user was not registered.
			for(ClientsChangeListener listener : listeners) {
				listener.onChange();
			}
		}
	}
	
	public void clearPackageClients(String pkg) {
		synchronized (this) {
			Assert.assertTrue(!"5".equals(pkg));
			
			HashMap<String, ClientInfo> userMap = clientMap.get(pkg);
			if(userMap != null) {
				userMap.clear();
				clientMap.remove(pkg);
			}
			
			for(ClientsChangeListener listener : listeners) {
				listener.onChange();
			}
		}
	}
	
	/**
	 * Empties the registry without notifying listeners.
	 */
	public void clearAllClients() {
		synchronized (this) {
			clientMap.clear();
		}
	}
	
	public void unbindAll(Context context) {
		synchronized (PushClientsManager.this) {
			for(HashMap<String, ClientInfo> userMap : clientMap.values()) {
				for(ClientInfo info : userMap.values()) {
					// Both unbind methods set the same status. They differ only in the second and
					// third arguments: 1 and 3 here, and 2 and the caller's reason below.
					info.changeStatus(
							ClientStatus.unbind, 
							1, 
							3, 
							null, 
							null);
				}
			}
		}
	}
	public void unbindAllWithReason(Context context, int reason) {
		synchronized (PushClientsManager.this) {
			for(HashMap<String, ClientInfo> userMap : clientMap.values()) {
				for(ClientInfo info : userMap.values()) {
					info.changeStatus(
							ClientStatus.unbind, 
							2, 
							reason, 
							null, 
							null);
				}
			}
		}
	}
	public int getPackageCount() {
		synchronized (PushClientsManager.this) {
			return clientMap.size();
		}
	}
	
	public Collection<ClientInfo> getClientsByPackage(String pkg) {
		synchronized (this) {
			if(!clientMap.containsKey(pkg)) {
				return new ArrayList<ClientInfo>();
			} else {
				// The inner map is cloned under the lock, so the returned view does not follow
				// later changes for this package. The ClientInfo objects themselves are still
				// shared.
				HashMap<String, ClientInfo> clients = 
						(HashMap<String, ClientInfo>)clientMap.get(pkg).clone();
				return clients.values();
			}
		}
	}
	
	public List<String> getPackageNamesByCategory(String category) {
		synchronized (PushClientsManager.this) {
			List<String> packages = new ArrayList<String>();
			for(HashMap<String, ClientInfo> userMap : clientMap.values()) {
				for(ClientInfo aInfo : userMap.values()) {
					// equals is called on the argument, so a null category throws
					// NullPointerException once any client is registered.
					if(category.equals(aInfo.category)) {
						packages.add(aInfo.packageName);
					}
				}
			}
			return packages;
		}
	}
	
	public ArrayList<ClientInfo> getAllClients() {
		synchronized (PushClientsManager.this) {
			ArrayList<ClientInfo> result = new ArrayList<ClientInfo>();
			for(HashMap<String, ClientInfo> userMap : clientMap.values()) {
				result.addAll(userMap.values());
			}
			return result;
		}
	}
	
	public void clearListeners() {
		synchronized (PushClientsManager.this) {
			listeners.clear();
		}
	}
}
