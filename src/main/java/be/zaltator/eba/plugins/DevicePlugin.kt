package be.zaltator.eba.plugins

import be.zaltator.eba.DeviceInfo
import be.zaltator.eba.EbaPlugin
import be.zaltator.eba.PluginChain
import be.zaltator.eba.SnowplowConfig
import be.zaltator.eba.schemas.App
import be.zaltator.eba.schemas.Device
import be.zaltator.eba.schemas.Platform

/**
 * Automatically populates a given [Platform], [App]
 * and [Device] context on every event.
 *
 * @param config used for populating values in [Platform] context
 * @param deviceInfo supplied data to populate all 3 schemas
 *
 */
class DevicePlugin(
    private val config: SnowplowConfig,
    private val deviceInfo: DeviceInfo
    ) : EbaPlugin() {

    /**
     * The platform, app and device contexts are added to every event, and the third platform field
     * is always null.
     */
    override fun provide(chain: PluginChain) =
        chain.extend(
            listOf(
                Platform(
                    deviceInfo.platformType,
                    deviceInfo.platformVendor,
                    null,
                    config.env,
                    config.platformTouchpoint
                ),
                App(deviceInfo.appName, deviceInfo.appVersion),
                Device(
                    deviceInfo.osName,
                    deviceInfo.osVersion,
                    deviceInfo.screenSize,
                    deviceInfo.deviceModel,
                    deviceInfo.deviceManufacturer
                )
            )
        )
}
