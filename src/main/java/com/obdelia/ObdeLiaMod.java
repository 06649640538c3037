/*
 * Sets up the server side of the diary. Networking handlers and event listeners are registered
 * once at mod init. Config and entries are then loaded when a server starts and written back when
 * it stops.
 */
package com.obdelia;

import com.obdelia.event.DiaryEventListener;
import com.obdelia.network.DiaryNetworking;
import com.obdelia.storage.DiaryConfig;
import com.obdelia.storage.DiaryStorage;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ObdeLiaMod implements ModInitializer {
    public static final String MOD_ID = "world-diary";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        DiaryNetworking.registerServer();
        DiaryEventListener.register();

        // Config loads before storage, and the listener is notified only after both have loaded.
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            DiaryConfig.load(server);
            DiaryStorage.load(server);
            DiaryEventListener.onDiaryLoaded();
        });

        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            DiaryStorage.save(server);
            DiaryConfig.save(server);
        });

        LOGGER.info("World Diary initialized.");
    }
}
