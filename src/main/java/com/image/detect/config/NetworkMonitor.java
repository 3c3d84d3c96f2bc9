/*
 * Tracks whether any network is connected and tells registered listeners on the UI thread when
 * that state flips between connected and disconnected. A single lazily created instance holds an
 * atomic flag, seeded from ConfigManager.isNetWork(), plus a synchronized set of the networks the
 * system callback has reported. onAvailable and onLost update both, and listeners are notified
 * only on a change of the flag. Monitoring starts the first time a listener registers or
 * startMonitoring is called. While no callback is registered, isNetworkAvailable asks
 * ConfigManager directly instead of trusting the flag.
 */
package com.image.detect.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;

import com.image.detect.MainApplication;
import com.image.detect.listener.OnValueChangedListener;
import com.image.detect.task.ThreadUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class NetworkMonitor {
    private static final Object sLock = new Object();
    private static NetworkMonitor networkMonitor;

    private ConnectivityManager connectivityManager;// 网络管理器
    private final AtomicBoolean isAvailable = new AtomicBoolean();// 是否有网络
    /**
     * Holds every network currently reported as available, so losing one of several connections
     * does not clear the flag.
     */
    private final Set<Network> availableNetworks = Collections.synchronizedSet(new HashSet<Network>());
    /**
     * Listeners are called in insertion order, and a listener added twice is called twice per
     * change.
     */
    private final List<OnValueChangedListener<Boolean>> onNetworkChangedListeners = new ArrayList<>();

    public static NetworkMonitor getInstance() {
        // Locking makes concurrent first calls share one instance instead of each creating its
        // own.
        synchronized (sLock) {
            if (networkMonitor == null) {
                networkMonitor = new NetworkMonitor();
            }
            return networkMonitor;
        }
    }

    private NetworkMonitor() {
        this.isAvailable.set(ConfigManager.isNetWork());
    }

    // 网络状态变化回调
    private final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            availableNetworks.add(network);
            // getAndSet returns the previous value, so only a false-to-true change notifies; a
            // second network appearing while already connected just joins the set.
            if (!isAvailable.getAndSet(true)) {
                onNetworkChanged();
            }
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
            availableNetworks.remove(network);
            // Notifies only when no network is left and the flag was true. Repeated losses do not fire again.
            if (availableNetworks.isEmpty() && isAvailable.getAndSet(false)) {
                onNetworkChanged();
            }
        }
    };

    // 通知网络变化
    private void onNetworkChanged() {
        ThreadUtils.runOnUIThread(new Runnable() {
            public void run() {
                // The flag is read when the runnable runs, not when it was posted, so two quick
                // flips can deliver the same latest value twice.
                boolean available = NetworkMonitor.this.isAvailable.get();
                for (OnValueChangedListener<Boolean> listener : onNetworkChangedListeners) {
                    listener.onChanged(available);
                }
            }
        });
    }

    public void registerNetworkCallback(OnValueChangedListener<Boolean> onNetworkChangedListener) {
        // Registering also starts monitoring; after the first successful start, further calls to
        // startMonitoring do nothing.
        onNetworkChangedListeners.add(onNetworkChangedListener);
        this.startMonitoring();
    }

    public void unregisterNetworkCallback(OnValueChangedListener<Boolean> onNetworkChangedListener) {
        onNetworkChangedListeners.remove(onNetworkChangedListener);
    }

    // 开始监听网络状态
    public void startMonitoring() {
        try {
            // A non-null connectivityManager is the marker that the callback is registered.
            if (connectivityManager == null) {
                connectivityManager = (ConnectivityManager) MainApplication.getService(Context.CONNECTIVITY_SERVICE);
                // The flag is resynced and the set emptied before registering, because the system
                // then reports each currently matching network through onAvailable, which rebuilds
                // the set.
                isAvailable.set(ConfigManager.isNetWork());
                availableNetworks.clear();
                connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().build(), networkCallback);
            }
        } catch (Throwable ignored) {
        }
    }

    // 停止监听网络状态
    public void stopMonitoring() {
        if (connectivityManager != null) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
            // Clearing the manager lets a later startMonitoring register again and makes
            // isNetworkAvailable fall back to a direct check.
            connectivityManager = null;
        }
    }

    // 当前是否有网
    public boolean isNetworkAvailable() {
        if (connectivityManager == null) {
            return ConfigManager.isNetWork();
        }
        return this.isAvailable.get();
    }
}
