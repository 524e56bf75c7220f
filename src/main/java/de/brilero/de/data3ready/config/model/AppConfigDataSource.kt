package de.brilero.de.data3ready.config.model

import com.google.gson.annotations.SerializedName

import de.brilero.vod.api.modular.model.ModuleDataSource

import java.io.Serializable

/**
 * [AppConfigDataSource] declares the model of a `datasource` entry.
 *
 * @property dataSource the [ModuleDataSource].
 */
data class AppConfigDataSource(
    @SerializedName("datasource")
    val dataSource: ModuleDataSource
) : Serializable
